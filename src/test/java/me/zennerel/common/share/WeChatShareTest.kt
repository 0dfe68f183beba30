package me.zennerel.common.share

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.waitFor
import me.zennerel.live.R
import me.zennerel.live.activity.LiveCreateActivity
import me.zennerel.socialize.core.SocializationProvider
import me.zennerel.socialize.wechat.WeChatBridgeActivity
import me.zennerel.socialize.wechat.WeChatEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/**
 * Share to WeChat (app.album.SharePresenter, through the live room's share presenter): a room started with WeChat
 * chosen goes to WeChat's bridge as a web page of the room; without WeChat installed the choice is refused. A web page's
 * share dialog sends the page to WeChat the same way.
 */
@RunWith(RobolectricTestRunner::class)
class WeChatShareTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aRoomStartedWithWeChatChosenIsSharedToWeChatsChat() {
        val me = backend.state.addUser("wei", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The manifest's provider that registers the share platforms at the process start (Robolectric leaves it out).
        Robolectric.setupContentProvider(SocializationProvider::class.java, "me.zennerel.twoapp.socialize")
        val create = Robolectric.buildActivity(LiveCreateActivity::class.java).setup().get()
        create.findViewById<View>(R.id.iv_share_wechat).performClick()
        assertEquals(create.getString(R.string.toast_wechat_not_installed), ShadowToast.getTextOfLatestToast())

        System.setProperty("wechat.installed", "true")
        try {
            create.findViewById<View>(R.id.iv_share_wechat).performClick()
            create.findViewById<EditText>(R.id.et_live_topic).setText("share night")
            create.findViewById<View>(R.id.tv_start_live).performClick()
            waitFor { shadowOf(create).peekNextStartedActivity() != null }
            val bridge = shadowOf(create).nextStartedActivity
            assertEquals(WeChatBridgeActivity::class.java.name, bridge.component?.className)
            // Scene 0 is WeChat's chat (the timeline is 1); the message is the room's web page.
            assertEquals(0, bridge.getIntExtra("KEY_SCENE", -1))
            assertTrue(bridge.getStringExtra("KEY_MEDIA_OBJECT").orEmpty().startsWith("http"))
            // WeChat answers that the message was sent; its entry screen says so and the bridge closes.
            val wx = Robolectric.buildActivity(WeChatBridgeActivity::class.java, bridge).setup().get()
            Robolectric.buildActivity(WeChatEntryActivity::class.java, shadowOf(wx).nextStartedActivity).setup()
            assertEquals(create.getString(R.string.toast_social_share_success), ShadowToast.getTextOfLatestToast())
            waitFor { wx.isFinishing }
        } finally {
            System.clearProperty("wechat.installed")
        }
    }

    @Test
    fun aWebPageSharedToWeChatGoesThereAsAPageAndIsSaidToBeShared() {
        Robolectric.setupContentProvider(SocializationProvider::class.java, "me.zennerel.twoapp.socialize")
        val url = "http://127.0.0.1:8080/web/help"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url).putExtra("menu", 16)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.web_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val wechat = page.supportFragmentManager.findFragmentByTag("share")!!.requireView().findViewById<TextView>(R.id.tv_wechat)
        assertEquals(page.getString(R.string.live_wechat), wechat.text.toString())
        System.setProperty("wechat.installed", "true")
        try {
            wechat.performClick()
            waitFor { shadowOf(page).peekNextStartedActivity() != null }
            val bridge = shadowOf(page).nextStartedActivity
            assertEquals(0, bridge.getIntExtra("KEY_SCENE", -1))
            assertEquals(url, bridge.getStringExtra("KEY_MEDIA_OBJECT"))
            val wx = Robolectric.buildActivity(WeChatBridgeActivity::class.java, bridge).setup().get()
            Robolectric.buildActivity(WeChatEntryActivity::class.java, shadowOf(wx).nextStartedActivity).setup()
            // WeChat's entry says it was sent, and the page, told the share's result, says so after it.
            waitFor { ShadowToast.shownToastCount() == 2 }
            assertEquals(page.getString(R.string.toast_social_share_success), ShadowToast.getTextOfLatestToast())
        } finally {
            System.clearProperty("wechat.installed")
        }
    }
}
