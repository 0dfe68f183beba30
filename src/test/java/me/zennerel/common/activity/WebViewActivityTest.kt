/*
 * Launches WebViewActivity with extras built by one helper and checks what the shadow WebView last
 * loaded and how the title bar and share dialog respond. The plain Application in @Config keeps
 * the manifest's application class from being created. One case starts its own stub backend and
 * fetches the loaded help URL over HTTP, to prove the page is really served.
 */
package me.zennerel.common.activity

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import k.a.c.constant.SharePlatform
import me.zennerel.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewActivityTest {

    /**
     * Boolean and Int values go in as typed extras and anything else as its string.
     * "titleBarSwitch" false is therefore a Boolean, and "menu" 1 is an Int.
     */
    private fun launch(vararg extras: Pair<String, Any>): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsTheUrlUnderTheGivenTitle() {
        val activity = launch("url" to "http://127.0.0.1:8080/web/agreement", "title" to "Agreement")
        // lastLoadedUrl is the URL last passed to loadUrl on the shadowed WebView.
        assertEquals("http://127.0.0.1:8080/web/agreement", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("Agreement", activity.findViewById<TextView>(R.id.web_title).text.toString())
    }

    @Test
    fun theHelpPageOpensOnAPageTheBackendServes() {
        val backend = stubs.backend.Backend.start(stubs.backend.SysArea())
        // As the launch screen stores the domains answer's webBaseUrl.
        app.callstate.AppContextHolder.webBaseUrls.add(backend.baseUrl() + "web/")
        // helpTextUrl is the only extra, so the address loaded must come from the web base URL
        // registered above.
        val activity = launch("url" to app.http.repository.coroutines.WebUrls.helpTextUrl)
        // Requests exactly the address the WebView loaded, so a 200 HTML answer shows that URL
        // resolves on the backend.
        val page = okhttp3.Request.Builder().url(shadowOf(activity.webView).lastLoadedUrl).build()
        okhttp3.OkHttpClient().newCall(page).execute().use {
            assertEquals(200, it.code)
            assertTrue(it.header("Content-Type")!!.startsWith("text/html"))
        }
        backend.stop()
    }

    @Test
    fun titleBarSwitchOffHidesTheBar() {
        val activity = launch("url" to "http://127.0.0.1:8080/web/wallet", "titleBarSwitch" to false)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.web_title_bar).visibility)
    }

    @Test
    fun missingUrlClosesTheScreen() {
        // With no "url" extra, the activity finishes during setup.
        val activity = launch("title" to "Nothing")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theShareButtonsLinkChannelCopiesThePageAddress() {
        val activity = launch("url" to "http://127.0.0.1:8080/web/share", "menu" to 1)
        activity.findViewById<View>(R.id.web_share).performClick()
        // Lets the share dialog's fragment transaction run so the "share" tag can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.supportFragmentManager.findFragmentByTag("share")!!.requireView().findViewById<View>(R.id.tv_link).performClick()
        assertEquals(SharePlatform.CLIPPER, activity.shareChannel)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must equal the "url" extra exactly.
        assertEquals("http://127.0.0.1:8080/web/share", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
