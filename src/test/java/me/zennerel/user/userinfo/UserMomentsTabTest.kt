/*
 * Runs the profile screen under Robolectric against a local backend and checks what the moments
 * tab shows. Each test adds users to the backend's state and posts moments over HTTP with the
 * author's token. It then signs in as the viewer through UserSession and opens the author's
 * profile with the shared `open` helper. Once the pager has more than one page, it moves to page
 * 1. Finally it waits for text to appear and inspects either the list's adapter items or the
 * intent started by tapping a link.
 */
package me.zennerel.user.userinfo

import androidx.viewpager.widget.ViewPager
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.UserArea

/** A profile's moments tab: another user's moments are listed, their anonymous one is not. */
@RunWith(RobolectricTestRunner::class)
class UserMomentsTabTest {

    /**
     * Posts as the token's user straight to the backend, outside the app; a non-2xx answer fails
     * the test with the response body as its message. The first use of `backend` starts it.
     */
    private fun post(token: String, json: String) {
        val request = Request.Builder().url(backend.baseUrl() + "v1/moments").header("Authorization", token)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }

    @Test
    fun theMomentsTabListsTheUsersMoments() {
        val me = backend.state.addUser("eve", "", "")
        val jon = backend.state.addUser("jon", "", "")
        val jonToken = "Bearer " + backend.state.issueToken(jon.userId)
        post(jonToken, """{"content":"sunny day"}""")
        post(jonToken, """{"content":"rainy day"}""")
        post(jonToken, """{"content":"my secret","isAnonymous":true}""")
        val page = openMomentsTab(me, jon)
        val root = page.window.decorView
        // newest first: the first row (laid out on screen) shows "rainy day"; the list holds both public moments, not the anonymous one
        waitFor { texts(root).any { it.contains("rainy day") } }
        // Takes the first UserMomentsFragment attached to the activity; `requireView` throws if
        // its view is not created yet.
        val list = page.supportFragmentManager.fragments.filterIsInstance<app.label.edit.UserMomentsFragment>().first()
            .requireView().findViewById<me.zennerel.common.widget.SwipeRefreshTableView>(R.id.rcv_user_moments)
        // The message carries the list's height and every shown text, to tell an unlaid-out list
        // from a missing row.
        assertTrue("list h=${list.height} ${texts(root)}", texts(root).any { it.contains("rainy day") })
        val shown = (list.adapter as app.avatar.adapter.MomentsDetailAdapter).getItems().map { it.content }
        assertEquals(listOf("rainy day", "sunny day"), shown)
    }

    @Test
    fun aLinkInAMomentThatIsNotAWebLinkIsOpenedAsWritten() {
        val me = backend.state.addUser("ida", "", "")
        val kai = backend.state.addUser("kai", "", "")
        post("Bearer " + backend.state.issueToken(kai.userId), """{"content":"live at rtsp://cam.example.com/bay"}""")
        val page = openMomentsTab(me, kai)
        val root = page.window.decorView
        waitFor { texts(root).any { it.contains("live at") } }
        val text = views(root).filterIsInstance<me.zennerel.common.widget.RichTextView>().first { it.text.contains("live at") }
        // The user taps the link in the moment's text (its getText answers the text as written, its layout the text shown).
        (text.layout.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java) }.single().onClick(text)
        // `nextStartedActivity` removes the intent it returns, so it can be read only once.
        assertEquals(android.net.Uri.parse("rtsp://cam.example.com/bay"), org.robolectric.Shadows.shadowOf(page).nextStartedActivity.data)
    }

    /** Signed in as [me], opens [owner]'s profile on its moments tab. */
    private fun openMomentsTab(me: State.User, owner: State.User): UserInfoActivity {
        // The session is set before the profile opens, so the screen's requests carry the viewer's
        // token.
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val page = open(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), owner.userId)
        val pager = page.findViewById<ViewPager>(R.id.vp_moments_person)
        // Page 1 exists only once the adapter counts at least two pages; setting `currentItem`
        // earlier would not reach it.
        waitFor { (pager.adapter?.count ?: 0) > 1 }
        pager.currentItem = 1
        return page
    }

    /**
     * Collects leaf views only; ViewGroups themselves are walked but never listed.
     */
    private fun views(v: android.view.View): List<android.view.View> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /**
     * Text of every leaf TextView in tree order; other leaves add nothing.
     */
    private fun texts(v: android.view.View): List<String> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? android.widget.TextView)?.text?.toString())

    companion object {
        // Started once per test class on first use; `also` points the app's base URL at it before
        // any screen makes a request.
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), UserArea(), UserArea.Profiles(), MomentsArea())
                .also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
