/*
 * Drives an owner's room screen, and a listener's screen in the same room, against the stub
 * backend, and checks each UI step both on screen and in the backend's JSON. Each room comes from
 * openRoom, which creates a user, a token and a live over HTTP; enter opens it as that user.
 * openPlugins reopens the menu's plugin panel each time a plugin is needed. In the team test the
 * owner's screen stays open while the listener enters, so both screens read the same backend's
 * team state.
 */
package live

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.module.live.plugin.LivePluginState
import me.zennerel.live.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/**
 * A room's plugins and teams from the owner's room menu: a vote (Start stays off while an option is blank),
 * the mole game (refused with fewer than three on the mic), and teams (the owner opens one and makes it
 * free to join; a listener then joins it from his own Teams list).
 */
@RunWith(RobolectricTestRunner::class)
class LivePluginsTest {

    /**
     * Setting AppConfig.baseUrl when the test instance is built sends the app's requests to the
     * same stub backend whose state the test edits through backend.state.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    /**
     * Returns the owner's user id, token and liveId, in that order; the liveId is read from the
     * create response with a regex, and the !! fails the test at once if the response holds none.
     */
    private fun openRoom(name: String): Triple<Int, String, String> {
        val owner = backend.state.addUser(name, "", "")
        val token = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"plugins\"}"))!!.groupValues[1]
        return Triple(owner.userId, token, liveId)
    }

    /**
     * Taps the menu, then the plugin entry of Robolectric's latest popup window, so that popup
     * must be the one just opened by the tv_live_more tap; it then waits for the "plugin"
     * fragment's view and returns it.
     */
    private fun openPlugins(room: me.zennerel.live.activity.LiveActivity): View {
        room.findViewById<View>(R.id.tv_live_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_setting_plugin).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("plugin")?.view != null }
        return room.supportFragmentManager.findFragmentByTag("plugin")!!.requireView()
    }

    @Test
    fun theOwnerStartsAVoteAndTheMoleGameNeedsThreeOnTheMic() {
        val (ownerId, token, liveId) = openRoom("vic")
        val room = enter(ownerId, token, liveId)

        // With only the owner in the room, the mole game entry is refused with the least-person
        // toast.
        openPlugins(room).findViewById<View>(R.id.live_plugin_undercover_enter).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == room.getString(R.string.live_mole_least_person) }

        Thread.sleep(300)
        // openPlugins is called again to get the panel's current view before tapping the vote
        // entry.
        openPlugins(room).findViewById<View>(R.id.live_plugin_vote_enter).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("vote")?.view != null }
        val vote = room.supportFragmentManager.findFragmentByTag("vote")!!.requireView()
        vote.findViewById<EditText>(R.id.et_title).setText("Lunch")
        vote.findViewById<EditText>(R.id.et_option1).setText("Pizza, large")
        vote.findViewById<View>(R.id.tv_time2).performClick()
        // Title, option 1 and a time are set but option 2 is blank, so Start must stay disabled;
        // filling option 2 is what enables it.
        assertFalse(vote.findViewById<View>(R.id.tv_start).isEnabled)
        vote.findViewById<EditText>(R.id.et_option2).setText("Sushi")
        assertTrue(vote.findViewById<View>(R.id.tv_start).isEnabled)
        vote.findViewById<View>(R.id.tv_start).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("vote")?.isAdded != true }
        // The poll's content joins the title and the options with commas. The comma typed inside
        // "Pizza, large" is expected back as a full-width comma, so the joining commas remain the
        // only ASCII ones.
        assertTrue(send("GET", "v3/extensions/polls/$liveId", token, null).contains("\"content\":\"Lunch,Pizza， large,Sushi\""))
        // Starting the vote also moves the presenter's plugin state to VOTE_PLUGIN.
        assertTrue(room.presenter!!.getLivePluginState() == LivePluginState.VOTE_PLUGIN)
    }

    @Test
    fun theOwnerOpensAFreeTeamAndAListenerJoinsIt() {
        val (ownerId, token, liveId) = openRoom("tia")
        val owner = enter(ownerId, token, liveId)
        // Returns null until the "team_manager" dialog has a view, so the waits can poll it before
        // the dialog opens.
        fun rows(room: me.zennerel.live.activity.LiveActivity): RecyclerView? =
            room.supportFragmentManager.findFragmentByTag("team_manager")?.view?.findViewById(R.id.rv_team)

        owner.findViewById<View>(R.id.tv_live_team).performClick()
        // The owner's list has four rows; row 1 is team 1, which the backend's JSON shows as
        // "seq":1.
        waitFor { rows(owner)?.adapter?.itemCount == 4 }
        rows(owner)!!.scrollToPosition(1)
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, hence the
        // scroll and the wait.
        waitFor { rows(owner)!!.findViewHolderForAdapterPosition(1) != null }
        // Switching team 1 on makes the backend report it with state 1 and isFreedom 0; the
        // free-join button is looked for only after that.
        rows(owner)!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SwitchCompat>(R.id.sc_team_switch).performClick()
        val teams = { send("GET", "v3/lives/teams/$liveId", token, null) }
        waitFor { teams().contains("\"seq\":1,\"state\":1,\"isFreedom\":0") }
        Thread.sleep(300)
        waitFor { rows(owner)!!.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.tv_team_free_join)?.visibility == View.VISIBLE }
        // Tapping free join turns isFreedom to 1 on the backend.
        rows(owner)!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_team_free_join).performClick()
        waitFor { teams().contains("\"seq\":1,\"state\":1,\"isFreedom\":1") }

        val lee = backend.state.addUser("lee", "", "")
        val leeToken = backend.state.issueToken(lee.userId)
        // The listener joins as a guest over HTTP before his screen enters the room.
        send("POST", "v1/lives/$liveId/guests", leeToken, "{}")
        val listener = enter(lee.userId, leeToken, liveId)
        listener.findViewById<View>(R.id.tv_live_team).performClick()
        // Only the open teams are listed to a listener: the main team and team 1.
        waitFor { rows(listener)?.adapter?.itemCount == 2 }
        rows(listener)!!.scrollToPosition(1)
        waitFor { rows(listener)!!.findViewHolderForAdapterPosition(1) != null }
        // Row 1 of the listener's two rows is team 1; applying there puts his userId in the team's
        // linkUsers.
        rows(listener)!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_team_apply_join).performClick()
        waitFor { send("GET", "v3/lives/teams/$liveId", leeToken, null).contains("\"seq\":1,\"state\":1,\"isFreedom\":1,\"linkUsers\":[{\"userId\":${lee.userId}}]") }
        // The join closes the dialog without an error toast.
        waitFor { listener.supportFragmentManager.findFragmentByTag("team_manager")?.isAdded != true }
        // This check also passes when no toast was shown at all, since getTextOfLatestToast is
        // then null.
        assertTrue(ShadowToast.getTextOfLatestToast() != listener.getString(R.string.http_fail))

        // The owner's Teams, opened again in the same room, count him in team 1.
        owner.findViewById<View>(R.id.tv_live_team).performClick()
        // The expected text is the live_team_manager_num string formatted with 1 and 1, searched
        // for inside the owner's team list.
        waitFor { rows(owner)?.let { textView(it, owner.getString(R.string.live_team_manager_num, 1, 1)) } != null }
    }
}
