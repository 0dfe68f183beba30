/*
 * Exercises the global user search screen under Robolectric against a stub backend holding a few
 * named users, typing into the keyword box and firing the IME search action as the keyboard would.
 * Results are located with find, which matches only shown, non-editable text, and waitFor, which
 * runs the main looper until a value appears. The backend starts lazily on the first backend.state
 * call and sets AppConfig.baseUrl then, so users must be added before the activity is built.
 */
package me.zennerel.user.search

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.user.R
import me.zennerel.user.search.global.SearchGlobalActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.UserArea

/** Global user search: a blank keyword is refused; a name finds the users that hold it, one opens their profile; the keyword joins the history. */
@RunWith(RobolectricTestRunner::class)
class SearchGlobalTest {

    /**
     * amy and amos both contain "am" and bob does not; sia, the searcher, is signed in.
     */
    @Test
    fun searchFindsUsersByNameAndKeepsTheKeyword() {
        val me = backend.state.addUser("sia", "", "")
        val amy = backend.state.addUser("amy", "", "")
        backend.state.addUser("amos", "", "")
        backend.state.addUser("bob", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // The activity is named by its class string, the way another module would open it.
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "me.zennerel.user.search.global.SearchGlobalActivity")
        val screen = Robolectric.buildActivity(SearchGlobalActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) // the screen shows its history 200 ms after opening
        val box = screen.findViewById<EditText>(R.id.et_keyword)
        // Whitespace alone counts as blank, so the search is refused with a toast and nothing is
        // sent.
        box.setText("  ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(screen.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast())

        box.setText("am")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // waitFor returns the found TextView, which is kept so its row can be clicked below.
        val row = waitFor { find(screen.window.decorView, "amy") }
        // A row tells the user's followers and ID; the screen's room history was answered.
        waitFor { find(screen.window.decorView, "Followers: 0 · ID ${amy.userId}") }
        // Each entry in the backend's request log is "METHOD path status"; this one shows the room
        // history call succeeded.
        assertTrue(backend.requests().contains("GET /v1/lives/history 200"))
        (row.parent as View).performClick()
        // Clicking the row's parent launches the profile screen, which carries the user id in the
        // "tuid" extra.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, opened.component!!.className)
        assertEquals(amy.userId, opened.getIntExtra("tuid", 0))
        // Position 2 holds the result after amy, so scrolling there lays out amos's row.
        screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_content).scrollToPosition(2) // the header and amy fill the test screen
        waitFor { find(screen.window.decorView, "amos") }
        // bob has no "am" in his name, so no row with his name is ever shown.
        assertNull(find(screen.window.decorView, "bob"))

        // Clearing the box brings back the history, where the keyword just searched shows as a
        // saved entry.
        box.setText("")
        waitFor { find(screen.window.decorView, "am") }
    }

    /**
     * The keyword "id" finds "Ida Reid" without regard to case, but only the lower-case match is
     * coloured.
     */
    @Test
    fun aNameColoursTheKeywordOnlyWhereItsCaseMatches() {
        // tia is the searcher; "Ida Reid" is the only other user.
        val me = backend.state.addUser("tia", "", "")
        backend.state.addUser("Ida Reid", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "me.zennerel.user.search.global.SearchGlobalActivity")
        val screen = Robolectric.buildActivity(SearchGlobalActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        val box = screen.findViewById<EditText>(R.id.et_keyword)
        box.setText("id")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search finds names in any case; the name row colours the keyword only as typed: "Reid", not "Ida".
        val name = waitFor { find(screen.window.decorView, "Ida Reid") }.text as Spanned
        // In "Ida Reid" the lower-case "id" begins at index 6, inside "Reid", so one coloured span
        // starts there and none at 0.
        assertEquals(listOf(6), name.getSpans(0, name.length, ForegroundColorSpan::class.java).map { name.getSpanStart(it) })
    }

    /**
     * Unlike the relationship tests, this backend serves no MainArea.
     */
    companion object {
        /**
         * Lazy start: the first backend access in a test starts it and sets AppConfig.baseUrl.
         */
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), UserArea()).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
