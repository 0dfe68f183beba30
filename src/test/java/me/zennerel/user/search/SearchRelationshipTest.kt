/*
 * Checks search within my own relationships under Robolectric: the keyword screen refuses blanks
 * and otherwise starts a separate result screen, which the test builds from the captured intent
 * and scans with find and waitFor. Follow edges are seeded straight into the shared UserArea
 * through follow, and the backend starts lazily on the first backend.state call, setting
 * AppConfig.baseUrl before any screen exists. The same flow is then repeated on the group search
 * pair of screens, checking the no-match text.
 */
package me.zennerel.user.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.user.R
import me.zennerel.user.search.activity.SearchClusterActivity
import me.zennerel.user.search.activity.SearchClusterResultActivity
import me.zennerel.user.search.relationship.SearchRelationshipActivity
import me.zennerel.user.search.relationship.SearchRelationshipResultActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.UserArea

/** Searching my relationships: a blank keyword is refused; a name finds my friend, follower and followee that hold it (not a stranger); a row opens the profile; a group search with no match says so. */
@RunWith(RobolectricTestRunner::class)
class SearchRelationshipTest {

    /**
     * rio and amy follow each other, amos follows rio, rio follows ama, and amber has no tie at
     * all; all four names contain "am".
     */
    @Test
    fun searchFindsMyRelationsByName() {
        val me = backend.state.addUser("rio", "", "")
        val amy = backend.state.addUser("amy", "", "")
        val amos = backend.state.addUser("amos", "", "")
        val ama = backend.state.addUser("ama", "", "")
        backend.state.addUser("amber", "", "")
        follow(me.userId, amy.userId); follow(amy.userId, me.userId)
        follow(amos.userId, me.userId)
        follow(me.userId, ama.userId)
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "me.zennerel.user.search.relationship.SearchRelationshipActivity")
        val screen = Robolectric.buildActivity(SearchRelationshipActivity::class.java, intent).setup().get()
        val box = screen.findViewById<EditText>(R.id.et_keyword)
        // A single space is blank after trimming, so the search is refused with a toast.
        box.setText(" ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(screen.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast())

        box.setText("am")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A valid keyword does not search in place; it starts the result activity, whose intent
        // carries the keyword on.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SearchRelationshipResultActivity::class.java.name, next.component!!.className)
        // Building from the captured intent gives the result screen the same keyword the user
        // typed.
        val results = Robolectric.buildActivity(SearchRelationshipResultActivity::class.java, next).setup().get()
        val row = waitFor { find(results.window.decorView, "amy") }
        waitFor { find(results.window.decorView, "amos") }
        waitFor { find(results.window.decorView, "ama") }
        // amber matches the keyword but is a stranger, so she must not appear.
        assertNull(find(results.window.decorView, "amber"))
        (row.parent as View).performClick()
        val opened = shadowOf(results).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, opened.component!!.className)
        // The profile is opened for the clicked user through the "tuid" extra.
        assertEquals(amy.userId, opened.getIntExtra("tuid", 0))

        // A group search with no match says so.
        val groups = Robolectric.buildActivity(SearchClusterActivity::class.java, Intent(screen, SearchClusterActivity::class.java)).setup().get()
        // "zzz" matches no group name, so the result screen must show its empty text.
        groups.findViewById<EditText>(R.id.et_keyword).apply { setText("zzz"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // The group result screen is built from the intent the group search started, just as the
        // relationship result screen was.
        val none = Robolectric.buildActivity(SearchClusterResultActivity::class.java, shadowOf(groups).nextStartedActivity).setup().get()
        // The empty state is checked by its literal shown text.
        waitFor { find(none.window.decorView, "No groups found") }
    }

    /**
     * Records that from follows to, with the time as the value; a second call for the same pair
     * only replaces the time.
     */
    private fun follow(from: Int, to: Int) {
        // computeIfAbsent makes the inner map on the first follow by that user.
        area.follows.computeIfAbsent(from) { LinkedHashMap() }[to] = System.currentTimeMillis()
    }

    /**
     * The same area is both seeded by follow and served by the backend.
     */
    companion object {
        /**
         * Seeded directly by follow; the backend reads these maps when it answers.
         */
        private val area = UserArea()
        /**
         * Starts on first access and sets AppConfig.baseUrl before any screen is built.
         */
        private val backend: Backend by lazy {
            // Only system, account and user areas are served here.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
