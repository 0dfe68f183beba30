package live

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callstate.AppConfig
import live.dialog.GiftListFragment
import live.dialog.PkFragment
import live.dialog.PkInviteDialog
import live.dialog.PkInviteFragment
import live.dialog.PkInviterListFragment
import me.zennerel.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

/**
 * PK between two rooms' owners: the room's PK button opens PkInviteDialog; an invitation reaches the
 * other owner, whose acceptance starts the PK bar (PkFragment) in both rooms and closes the PK panels; the PK's end closes it.
 */
@RunWith(RobolectricTestRunner::class)
class LivePkTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    /** The room screens here get the IM group's PK notices, so the app's IM starts as at launch. */
    @org.junit.Before
    fun startIm() {
        androidx.startup.AppInitializer.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).initializeComponent(me.zennerel.lark.LarkInitial::class.java)
    }

    private fun openRoom(name: String): Triple<Int, String, String> {
        val user = backend.state.addUser(name, "", "")
        val token = backend.state.issueToken(user.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"pk $name\"}"))!!.groupValues[1]
        return Triple(user.userId, token, liveId)
    }

    /** An owner matches another at random and invites him to link rooms; he accepts; the inviter ends the link. */
    @Test
    fun anOwnerInvitesARandomMatchWhoAcceptsThenEndsTheLink() {
        val (annId, annToken, annLive) = openRoom("pkann")
        val (_, bobToken, bobLive) = openRoom("pkbob")
        val room = enter(annId, annToken, annLive)

        room.findViewById<View>(R.id.tv_live_pk).performClick()
        val page = { (room.supportFragmentManager.findFragmentByTag("pk_invite") as? PkInviteDialog)?.childFragmentManager?.fragments?.filterIsInstance<PkInviteFragment>()?.firstOrNull() }
        waitFor { page()?.view != null }
        // The friend search (PkSearchDialog) takes the panel's place and stays over the room until a PK starts.
        page()!!.requireView().findViewById<View>(R.id.tv_pk_invite_friend).performClick()
        val search = { room.supportFragmentManager.findFragmentByTag("invite_friends") }
        waitFor { search()?.isAdded == true && page() == null }
        room.findViewById<View>(R.id.tv_live_pk).performClick()
        waitFor { page()?.view != null }
        // The rules (PkRulesDialog) say how a PK is won.
        page()!!.requireView().findViewById<View>(R.id.tv_pk_rule).performClick()
        waitFor { page()!!.childFragmentManager.findFragmentByTag("pk_rules")?.view?.let { textView(it, room.getString(R.string.live_pk_rules_title)) } != null }
        page()!!.requireView().findViewById<View>(R.id.tv_pk_mode_link).performClick()
        // The match is the newest open room not in a PK: bob's.
        page()!!.requireView().findViewById<View>(R.id.tv_pk_invite_random).performClick()
        waitFor { page()!!.requireView().findViewById<TextView>(R.id.tv_user_name).text == "pkbob" }
        page()!!.requireView().findViewById<View>(R.id.tv_start_pk).performClick()
        val invited = { send("GET", "v1/live/pk/invited", bobToken, null) }
        waitFor { invited().contains("\"name\":\"pkann\"") && room.supportFragmentManager.findFragmentByTag("pk_invite")?.isAdded != true }

        val pkId = Regex("\"pkId\":(\\d+)").find(invited())!!.groupValues[1]
        send("PUT", "v1/live/pk/invite", bobToken, "{\"pkId\":$pkId,\"accept\":1}")
        val bar = { room.supportFragmentManager.findFragmentByTag("pk") as? PkFragment }
        waitFor { bar()?.view != null }
        waitFor { bar()!!.binding.tvOtherName.text == "pkbob" && bar()!!.binding.tvEnd.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.fl_live_pk).visibility)
        waitFor { search()?.isAdded != true }

        bar()!!.binding.tvEnd.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { bar() == null && room.findViewById<View>(R.id.fl_live_pk).visibility == View.GONE }
        // The stop request goes out while the bar closes, so the server's stage is waited for.
        waitFor { send("GET", "v1/live/pk/polling?pkId=$pkId&liveId=$bobLive", bobToken, null).contains("\"stage\":4") }
    }

    /** The invited owner's list: an invitation whose inviter left is out of time; another is accepted and the PK starts. */
    @Test
    fun theInvitedOwnerAcceptsFromTheList() {
        val (joeId, joeToken, joeLive) = openRoom("pkjoe")
        val (_, kimToken, kimLive) = openRoom("pkkim")
        val (_, leoToken, _) = openRoom("pkleo")
        val room = enter(joeId, joeToken, joeLive)

        send("POST", "v1/live/pk/invite", kimToken, "{\"invitedId\":$joeId,\"inviteType\":1}")
        val panel = { room.supportFragmentManager.findFragmentByTag("pk_invite") as? PkInviteDialog }
        val list = { panel()?.childFragmentManager?.fragments?.filterIsInstance<PkInviterListFragment>()?.firstOrNull() }
        waitFor { list()?.view?.let { textView(it, "pkkim") } != null }
        send("DELETE", "v1/lives/$kimLive", kimToken, null)
        send("POST", "v1/live/pk/invite", leoToken, "{\"invitedId\":$joeId,\"inviteType\":1}")
        list()!!.viewModel.loadInviters(true)
        waitFor { list()!!.view?.let { textView(it, "pkleo") } != null }

        row(list()!!.requireView(), "pkkim").findViewById<View>(R.id.tv_start_pk).performClick()
        waitFor { row(list()!!.requireView(), "pkkim").findViewById<TextView>(R.id.tv_start_pk).text == room.getString(R.string.live_pk_invite_out_of_time) }
        row(list()!!.requireView(), "pkleo").findViewById<View>(R.id.tv_start_pk).performClick()
        val bar = { room.supportFragmentManager.findFragmentByTag("pk") as? PkFragment }
        waitFor { bar()?.view != null && bar()!!.binding.tvOtherName.text == "pkleo" }
        waitFor { panel()?.isAdded != true }
    }

    /** A gift panel opened before a PK leads with the two teams' gift pages once the PK has started. */
    @Test
    fun theGiftPanelOpenedBeforeAPkLeadsWithTheTeamPages() {
        val (amyId, amyToken, amyLive) = openRoom("pkamy")
        val (benId, benToken, _) = openRoom("pkben")
        val room = enter(amyId, amyToken, amyLive)
        val shown = { room.supportFragmentManager.fragments.filterIsInstance<GiftListFragment>().filter { it.isAdded && !it.isDetached }.map { it.requireArguments().getInt("giftType") }.sorted() }
        room.presenter!!.showLiveGift()
        waitFor { shown() == listOf(1, 2) }

        val pkId = Regex("\"pkId\":(\\d+)").find(send("POST", "v1/live/pk/invite", amyToken, "{\"invitedId\":$benId,\"inviteType\":1}"))!!.groupValues[1]
        send("PUT", "v1/live/pk/invite", benToken, "{\"pkId\":$pkId,\"accept\":1}")
        waitFor { room.presenter!!.isPkActive() }
        room.presenter!!.showLiveGift()
        waitFor { shown() == listOf(4, 5) }
    }

    private fun row(list: View, name: String): View {
        var row: View = textView(list, name)!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        return row
    }
}
