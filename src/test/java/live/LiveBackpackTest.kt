/*
 * Drives one room from start to finish. It creates a room on the shared backend as its owner and
 * enters it. It feeds the presenter one ad, taps the ad to reach MyBackpackActivity, and then uses
 * and cancels an effect. Each time it waits until the server's effects list and the row's tv_using
 * marker agree.
 */
package live

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.callstate.AppConfig
import me.zennerel.lark.main.backpack.MyBackpackActivity
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveRoomAds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackpackArea
import stubs.backend.Backend

/**
 * The backpack opens from the room's ad once the ad is shown; it lists the user's entry effects from the
 * server, and using, then cancelling an effect is sent and shown on its row.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBackpackTest {

    /**
     * AppConfig.baseUrl is pointed at the shared backend as the test instance is built, before the
     * test body makes any app request.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun anEffectIsUsedAndCancelledFromTheBackpackOfTheRoom() {
        // Seeds the backpack area with the effect that the test later finds by the text Comet.
        BackpackArea.current.add("effect Comet 7")
        val owner = backend.state.addUser("eve", "", "")
        val token = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"pop\"}"))!!.groupValues[1]
        val room = enter(owner.userId, token, liveId)
        // The ad list is filled by calling the presenter directly with a single ad, so the
        // RecyclerView should end up with exactly one child.
        room.presenter!!.showAds(arrayListOf(LiveRoomAds(0, "ad.png")))
        val ads = room.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_live_ads)
        waitFor { ads.isShown && ads.childCount == 1 }
        ads.getChildAt(0).performClick()
        val intent = shadowOf(room).nextStartedActivity
        assertEquals(MyBackpackActivity::class.java.name, intent.component?.className)

        val pack = Robolectric.buildActivity(MyBackpackActivity::class.java, intent).setup().get()
        // The test expects the entry effects on page 1 of the pager, and the Comet row only shows
        // once that page has loaded.
        pack.findViewById<ViewPager>(R.id.vp_content).currentItem = 1
        waitFor { textView(pack.window.decorView, "Comet")?.isShown == true }
        val using = { (textView(pack.window.decorView, "Comet")!!.parent as View).findViewById<View>(R.id.tv_using).visibility }
        // Both passes pick the dialog's first item. The first use makes the server report using
        // true and tv_using VISIBLE; the second makes it report false and GONE.
        for (use in listOf(true, false)) {
            (textView(pack.window.decorView, "Comet")!!.parent as View).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            waitFor { send("GET", "v3/lives/user/effects", token, null).contains("\"using\":$use") }
            waitFor { using() == if (use) View.VISIBLE else View.GONE }
            // Leaves more than a second before the row is tapped again in the next pass.
            Thread.sleep(1100)
        }
    }
}
