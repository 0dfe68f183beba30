/*
 * Opens MainActivity on its coach-room tab and drives LordanorRoomFragment's game tabs and pager,
 * then a room's player list dialog opened through the navigator. Each test signs in by setting
 * UserSession's user id and a bearer token issued by the test backend, then seeds games, skills
 * and rooms in area. The pager's pages and the dialog's rows load asynchronously, so every lookup
 * waits with pumpFor or pumpUntil.
 */
package me.zennerel.lordanor

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callstate.UserSession
import app.mine.tab.LordanorRoomFragment
import com.google.android.material.tabs.TabLayout
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lordanor.order.LordanorCreateOrderActivity
import me.zennerel.lordanor.skill.activity.LordanorSkillDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's coach-room tab: its game tabs, a game's players, a player's skill page; a game nobody plays says so. */
@RunWith(RobolectricTestRunner::class)
class RoomsTabScreenTest {

    @Test
    fun theTabListsGamesAndAPlayerOpensTheSkillPage() {
        val me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        // The token comes from the test backend for this same user and is stored with the "Bearer
        // " prefix.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val chess = area.addGame("chess")
        // A second game with no skill in it. Its tab must show the no-one-online text at the end
        // of the test.
        area.addGame("empty game")
        val coach = backend.state.addUser("coach", "", "")
        area.addSkill(coach.userId, chess, 12, "plays blitz")

        // KEY_TAB set to TAB_LORDANOR opens MainActivity on this tab, so exactly one
        // LordanorRoomFragment is there for single().
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.KEY_TAB, MainActivity.TAB_LORDANOR)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<LordanorRoomFragment>().single()
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tl_main)
        // The two games follow at least one other tab. Once there are three tabs, chess sits at
        // count − 2 and "empty game" at count − 1, in the order they were added.
        pumpUntil { tabs.tabCount >= 3 }
        assertEquals("chess", tabs.getTabAt(tabs.tabCount - 2)!!.text)

        val pager = tab.requireView().findViewById<ViewPager2>(R.id.vp_main)
        // Half a second of looper time passes before the tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        tabs.getTabAt(tabs.tabCount - 2)!!.select()
        // The tab asks the pager for a smooth scroll; the test's clock moves only in steps, so the page is set at once.
        pager.setCurrentItem(tabs.tabCount - 2, false)
        val row = pumpFor { find(pager) { it is TextView && it.text.toString() == "coach" } }
        assertEquals(tabs.tabCount - 2, pager.currentItem)
        var clickable: View = row
        // The name's TextView may have no listener, so the loop climbs parents until it finds the
        // view that handles the row's click.
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        clickable.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(LordanorSkillDetailActivity::class.java.name, started.component!!.className)
        // The skill page's intent must carry the coach's id as the Int extra "userId". A missing
        // extra reads as the default 0.
        assertEquals(coach.userId, started.getIntExtra("userId", 0))

        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        pager.setCurrentItem(tabs.tabCount - 1, false)
        val none = main.getString(R.string.app_no_lordanor_online)
        // The empty game's page must show app_no_lordanor_online once it has loaded.
        pumpFor { find(tab.requireView()) { it is TextView && it.isShown && it.text.toString() == none } }
    }

    @Test
    fun aRoomsPlayerListRefusesOrderingYourselfAndOrdersAnother() {
        val me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val coach = backend.state.addUser("coach", "", "")
        val game = area.addGame("go")
        // Both users offer a skill in the same game. The room, hosted by a third user, holds both
        // of them as players.
        area.addSkill(me.userId, game, 5, "")
        area.addSkill(coach.userId, game, 9, "")
        // addRoom returns JSON, and its liveId names the room for both the players and the dialog.
        val liveId = area.addRoom(backend.state.addUser("host", "", "").userId, "night go", 2).get("liveId").asString
        area.addRoomPlayer(liveId, me.userId)
        area.addRoomPlayer(liveId, coach.userId)

        // A coach room's live screen asks the navigator for its player list.
        val screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup()
        val host = screen.get()
        var ordered = -1
        var skillId = ""
        // The second lambda records the ordered user id and skill id. It is the only callback
        // whose effect the test checks.
        app.service.ServiceRegistry.lordanorService!!.showLordanorResultDialog(host, liveId, {}, { userId, skill, _ -> ordered = userId; skillId = skill }, { _, _ -> })
        val dialog = pumpFor { host.supportFragmentManager.fragments.filterIsInstance<lordanor.room.list.LordanorListDialog>().firstOrNull()?.view }
        // The header counts the room's two players online.
        val online = host.getString(R.string.lordanor_online_lordanor) + 2
        // The header reads the online string with the count 2 appended.
        pumpFor { find(dialog) { it is TextView && it.text.toString() == online } }
        // Scroll down until the player's row shows.
        val list = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)!!
        fun takeOrder(name: String): View {
            // Each pump that misses the name scrolls the list 200 pixels, so rows further down get
            // bound. The elvis gives null, which makes pumpFor try again.
            var v: View = pumpFor { find(dialog) { it is TextView && it.text.toString() == name } ?: null.also { list.scrollBy(0, 200) } }
            // Climbs from the name up to the row that contains tv_take_order.
            while (v.findViewById<View>(R.id.tv_take_order) == null) v = v.parent as View
            return v.findViewById(R.id.tv_take_order)!!
        }
        // Ordering yourself shows the can_not_create_order_to_yourself toast and leaves ordered at
        // −1, so the callback never ran.
        takeOrder("me").performClick()
        assertEquals(host.getString(R.string.can_not_create_order_to_yourself), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(-1, ordered)
        takeOrder("coach").performClick()
        assertEquals(coach.userId, ordered)
        // The room's order (LivePresenter.openSkillOrder) goes on to the order screen for the player's skill.
        app.service.ServiceRegistry.lordanorService!!.openLordanorOrderWithCallback(host, ordered, skillId, 1) {}
        assertEquals(LordanorCreateOrderActivity::class.java.name, pumpFor { shadowOf(host).nextStartedActivity }.component?.className)

        // A turned screen recreates the host; the list the framework restores asks for the same room.
        screen.recreate()
        val again = pumpFor { screen.get().supportFragmentManager.fragments.filterIsInstance<lordanor.room.list.LordanorListDialog>().firstOrNull()?.view }
        pumpFor { find(again) { it is TextView && it.text.toString() == online } }
    }
}
