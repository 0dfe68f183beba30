/*
 * Posts two moments straight to the stub backend over HTTP, then opens my own profile, switches
 * its pager to the moments tab and pins and unpins through the moment menu. The adapter is re-read
 * from the fragment's view on each check, because the list reloads after every pin change. Each
 * step waits until both the first item's content and its pinned flag match, since the change goes
 * through the backend.
 */
package me.zennerel.user.userinfo

import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.callstate.AppConfig
import app.callstate.UserSession
import app.label.edit.UserMomentsFragment
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.user.R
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.UserArea

/** Pinning one of my moments from my profile's moments tab (its menu's second item): it shows first, marked; the same item on it takes the pin off. */
@RunWith(RobolectricTestRunner::class)
class MomentPinTest {

    /**
     * Pinning the older moment puts it first with isTop set; choosing the same item again puts the
     * newer one back first.
     */
    @Test
    fun aPinnedMomentShowsFirstUntilItIsUnpinned() {
        val me = backend.state.addUser("jon", "", "")
        // One token serves both the direct HTTP posts and the app session.
        val token = "Bearer " + backend.state.issueToken(me.userId)
        for (text in listOf("sunny day", "rainy day")) {
            // The moments are created through the backend's own endpoint, in order, so "rainy day"
            // is the newer one.
            val request = Request.Builder().url(backend.baseUrl() + "v1/moments").header("Authorization", token)
                .post("""{"content":"$text"}""".toRequestBody("application/json".toMediaType())).build()
            // use closes each response; a failed post stops the test here.
            OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
        }
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = token
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Opening my own id shows my profile, with its moments tab.
        val page = open(host, me.userId)
        val pager = page.findViewById<ViewPager>(R.id.vp_moments_person)
        // The moments tab is page 1, so the pager needs more than one page before it is selected.
        waitFor { (pager.adapter?.count ?: 0) > 1 }
        pager.currentItem = 1
        val tab = page.supportFragmentManager.fragments.filterIsInstance<UserMomentsFragment>().first()
        // A lambda, so each call looks the adapter up again from the current view.
        val adapter = { tab.requireView().findViewById<SwipeRefreshTableView>(R.id.rcv_user_moments).adapter as app.avatar.adapter.MomentsDetailAdapter }
        fun first() = adapter().getItems().firstOrNull()
        waitFor { adapter().getItems().size >= 2 }
        // With nothing pinned, the newer moment shows first.
        assertEquals("rainy day", first()?.content)

        // First pass: pin "sunny day" and expect it first and marked; second pass: target is null,
        // so the current first, the pinned "sunny day", is chosen again and its unpin should bring
        // "rainy day" back first, unmarked.
        for ((moment, expected) in listOf(adapter().getItems().first { it.content == "sunny day" } to "sunny day", null to "rainy day")) {
            // A null moment means the item now first in the list.
            val target = moment ?: first()!!
            // The menu needs the moment and its position in the list.
            tab.showMomentMenu(target, adapter().getItems().indexOf(target))
            val menu = ShadowDialog.getLatestDialog() as AlertDialog
            // Position 1 is the menu's second item, the pin toggle.
            menu.listView.performItemClick(null, 1, 1)
            // isTop must be true after a pin (moment given) and false after an unpin (moment
            // null).
            waitFor { first()?.content == expected && first()?.isTop == (moment != null) }
            assertEquals(expected, first()?.content)
            assertEquals(moment != null, first()?.isTop)
        }
    }

    companion object {
        private val backend: Backend by lazy {
            // MomentsArea serves the posts and pins, and Profiles the profile page.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), UserArea(), UserArea.Profiles(), MomentsArea())
                .also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
