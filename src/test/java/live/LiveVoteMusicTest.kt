/*
 * Exercises two room plugins opened from the more menu: a poll that the owner starts and a later
 * listener votes in, and background music that the owner plays and then closes. The plugins helper
 * runs the menu path each time it is called and returns the plugin panel's view. The vote test
 * starts the poll as the owner and then enters as the listener, checking the shares on the vote
 * panel and the poll JSON before and after a second tap. The music test pages through the track
 * list, starts one track, and checks the audio engine from AgoraManager alongside the presenter's
 * currentBGM.
 */
package live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.agora.AgoraManager
import app.callstate.AppConfig
import me.zennerel.live.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/**
 * A running vote as a listener entering the room sees it (VoteDetailFragment: the options and their shares; one ballot, a
 * second tap is refused), and the owner's background music (LiveBGMDialog: the catalogue, a track fetched
 * and mixed into the room's audio, the close button stops it).
 */
@RunWith(RobolectricTestRunner::class)
class LiveVoteMusicTest {

    /**
     * Points the app at the shared backend when each test instance is built.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    /**
     * Opens the more menu, picks its plugin entry from the popup that Robolectric last showed, and
     * waits until the plugin fragment has a view.
     */
    private fun plugins(room: me.zennerel.live.activity.LiveActivity): View {
        room.findViewById<View>(R.id.tv_live_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_setting_plugin).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("plugin")?.view != null }
        return room.supportFragmentManager.findFragmentByTag("plugin")!!.requireView()
    }

    @Test
    fun aListenerSeesTheRunningVoteAndVotesOnce() {
        val owner = backend.state.addUser("val", "", "")
        val token = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"votes\"}"))!!.groupValues[1]
        val lou = backend.state.addUser("lou", "", "")
        val louToken = backend.state.issueToken(lou.userId)

        val room = enter(owner.userId, token, liveId)
        plugins(room).findViewById<View>(R.id.live_plugin_vote_enter).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("vote")?.view != null }
        val vote = room.supportFragmentManager.findFragmentByTag("vote")!!.requireView()
        vote.findViewById<EditText>(R.id.et_title).setText("Dinner")
        vote.findViewById<EditText>(R.id.et_option1).setText("Noodles")
        vote.findViewById<EditText>(R.id.et_option2).setText("Rice")
        // Picks the second time option before the start button is tapped.
        vote.findViewById<View>(R.id.tv_time2).performClick()
        vote.findViewById<View>(R.id.tv_start).performClick()
        // The listener must enter only after the poll endpoint reports "status":1.
        waitFor { send("GET", "v3/extensions/polls/$liveId", token, null).contains("\"status\":1") }

        // The listener enters after the poll has started, so the vote panel has to come from the
        // room's state at entry.
        val listener = enter(lou.userId, louToken, liveId)
        // Both helpers look the panel up again on each call, so they return null until the
        // fragment has a view.
        fun panel(): View? = listener.supportFragmentManager.findFragmentByTag("vote_detail")?.view
        fun text(id: Int) = panel()?.findViewById<TextView>(id)?.text?.toString()
        // Before any ballot, option 1 shows 0.0%.
        waitFor { text(R.id.tv_option1) == "Noodles" && text(R.id.tv_option2) == "Rice" && text(R.id.tv_vote1_p) == "0.0%" }
        panel()!!.findViewById<View>(R.id.tv_vote2).performClick()
        // One ballot out of one puts option 2 at 1/1 = 100.0%, and its check mark becomes visible.
        waitFor { text(R.id.tv_vote2_p) == "100.0%" && panel()!!.findViewById<View>(R.id.iv_vote2).visibility == View.VISIBLE }
        // The poll JSON must read "options":[0,1] after the single vote.
        assertTrue(send("GET", "v3/extensions/polls/$liveId", louToken, null).contains("\"options\":[0,1]"))

        // The second tap comes 300 ms after the first.
        Thread.sleep(300)
        panel()!!.findViewById<View>(R.id.tv_vote1).performClick()
        // A second ballot from the same listener is refused with the vote error toast.
        waitFor { ShadowToast.getTextOfLatestToast() == listener.getString(R.string.live_vote_to_vote_error) }
        // The poll JSON must be unchanged by the refused tap.
        assertTrue(send("GET", "v3/extensions/polls/$liveId", louToken, null).contains("\"options\":[0,1]"))
    }

    @Test
    fun theOwnerPlaysBackgroundMusicAndStopsIt() {
        val owner = backend.state.addUser("mo", "", "")
        val token = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"tunes\"}"))!!.groupValues[1]
        val room = enter(owner.userId, token, liveId)

        plugins(room).findViewById<View>(R.id.live_plugin_bgm).performClick()
        fun list(): RecyclerView? = room.supportFragmentManager.findFragmentByTag("bgm")?.view?.findViewById(R.id.rv_grid)
        // The first page of the catalogue holds 12 tracks.
        waitFor { list()?.adapter?.itemCount == 12 }
        // Scrolling to position 11, the last of those 12, loads more; the list then holds 13.
        list()!!.smoothScrollToPosition(11)
        waitFor { list()!!.adapter!!.itemCount == 13 }
        list()!!.scrollToPosition(1)
        // Scrolling back to position 1 alone does not bind it, so the test waits for its view
        // holder before reading it.
        waitFor { list()!!.findViewHolderForAdapterPosition(1) != null }
        val row = list()!!.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_name).text.toString() == "City Lights")
        row.findViewById<View>(R.id.iv_main).performClick()
        // Playback must show in both places: the engine mixing a file ending in bgm2.mp3 and the
        // presenter's currentBGM naming the track.
        waitFor { AgoraManager.getEngine()?.mixingFile?.endsWith("bgm2.mp3") == true && room.presenter!!.currentBGM.name == "City Lights" }
        // The track is mixed in at volume 20.
        assertTrue(AgoraManager.getEngine()!!.mixingVolume == 20)

        room.supportFragmentManager.findFragmentByTag("bgm")!!.requireView().findViewById<View>(R.id.bt_close).performClick()
        // Closing must stop the mixing and remove the dialog.
        waitFor { AgoraManager.getEngine()?.mixingFile == null && room.supportFragmentManager.findFragmentByTag("bgm")?.isAdded != true }
        // The presenter still holds a currentBGM, but its audioUrl is cleared.
        assertTrue(room.presenter!!.currentBGM.audioUrl.isNullOrEmpty())
    }
}
