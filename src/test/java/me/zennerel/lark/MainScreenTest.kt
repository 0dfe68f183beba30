/*
 * Drives MainActivity against the shared stub backend, with each test signed in as a fresh user
 * and a CoreService set up so that binding to it returns this instance. The link tests wait on the
 * service's logged-in flag: first a plain login, then a refused token that the refresh token
 * replaces. The tab tests seed backend state (coins, labels, follows) or IM messages first, then
 * open the screen, click a tab and read view texts or the intents it started. The backend is
 * created lazily once per class, and the first access points AppConfig at it before any sign-in.
 */
package me.zennerel.lark

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.Core
import app.callstate.UserSession
import app.im.link.CoreServiceConnector
import app.mine.tab.TabConversationFragment
import app.permission2.requestPermission
import app.settings.AppSettings2
import com.google.gson.JsonParser
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import kotlinx.coroutines.launch
import me.zennerel.core.service.CoreService
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.twoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.backend.Backend
import stubs.backend.MainArea
import stubs.backend.UserArea

/**
 * The main screen after login: MainActivity with its tab bar; the mine tab shows what MineViewModel
 * loads from the backend for the signed-in user, the conversations tab lists the IM conversations.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Set by open(), and text() reads from it, so text() is only valid after open().
     */
    private lateinit var main: MainActivity
    private lateinit var core: CoreService
    /**
     * The signed-in user's id, kept for the backend checks in the token test.
     */
    private var userId = 0

    @Before
    fun signIn() {
        // The name gets a suffix from 0 to 999 so that users added across tests mostly get
        // different names; two names can still collide.
        val user = backend.state.addUser("ann" + System.nanoTime() % 1000, "", "")
        userId = user.userId
        UserSession.currentUserId = user.userId
        UserSession.currentName = user.name
        UserSession.accessToken = backend.state.issueToken(user.userId)
        // The core service as the system would bind it, its link pointed at the backend's TCP side.
        Core.tcpServers.clear()
        // The service connects to this address on the backend's TCP port; clearing the list first
        // drops any server left over from an earlier test.
        Core.tcpServers.add("127.0.0.1:" + backend.tcpPort())
        val app = RuntimeEnvironment.getApplication()
        // setupService creates the service and runs its onCreate.
        core = Robolectric.setupService(CoreService::class.java)
        // From here on, any bindService to CoreService's component gets this service's binder, so
        // the app's connector reaches the same instance the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java), core.onBind(null))
    }

    @After
    fun closeLink() {
        // The guard covers a signIn that failed before core was assigned.
        if (::core.isInitialized) core.disconnect()
    }

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main = it }

    private fun text(id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theCoreServiceLogsInOnItsLinkWhileTheMainScreenIsOpen() {
        open()
        // Uses the default 30-second limit; the asserts that follow report a failure when it runs
        // out.
        waitFor { core.loggedIn }

        assertTrue(core.loggedIn)
        assertTrue(CoreServiceConnector.isConnected())
    }

    @Test
    fun theCoreServiceLogsInAgainWithARefreshedTokenWhenItsTokenIsRefused() {
        // The test waits for the first login so that the disconnect below breaks a live link.
        waitFor { core.loggedIn }
        core.disconnect()
        // The refresh token is a valid one for this user, while "expired" was never issued by the
        // backend, so the next login has to be refused.
        AppSettings2.instance.refreshToken = backend.state.issueToken(userId)
        UserSession.accessToken = "expired"
        // On Wi-Fi: the service reconnects only while a network is up.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // The type name is a private field on NetworkInfo, so the test writes it by reflection.
        NetworkInfo::class.java.getDeclaredField("mTypeName").apply { isAccessible = true }.set(wifi, "WIFI")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)

        // The link refuses the token, the refresh token buys a new one, and the reconnect (after its
        // backoff) logs in with it.
        core.connectAsync()
        // Once this returns logged in, the session holds the new token that the refresh obtained.
        waitFor(20_000) { core.loggedIn }

        assertTrue(core.loggedIn)
        // The refreshed token must map to the same user on the backend, not merely to some user.
        assertEquals(userId, backend.state.userForToken(UserSession.accessToken)!!.userId)
    }

    @Test
    fun mineTabShowsBalanceCountsAndLabels() {
        // 12,345 coins must show as " 1.2w" (12345 / 10000 = 1.2345, cut to one decimal, with a
        // leading space), as asserted below.
        backend.state.coinBalances[userId] = 12_345L
        val area = MainArea.current
        // Two labels in the profile's own list, shown joined by a space as "music chess".
        UserArea.last.profiles[userId] = JsonParser.parseString("""{"own":[{"labelId":101,"name":"music"},{"labelId":102,"name":"chess"}]}""").asJsonObject
        val bob = backend.state.addUser("bob", "", "").userId
        val cat = backend.state.addUser("cat", "", "").userId
        // me and bob follow each other and cat follows me one way; the asserts below expect 1
        // friend (bob) and 1 fan (cat).
        area.follow(userId, bob)
        area.follow(bob, userId)
        area.follow(cat, userId)

        open()
        main.findViewById<View>(R.id.main_tab_mine).performClick()
        // Balance, labels and counts load asynchronously, so the test waits until all three have
        // arrived before asserting.
        waitFor { text(R.id.tv_self_labels) == "music chess" && text(R.id.tv_overage).isNotEmpty() && text(R.id.tv_fans_number) == "1" }

        assertEquals(MainActivity.TAB_MINE, main.currentTab)
        assertEquals(UserSession.currentName, text(R.id.tv_drawer_name))
        // A name saved meanwhile (Edit profile) shows once the tab is back.
        UserSession.currentName = "renamed"
        // Switching to another tab and back makes the mine tab show the session's current name.
        main.findViewById<View>(R.id.main_tab_live).performClick()
        main.findViewById<View>(R.id.main_tab_mine).performClick()
        assertEquals("renamed", text(R.id.tv_drawer_name))
        assertEquals(" 1.2w", text(R.id.tv_overage))
        assertEquals("1", text(R.id.tv_friends_number))
        assertEquals("0", text(R.id.tv_liked_number))
        assertEquals("1", text(R.id.tv_fans_number))
        assertEquals("music chess", text(R.id.tv_self_labels))
    }

    @Test
    fun aNewUserWithoutLabelsOrCoinsSeesTheEmptyTexts() {
        open()
        main.findViewById<View>(R.id.main_tab_mine).performClick()
        val none = main.getString(R.string.mine_no_labels)
        waitFor { text(R.id.tv_self_labels) == none && text(R.id.tv_overage).isNotEmpty() }

        // A zero balance still gets the leading space.
        assertEquals(" 0", text(R.id.tv_overage))
        assertEquals(none, text(R.id.tv_self_labels))
        assertEquals("0", text(R.id.tv_friends_number))
    }

    @Test
    fun conversationsTabListsTheNewestConversationFirst() {
        // The callback ignores both outcomes; the test relies on the messages received afterwards.
        TIMManager.getInstance().login(userId.toString(), "", object : com.tencent.imsdk.TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        // The sender ids also serve as the C2C conversation ids, so each message opens its own
        // conversation.
        receive("71", "first hello")
        // Message times are in seconds.
        Thread.sleep(1100)
        receive("72", "second hello")

        open()
        main.findViewById<View>(R.id.main_tab_conversation).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity.TAB_CONVERSATION, main.currentTab)
        val list = main.findViewById<RecyclerView>(R.id.recycler_messages)
        assertNotNull(list)
        // The anonymous pool's entry comes first, then the conversations (the two above among them), newest first.
        assertTrue(list.adapter!!.itemCount >= 3)
        val shown = texts(list)
        // The range check also fails if either text is missing: indexOf returns -1, which is
        // outside the range, and a missing "first hello" leaves the range empty.
        assertTrue(shown.toString(), shown.indexOf("second hello") in 0 until shown.indexOf("first hello"))
    }

    @Test
    fun mineTabEntriesOpenTheirScreens() {
        open()
        main.findViewById<View>(R.id.main_tab_mine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A linked map keeps the click order stable.
        val entries = linkedMapOf(
            R.id.edit_user to "me.zennerel.user.userinfo.activity.UpdateProfileActivity",
            R.id.ll_labels to "me.zennerel.user.userinfo.activity.EditLabelsActivity",
            R.id.ll_fans to "me.zennerel.user.relationship.RelationshipListActivity",
            R.id.ll_cluster to "me.zennerel.im.activity.ChatRoomListActivity",
            R.id.cl_wallet to "me.zennerel.common.activity.WalletActivity",
            R.id.cl_capacity to "me.zennerel.common.activity.WebViewActivity",
            R.id.fl_call_record to "me.zennerel.call.history.CallHistoryActivity",
            R.id.tv_user_help to "me.zennerel.common.activity.WebViewActivity",
            R.id.fl_setting to "me.zennerel.lark.setting.activity.SettingActivity")
        for ((id, screen) in entries) {
            main.findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each loop pass sees only the
            // screen its own click started.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(screen, started.component!!.className)
            // The fans entry must open the relationship list on tab index 2; the default of -1
            // makes a missing extra fail.
            if (id == R.id.ll_fans) assertEquals(2, started.getIntExtra("tabIndex", -1))
            // The screens in this build start from that intent.
            val cls = try { Class.forName(screen) } catch (e: ClassNotFoundException) { continue }
            @Suppress("UNCHECKED_CAST")
            val shown = Robolectric.buildActivity(cls as Class<Activity>, started).setup().get()
            assertTrue(screen, !shown.isFinishing)
        }
    }

    @Test
    fun aConversationRowOpensItsChat() {
        TIMManager.getInstance().login(userId.toString(), "", object : com.tencent.imsdk.TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        val bob = backend.state.addUser("bob", "", "").userId
        // The message comes from bob's id as a C2C peer, so the row should open a chat with bob.
        receive(bob.toString(), "hi from bob")

        open()
        main.findViewById<View>(R.id.main_tab_conversation).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.recycler_messages)
        // Only the laid-out children are searched, and first throws if no row holds the text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "hi from bob" in texts(it) }
        row.performClick()

        val started = shadowOf(main).nextStartedActivity
        assertEquals("me.zennerel.im.chat.ChatActivity", started.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(bob, started.getParcelableExtra<me.zennerel.model.data.user.PWUser>("contact")!!.userId)

        // The anonymous pool's row opens the pool screen (it starts from that intent once it is in the build).
        val pool = main.getString(R.string.app_enter_your_milerex)
        (0 until list.childCount).map { list.getChildAt(it) }.first { pool in texts(it) }.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals("me.zennerel.im.milerex.MilerexActivity", opened.component!!.className)
        // If the pool screen is not on the classpath, the test ends here after the intent check.
        val cls = try { Class.forName(opened.component!!.className) } catch (e: ClassNotFoundException) { return }
        @Suppress("UNCHECKED_CAST")
        assertTrue(!Robolectric.buildActivity(cls as Class<Activity>, opened).setup().get().isFinishing)
    }

    @Test
    fun closingTheNotificationGuideOfTheConversationsTabAnswersNotGranted() {
        // With notifications reported off, the conversations tab's notification prompt applies.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        open()
        main.findViewById<View>(R.id.main_tab_conversation).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<TabConversationFragment>().single()
        // As the tab's notification prompt asks; the user closes the guide.
        var granted: Boolean? = null
        // granted stays null until the coroutine resumes with the user's answer.
        tab.lifecycleScope.launch { granted = requestPermission(tab, Manifest.permission.ACCESS_NOTIFICATION_POLICY) }
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing with false, not just "not true", also fails if the coroutine never resumed and
        // granted is still null.
        assertEquals(false, granted)
    }

    /**
     * Delivers one text message as a C2C message from the given peer, then idles the main looper
     * so listeners see it before the caller goes on.
     */
    private fun receive(from: String, text: String) {
        val message = TIMMessage()
        message.addElement(TIMTextElem().apply { this.text = text })
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, from, from, message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects every TextView's text depth-first; views that are neither text views nor groups
     * contribute nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * Created on first access, which is the backend.state call in signIn, so the base URL is
         * set before any test body runs; all tests in the class share this backend.
         */
        private val backend: Backend by lazy { Backend.shared().also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
