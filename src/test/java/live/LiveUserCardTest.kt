/*
 * Drives a live room as its owner through a listener's user card and through the blocked-words
 * dialog, and checks each result against the backend's JSON as well as the screen. Rooms and the
 * listener's place in them are set up over HTTP before the owner enters, so the room opens with
 * the audience already present. A local openCard helper is called before each action: it waits for
 * the previous card to close, opens a new one, and returns it once the card shows the listener's
 * name. After each tap the test waits on backend state, never on the tap alone.
 */
package live

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import live.dialog.KickDurationDialog
import live.dialog.UserInfoDialog
import me.zennerel.common.widget.SwipeRefreshTableView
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
 * Audience management from the user card: the owner opens a listener's card (from the audience list,
 * then from his avatar), gags him, makes him a
 * manager, and kicks him out for 30 minutes; he can't come back in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveUserCardTest {

    /**
     * Sets the app's base URL to the shared backend when each test instance is built, before any
     * test code sends a request.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    /**
     * The gag, manager and kick steps run in this order on the same listener, and each step opens
     * a new card.
     */
    @Test
    fun theOwnerGagsPromotesAndKicksAListener() {
        val owner = backend.state.addUser("zoe", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        // The room id is taken from the creation response; if that response has no liveId, the !!
        // ends the test here.
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"cards\"}"))!!.groupValues[1]
        val kim = backend.state.addUser("kim", "", "")
        val kimToken = backend.state.issueToken(kim.userId)
        // The listener joins before the owner enters, so the guest strip has a row from the start.
        send("POST", "v1/lives/$liveId/guests", kimToken, "{}")
        val room = enter(owner.userId, ownerToken, liveId)
        val guests = room.findViewById<RecyclerView>(R.id.rv_live_room_guests)
        // A lambda, so each wait below fetches the guest list again instead of reusing one
        // response.
        val guestsJson = { send("GET", "v1/lives/$liveId/guests", ownerToken, null) }

        fun openCard(fromList: Boolean = false): UserInfoDialog {
            // Requiring that no card is showing keeps the name check below from passing on the
            // card left open by the previous step.
            waitFor { room.supportFragmentManager.findFragmentByTag("user_card") == null && guests.childCount > 0 }
            if (fromList) {
                // The audience list (tap the online count), then kim's row.
                room.findViewById<View>(R.id.tv_live_online_count).performClick()
                // Looked up again on every call, because the list fragment and its table view may
                // not exist yet.
                val list = { room.supportFragmentManager.findFragmentByTag("guest_list")?.view?.findViewById<SwipeRefreshTableView>(R.id.swipe_link_list)?.recyclerView }
                // Waits for more than one item in the adapter and at least one laid-out row before
                // tapping the first child.
                waitFor { (list()?.adapter?.itemCount ?: 0) > 1 && list()!!.childCount > 0 }
                list()!!.getChildAt(0).performClick()
            } else guests.getChildAt(0).performClick()
            val card = { room.supportFragmentManager.findFragmentByTag("user_card") as? UserInfoDialog }
            // Checking the name field, not just that a dialog exists, confirms the card is bound
            // to the right user.
            waitFor { card()?.view?.findViewById<TextView>(R.id.user_name)?.text?.toString() == "kim" }
            return card()!!
        }

        openCard(fromList = true).requireView().findViewById<View>(R.id.user_gag_action).performClick()
        // A gag keeps the listener in the guest list; the guest endpoint must report the gag, and
        // the toast must name him.
        waitFor { Regex("\"name\":\"kim\"").containsMatchIn(guestsJson()) && gagged(liveId, kim.userId, ownerToken) && ShadowToast.getTextOfLatestToast() == "kim was muted" }

        openCard().requireView().findViewById<View>(R.id.user_manager).performClick()
        // [^}]* keeps the match inside the listener's own JSON object, so another guest's
        // isManager flag cannot satisfy it.
        waitFor { Regex("\"name\":\"kim\"[^}]*\"isManager\":true").containsMatchIn(guestsJson()) }

        openCard().requireView().findViewById<View>(R.id.user_kicking_people).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("kick_duration")?.view != null }
        (room.supportFragmentManager.findFragmentByTag("kick_duration") as KickDurationDialog).requireView().findViewById<View>(R.id.thirty).performClick()
        // After the 30-minute choice the listener must disappear from the guest list.
        waitFor { !guestsJson().contains("\"name\":\"kim\"") }
        // Joining again with the kicked listener's token must return a body containing 40302.
        assertTrue(send("POST", "v1/lives/$liveId/guests", kimToken, "{}").contains("40302"))
    }

    /** The owner's blocked words from the room's menu: an empty word is refused, "spam" is added, then removed. */
    @Test
    fun theOwnerBlocksAWordAndRemovesIt() {
        val owner = backend.state.addUser("uma", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"words\"}"))!!.groupValues[1]
        val room = enter(owner.userId, ownerToken, liveId)
        // [^"]* also matches an empty value, so this lambda returns "" once every word is removed;
        // a response with no banWords field ends the test at the !!.
        val words = { Regex("\"banWords\":\"([^\"]*)\"").find(send("GET", "v3/lives/$liveId", ownerToken, null))!!.groupValues[1] }
        val fm = room.supportFragmentManager

        room.findViewById<View>(R.id.tv_live_more).performClick()
        // The more button opens a popup window, and Robolectric's latestPopupWindow is the one it
        // just showed.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_setting_banworks).performClick()
        waitFor { fm.findFragmentByTag("ban_words")?.view != null }
        // The list stays up until the word field is tapped (it must not take the window's first focus).
        assertTrue(fm.findFragmentByTag("ban_word_input") == null && fm.findFragmentByTag("ban_words")!!.isAdded)
        // Giving the keyword field focus is what opens the separate input dialog.
        fm.findFragmentByTag("ban_words")!!.requireView().findViewById<View>(R.id.et_blocked_keyword).requestFocus()
        waitFor { fm.findFragmentByTag("ban_word_input")?.view != null }
        val input = fm.findFragmentByTag("ban_word_input")!!.requireView().findViewById<EditText>(R.id.et_input)
        input.setText("  ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // This check runs with no wait, so the refusal toast must be raised during onEditorAction
        // itself.
        assertTrue(ShadowToast.getTextOfLatestToast() == room.getString(R.string.live_keywords_cannot_empty))
        input.setText("spam")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitFor { words() == "spam" }

        // Waits until the list shows the saved word as exactly one child.
        waitFor { fm.findFragmentByTag("ban_words")?.view?.findViewById<ViewGroup>(R.id.ll_banWords_all)?.childCount == 1 }
        // Tapping that word's view removes it, and the backend must then report an empty word
        // string.
        fm.findFragmentByTag("ban_words")!!.requireView().findViewById<ViewGroup>(R.id.ll_banWords_all).getChildAt(0).performClick()
        waitFor { words() == "" }
    }

    /** The card the owner would see: a gagged guest offers "lift the gag" (banState 1). */
    private fun gagged(liveId: String, userId: Int, token: String) =
        send("GET", "v1/lives/$liveId/guests/$userId?source=0", token, null).contains("\"banState\":1")
}
