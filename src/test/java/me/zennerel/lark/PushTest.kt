package me.zennerel.lark

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.app.Activity
import android.view.View
import app.launch.LaunchPresenter
import app.download.Md5Util
import me.zennerel.user.account.typeIn
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.user.account.activity.LoginActivity
import app.callstate.AppConfig
import app.callstate.Core
import app.callstate.UserSession
import app.live.launcher.LiveLauncher
import app.main.navigator.MainNavigator
import app.push.PushTokenManager
import app.settings.AppSettings
import app.user.auth.SessionManager
import app.im.TimManager
import androidx.startup.AppInitializer
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.activity.MainDispatchActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import me.zennerel.model.data.main.MainBundle
import me.zennerel.xiaomi.XiaoMiReceiver
import me.zennerel.xiaomi.XiaomiPushContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import me.zennerel.core.device.DeviceHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubs.backend.Backend

/**
 * Push on this host (not a Huawei, OPPO or vivo device, so the Xiaomi path runs): the receiver
 * takes the registration id as the push token and reports it through PushTokenManager; a push
 * message is shown as a notification that opens the app with the push's bundle.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val receiver = XiaoMiReceiver()

    @Test
    fun theTokenFromTheStartIsReportedWhenTheUserSignsIn() {
        // The manifest's providers, created as the system creates them at the app's start (Robolectric leaves them
        // out); the Xiaomi one registers, and the SDK's registration id reaches XiaoMiReceiver.
        createProviders()
        val token = PushTokenManager.pushToken!!
        assertTrue(token, token.startsWith("mi-"))
        val user = backend.state.addUser("dan", "", "")
        // No IM user yet: nothing was sent.
        assertNull(TIMManager.getInstance().getOfflinePushToken(user.userId.toString()))

        UserSession.currentUserId = user.userId
        UserSession.accessToken = backend.state.issueToken(user.userId)
        SessionManager.initCurrentSession(context)
        waitFor { AppSettings.pushToken == token }

        assertEquals(token, TIMManager.getInstance().getOfflinePushToken(user.userId.toString())!!.token)
        assertEquals(token, AppSettings.pushToken)
    }

    @Test
    fun onAVendorsDeviceItsOwnProviderRegistersInsteadOfXiaomis() {
        // Each vendor's provider takes its own path: vivo's turnOnPush callback, OPPO's register callback,
        // Huawei's token request on a thread; each reports under its own channel.
        for ((maker, prefix, channel) in listOf(Triple("vivo", "vivo-", 4), Triple("OPPO", "oppo-", 3), Triple("HUAWEI", "hms-", 2))) {
            onDeviceOf(maker)
            try {
                PushTokenManager.pushToken = null
                createProviders()
                val end = System.currentTimeMillis() + 5_000
                while (PushTokenManager.pushToken == null && System.currentTimeMillis() < end) Thread.sleep(10)

                val token = PushTokenManager.pushToken!!
                assertTrue(token, token.startsWith(prefix))
                assertEquals(channel, PushTokenManager.pushChannel)
            } finally {
                onDeviceOf("robolectric")
            }
        }
    }

    /** The manifest's providers, created as the system creates them at the app's start (Robolectric leaves them out). */
    private fun createProviders() {
        @Suppress("DEPRECATION")
        for (p in context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<android.content.ContentProvider>).create(p)
        }
        idle()
    }

    /** A device of [manufacturer]: DeviceHelper detects its ROM afresh (it keeps the first answer). */
    private fun onDeviceOf(manufacturer: String) {
        ShadowBuild.setManufacturer(manufacturer)
        DeviceHelper::class.java.getDeclaredField("romType").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aFailedRegistrationLeavesNoToken() {
        PushTokenManager.pushToken = null
        receiver.onReceiveRegisterResult(context, MiPushCommandMessage("register", listOf("mi-bad"), 22022))
        assertNull(PushTokenManager.pushToken)
    }

    @Test
    fun aPushIsShownAndItsTapOpensTheChatThatItNames() {
        val ivy = backend.state.addUser("ivy", "", "").userId
        val ann = backend.state.addUser("ann", "", "").userId
        UserSession.currentUserId = ivy
        UserSession.accessToken = backend.state.issueToken(ivy)
        Core.AppContextHolder.onAppBackground()
        // Named as the app's own pushes name a chat (TimManager.setOfflinePush): its type and its sender.
        val ext = "{\"pushType\":${MainBundle.PUSH_TYPE_CHAT},\"pushMsg\":{\"receiver\":\"$ann\"}}"

        // Handed over as the SDK hands it: the intent for ACTION, to the app's receiver.
        receiver.onReceive(context, Intent(PushMessageReceiver.ACTION).setPackage(context.packageName)
            .putExtra("description", "ann sent you a message").putExtra("notifyId", 7).putExtra("ext", ext))

        val manager = context.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).getNotification(7)
        // No title in the push: the application's name stands in.
        assertEquals(context.getString(me.zennerel.core.R.string.application_name), shadowOf(shown).contentTitle.toString())
        assertEquals("ann sent you a message", shadowOf(shown).contentText.toString())
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals("me.zennerel.lark.main.activity.LaunchActivity", opens.component!!.className)
        // The launch screen hands its intent on to the main screen, which opens the chat with the push's sender.
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(opens).setClass(context, MainActivity::class.java)).setup().get()
        idle()
        val chat = generateSequence { shadowOf(screen).nextStartedActivity }.first { it.component?.className == "me.zennerel.im.chat.ChatActivity" }
        @Suppress("DEPRECATION")
        assertEquals(ann, chat.getParcelableExtra<me.zennerel.model.data.user.PWUser>("contact")!!.userId)
        // Opened by the sender's id alone, the chat is titled with the sender's name once its profile loads.
        val title = Robolectric.buildActivity(me.zennerel.im.chat.ChatActivity::class.java, chat).setup().get()
            .findViewById<android.widget.TextView>(me.zennerel.im.R.id.toolbar_title)
        waitFor { title.text.toString() == "ann" }
        assertEquals("ann", title.text.toString())
        Core.AppContextHolder.onAppForeground()
    }

    @Test
    fun anImPushIsShownAndItsTapOpensTheChatWithItsSender() {
        // The IM SDK as the launch screen starts it; a signed-in user and a message from bob while the app is behind.
        AppInitializer.getInstance(context).initializeComponent(LarkInitial::class.java)
        val me = backend.state.addUser("eli", "", "").userId
        val bob = backend.state.addUser("bob", "", "").userId
        UserSession.currentUserId = me
        UserSession.accessToken = backend.state.issueToken(me)
        Core.AppContextHolder.onAppBackground()
        val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "hello" }) }
        TimManager.setOfflinePush(message, "bob", "bob: hello", MainBundle.PUSH_TYPE_CHAT, bob.toString())
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, bob.toString(), bob.toString(), message)
        idle()

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(bob.toString().hashCode())
        assertEquals("bob", shadowOf(shown).contentTitle.toString())
        assertEquals("bob: hello", shadowOf(shown).contentText.toString())
        // The tap: the system resolves the notification's intent by its action, to MainDispatchActivity.
        val tap = shadowOf(shown.contentIntent).savedIntent
        val target = context.packageManager.resolveActivity(tap, 0)!!.activityInfo.name
        assertEquals(MainDispatchActivity::class.java.name, target)
        val dispatch = Robolectric.buildActivity(MainDispatchActivity::class.java, Intent(tap).setClassName(context, target)).setup().get()
        var main: Intent? = null
        waitFor { main = shadowOf(dispatch).nextStartedActivity; main != null }
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        idle()

        val chat = generateSequence { shadowOf(screen).nextStartedActivity }.first { it.component?.className == "me.zennerel.im.chat.ChatActivity" }
        @Suppress("DEPRECATION")
        assertEquals(bob, chat.getParcelableExtra<me.zennerel.model.data.user.PWUser>("contact")!!.userId)
        Core.AppContextHolder.onAppForeground()
    }

    @Test
    fun theOlderOfTwoImPushesStillOpensItsOwnSendersChat() {
        AppInitializer.getInstance(context).initializeComponent(LarkInitial::class.java)
        val me = backend.state.addUser("fay", "", "").userId
        val senders = listOf("gus", "hal").map { backend.state.addUser(it, "", "").userId.toString() }
        UserSession.currentUserId = me
        UserSession.accessToken = backend.state.issueToken(me)
        Core.AppContextHolder.onAppBackground()
        for (from in senders) {
            val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi" }) }
            TimManager.setOfflinePush(message, from, "hi", MainBundle.PUSH_TYPE_CHAT, from)
            TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, from, from, message)
            idle()
        }

        val older = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(senders[0].hashCode())
        @Suppress("DEPRECATION")
        assertEquals(senders[0], shadowOf(older.contentIntent).savedIntent.getParcelableExtra<MainBundle>("mb")!!.userId)
        Core.AppContextHolder.onAppForeground()
    }

    @Test
    fun aTappedLiveLinkOpensItsRoomAndOneWithoutARoomTheMainScreenOnly() {
        val liveId = openRoom()
        val me = backend.state.addUser("lia", "", "").userId
        UserSession.currentUserId = me
        UserSession.accessToken = backend.state.issueToken(me)
        // Signed in, MainDispatchActivity opens the main screen itself.
        fun mainFrom(url: String) = started(tap(url), MainActivity::class.java)
        assertNull(MainNavigator.getMainBundle(mainFrom("twoapp://app/live")))

        assertEquals(liveId, roomFrom(mainFrom("twoapp://app/live?live_id=$liveId")))
    }

    @Test
    fun aLiveLinkTappedSignedOutOpensItsRoomAfterTheLogin() {
        val liveId = openRoom()
        backend.state.addUser("moe", "13800000031", Md5Util.md5Hex("secret1"))
        UserSession.currentUserId = 0
        // Signed out, the link goes through the launcher, which (its check passing) routes a new user to a login screen.
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java, started(tap("twoapp://app/live?live_id=$liveId"), LaunchActivity::class.java)).create().get()
        LaunchPresenter(launcher).routeToNextPage(null)
        shadowOf(launcher).nextStartedActivity
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeIn(login, me.zennerel.user.R.id.et_content, "13800000031")
        typeIn(login, me.zennerel.user.R.id.et_password, "secret1")
        login.findViewById<View>(me.zennerel.user.R.id.btn_login).performClick()

        assertEquals(liveId, roomFrom(started(login, MainActivity::class.java)))
    }

    private fun openRoom(): String {
        val owner = backend.state.addUser("kai", "", "").userId
        val open = Request.Builder().url(backend.baseUrl() + "v1/lives").header("Authorization", backend.state.issueToken(owner))
            .post("{\"topic\":\"links\"}".toRequestBody("application/json".toMediaType())).build()
        return Regex("\"liveId\":\"(\\w+)\"").find(OkHttpClient().newCall(open).execute().body!!.string())!!.groupValues[1]
    }

    /** The tap: the system resolves the link's VIEW intent by the manifest's filter, to MainDispatchActivity. */
    private fun tap(url: String): Activity {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = context.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        return Robolectric.buildActivity(MainDispatchActivity::class.java, link.setClassName(context, target)).setup().get()
    }

    private fun started(from: Activity, screen: Class<*>): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(screen.name, next!!.component!!.className)
        return next!!
    }

    /** The live room that the main screen opened with [main]'s bundle. */
    private fun roomFrom(main: Intent): String? {
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        return LiveLauncher.getLiveInfo(started(screen, me.zennerel.live.activity.LiveActivity::class.java))!!.liveId
    }

    @Test
    fun aPushWhileTheAppIsInFrontShowsNothing() {
        Core.AppContextHolder.onAppForeground()
        val before = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size

        receiver.onReceivePassThroughMessage(context, MiPushMessage().apply { description = "hidden"; notifyId = 8 })

        assertEquals(before, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        Core.AppContextHolder.onAppBackground()
    }

    @Test
    fun tappingAPushNotificationStartsTheApp() {
        receiver.onNotificationMessageClicked(context, MiPushMessage().apply { extra = mutableMapOf("from" to "bob") })

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("me.zennerel.lark.main.activity.LaunchActivity", started.component!!.className)
        @Suppress("DEPRECATION")
        val extra = started.getParcelableExtra<MainBundle>("mb")!!.extra!!
        assertTrue(extra, extra.contains("bob"))
        assertNotEquals(0, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun vendorPushesAreShownAndOpenTheLaunchScreen() {
        Core.AppContextHolder.onAppBackground()
        val manager = context.getSystemService(NotificationManager::class.java)
        fun shown() = shadowOf(shadowOf(manager).getNotification(1))
        // Huawei hands over the data as it came: shown under the app's name, opening the launch screen.
        Robolectric.setupService(me.zennerel.huawei.HuaWeiPushService::class.java)
            .onMessageReceived(com.huawei.hms.push.RemoteMessage("ann liked your moment"))
        assertEquals(context.getString(me.zennerel.core.R.string.application_name), shown().contentTitle.toString())
        assertEquals("ann liked your moment", shown().contentText.toString())
        assertEquals("me.zennerel.lark.main.activity.LaunchActivity", shadowOf(shadowOf(manager).getNotification(1).contentIntent).savedIntent.component!!.className)
        // OPPO's data carries its title and text; a body that is not JSON shows nothing.
        manager.cancelAll()
        val oppo = Robolectric.setupService(me.zennerel.oppo.OppoPushService::class.java)
        oppo.a(context, com.heytap.msp.push.mode.DataMessage("bob: hi"))
        assertEquals(0, shadowOf(manager).allNotifications.size)
        oppo.a(context, com.heytap.msp.push.mode.DataMessage("{\"title\":\"bob\",\"content\":\"bob: hi\"}"))
        assertEquals("bob", shown().contentTitle.toString())
        assertEquals("bob: hi", shown().contentText.toString())
        // vivo: a tapped notification opens the launch screen with the push's params as its bundle.
        me.zennerel.vivo.VivoPushReceiver().onNotificationMessageClicked(context,
            com.vivo.push.model.UPSNotificationMessage().apply { params = mapOf("uid" to "42") })
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("me.zennerel.lark.main.activity.LaunchActivity", started.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals("{\"uid\":\"42\"}", started.getParcelableExtra<MainBundle>("mb")!!.extra)
        Core.AppContextHolder.onAppForeground()
    }

    companion object {
        private val backend: Backend by lazy { Backend.shared().also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
