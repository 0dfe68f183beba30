/*
 * Drives the settings screens under Robolectric against a local stub backend: each test signs a
 * user in through the login screen, then clicks views and pumps the main looper. It then checks
 * started intents, toasts, dialogs and the backend's recorded state. One backend, held in the
 * companion, serves every test. setUp points AppConfig at it and registers CoreService's binder,
 * so screens that bind the service get one. Steps that wait on the network go through waitFor,
 * which polls with looper idling for up to eight seconds. Tests that enter a call put
 * CallBusyGuard back to idle, as setUp also does, because logout and account closing check it.
 */
package me.zennerel.lark.setting

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.CallBusiness
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.UserSession
import app.download.FileManager
import app.download.Md5Util
import app.im.link.ServiceBinder
import app.settings.AppSettings
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.service.CoreService
import me.zennerel.core.service.SynchronizeService
import me.zennerel.lark.setting.activity.AboutUsActivity
import me.zennerel.lark.setting.activity.AccountInfoActivity
import me.zennerel.lark.setting.activity.DeviceHelpActivity
import me.zennerel.lark.setting.activity.LanguageActivity
import me.zennerel.lark.setting.activity.SettingActivity
import me.zennerel.lark.setting.activity.UpdateAppActivity
import me.zennerel.lark.setting.block.BlockListActivity
import me.zennerel.lark.setting.privacy.PrivacyNotificationSettingActivity
import me.zennerel.twoapp.R
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.LoginProblemActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import me.zennerel.user.account.activity.SwitchAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.AccountArea
import stubs.backend.AccountJobsArea
import stubs.backend.Backend
import stubs.backend.SettingScreensArea
import stubs.backend.SysArea
import stubs.backend.UserArea
import zennerel.user.dialog.PrivacyDialogFragment
import java.io.File

/** The settings screens, each reached as the settings list opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {

    /**
     * The areas are kept as fields so tests can seed and read them directly, as with users.blocks
     * and screens.isOn. The backend starts once, on first access, and its state persists between
     * tests, so each test signs in with its own phone number.
     */
    companion object {
        val users = UserArea()
        val screens = SettingScreensArea()
        /**
         * The first access is setUp's baseUrl() call, which starts the server with all five areas.
         */
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), AccountJobsArea(), users, screens) }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Must be set before any screen is built, or their requests would go to another host.
        AppConfig.baseUrl = backend.baseUrl()
        val core = Robolectric.buildService(CoreService::class.java).get()
        // Robolectric does not bind services by itself; registering this binder under
        // CoreService's component makes bindService hand screens a ServiceBinder around the built
        // service, posting to the main looper.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java),
            ServiceBinder(core, android.os.Handler(Looper.getMainLooper())))
        // Granted up front, so screens that check these permissions find them held instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Starts every test outside a call, whatever an earlier test left behind.
        CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
        // A device has its storage mounted and its manifest providers created at start; Robolectric does neither.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(me.zennerel.socialize.core.SocializationProvider::class.java, "me.zennerel.twoapp.socialize")
    }

    @Test
    fun settingsClearTheImageCacheLogOutAndOpenTheAccountSwitch() {
        signIn("13500000001")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // A 4096-byte file in the image directory gives the cache something to clear; after
        // clearing, the size label reads 0KB.
        val cached = File(FileManager.getImageDir()!!.apply { mkdirs() }, "a.jpg").apply { writeBytes(ByteArray(4096)) }
        click(setting, R.id.fl_image_clear_cache)
        assertFalse(cached.exists())
        assertEquals("0KB", text(setting, R.id.tv_img_cache_size))

        click(setting, R.id.tv_switch_account)
        // nextStartedActivity removes the intent from the queue, so each started activity is read
        // only once.
        assertEquals(SwitchAccountActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)

        // In a call the app refuses to log out; after it, the server's session ends and the login screen opens.
        CallBusyGuard.enterCallState(true, CallBusiness.CALL, null)
        click(setting, R.id.tv_logout)
        assertEquals(setting.getString(R.string.app_in_calling_can_not_exit), ShadowToast.getTextOfLatestToast())
        CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
        Thread.sleep(250)  // the button ignores a second tap within 200 ms
        click(setting, R.id.tv_logout)
        // Read before confirming, because logging out ends the session; the backend keys its
        // tokens without the "Bearer " prefix, hence the removePrefix below.
        val token = UserSession.accessToken
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        // The logout request completes off the main thread, so the finish is polled for.
        waitFor { setting.isFinishing }
        assertEquals(null, backend.state.tokens[token.removePrefix("Bearer ")])
        // The login screen is started through the application, so the app's queue is read, not the
        // activity's.
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountInfoShowsThePhoneBindsQqChecksTheRealNameAndGuardsClosing() {
        val bob = signIn("13500000002")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(setting, R.id.fl_account_info)
        // Built from the intent the settings started, so whatever extras it carries reach the
        // screen.
        val info = Robolectric.buildActivity(AccountInfoActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        // The four masked digits of 13500000002 are zeros, so putting 0000 back in place of the
        // mask restores the number.
        assertEquals("13500000002", text(info, R.id.tv_bind_phone_status).replace("****", "0000"))

        click(info, R.id.fl_bind_qq)
        // The bind runs in activities started for a result; relayResult plays them through and
        // returns their result.
        relayResult(info)
        waitFor { text(info, R.id.tv_bind_qq_status) == info.getString(R.string.app_had_bind) }
        // The stub user's snsType shows the bind reached the server.
        assertEquals(2, bob.snsType)
        click(info, R.id.fl_bind_qq)
        // A second tap on a bound account only toasts.
        assertEquals(info.getString(R.string.app_had_bind), ShadowToast.getTextOfLatestToast())

        click(info, R.id.fl_bind_certification)
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(info.getString(R.string.bind_certification_message), ask.findViewById<TextView>(android.R.id.message)?.text?.toString())
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()  // the dialog hands the click to its handler
        // Discards for-result starts until the WebViewActivity one; first throws if the queue runs
        // out first.
        val web = generateSequence { shadowOf(info).nextStartedActivityForResult }.first { it.intent.component?.className == WebViewActivity::class.java.name }
        // Set before the result returns, so the refresh that follows reads the user as certified.
        bob.certified = true
        shadowOf(info).receiveResult(web.intent, Activity.RESULT_OK, null)
        waitFor { text(info, R.id.tv_bind_certification) == info.getString(R.string.app_authenticated) }

        // Empties the queue, so the null check below sees only what the in-call tap started.
        while (shadowOf(info).nextStartedActivity != null) Unit
        CallBusyGuard.enterCallState(true, CallBusiness.CALL, null)
        click(info, R.id.fl_close_account)
        assertEquals(info.getString(R.string.app_in_call_can_not_close_account), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(info).nextStartedActivity)
        CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
        // Waits past the 200 ms tap guard before the second tap.
        Thread.sleep(250)
        click(info, R.id.fl_close_account)
        assertTrue(shadowOf(info).nextStartedActivity.getStringExtra("url")!!.endsWith("/destroy"))
    }

    @Test
    fun privacySwitchesAreSavedOnTheServerAndTheBlockListUnblocks() {
        val cat = signIn("13500000003")
        val dan = backend.state.addUser("dan", "13500000004", "")
        val eve = backend.state.addUser("eve", "13500000005", "")
        // The linked map keeps dan before eve as the list's order.
        users.blocks[cat.userId] = linkedMapOf(dan.userId to 1L, eve.userId to 2L)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(setting, R.id.fl_privacy_and_notify)
        val privacy = Robolectric.buildActivity(PrivacyNotificationSettingActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        // The texts arrive from the server, so the screen is waited on before its switches are
        // touched.
        waitFor { privacy.binding.itemText3.text.toString() == "When on, others don't see your voice level" }
        // Marked pressed, as a finger would leave it, before the click toggles it; the change then
        // shows on the server as level1.
        privacy.binding.itemSwitch3.isPressed = true
        privacy.binding.itemSwitch3.performClick()
        waitFor { screens.isOn(cat.userId, "level1") }
        // Changed without a click; the screen saves it only as it finishes, which the POST wait
        // confirms.
        privacy.binding.itemSwitch1.isChecked = false
        privacy.finish()
        // The request log holds lines of method, path and status.
        waitFor { backend.requests().contains("POST /v1/users/settings/notification/switch 200") }
        assertFalse(screens.isOn(cat.userId, "callSwitch"))
        assertTrue(screens.isOn(cat.userId, "liveSwitch"))

        val help = Robolectric.buildActivity(DeviceHelpActivity::class.java, waitForStarted(DeviceHelpActivity::class.java.name) { privacy.binding.itemLayout8.performClick() }).setup().get()
        // The help names each maker's settings: the Xiaomi text is among them.
        assertEquals(1, ArrayList<View>().also { help.window.decorView.findViewsWithText(it, help.getString(R.string.device_help_hint_xiaomi), View.FIND_VIEWS_WITH_TEXT) }.size)

        privacy.binding.itemText1.performClick()
        // The block list is started by the privacy screen, so its own queue is read.
        val block = Robolectric.buildActivity(BlockListActivity::class.java, shadowOf(privacy).nextStartedActivity).setup().get()
        val list = block.binding.almightyView.recyclerView
        // A RecyclerView creates its rows only when measured and laid out; two rows are expected,
        // dan and eve.
        waitFor { layout(block); list.childCount == 2 }
        users.blocks[cat.userId]!!.remove(eve.userId)  // unblocked meanwhile elsewhere: the server refuses
        unblockRow(block, list, "eve")
        // The server's refusal text comes back as the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "not blocked" }
        unblockRow(block, list, "dan")
        waitFor { ShadowToast.getTextOfLatestToast() == block.getString(R.string.app_moment_unblock_list_success) }
        // Only dan's unblock succeeded, and eve was removed by hand, so the block map ends empty.
        assertTrue(users.blocks[cat.userId]!!.isEmpty())
    }

    @Test
    fun languageAboutUsAndTheUpdateDownloadFromTheServer() {
        signIn("13500000006")
        // Opening the settings checks for an update (at most once in three minutes): a forced one opens its screen.
        SettingScreensArea.publish(400000, true, "New version", "Faster rooms", "PK-package-bytes")
        lateinit var setting: SettingActivity
        // setting is assigned inside the lambda, so the update screen's start can be awaited as
        // the settings open.
        val update = waitForStarted(UpdateAppActivity::class.java.name) { setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get() }
        val screen = Robolectric.buildActivity(UpdateAppActivity::class.java, update).setup().get()
        assertEquals("Faster rooms", text(screen, R.id.tv_content))
        click(screen, R.id.tv_download)
        // The download button starts SynchronizeService; Robolectric does not run started
        // services, so its intent is found and the service is built by hand.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SynchronizeService::class.java.name }
        // Flags 0 and start id 1, as a first start would have them.
        Robolectric.buildService(SynchronizeService::class.java, service).create().startCommand(0, 1)
        // The package is saved in the temp directory under the MD5 hex of its apk_url, plus .apk.
        waitFor { File(FileManager.getTempDir(), Md5Util.md5HexString(service.getStringExtra("apk_url")!!) + ".apk").let { it.exists() && it.readText() == "PK-package-bytes" } }
        // Withdrawn, so the settings opened later do not start the update screen again.
        SettingScreensArea.withdraw()

        click(setting, R.id.fl_multi_language)
        val language = Robolectric.buildActivity(LanguageActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        // Saving with the current language unchanged only toasts.
        language.binding.subtitleText.performClick()
        idle()
        assertEquals(language.getString(R.string.language_not_modified), ShadowToast.getTextOfLatestToast())
        // Choosing the title row, then saving, asks for confirmation before switching to English.
        language.binding.titleText.performClick()
        language.binding.subtitleText.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        assertEquals(k.a.c.constant.Language.English.value, AppSettings.appLanguage)
        // Simplified Chinese: the screens opened after the restart, and the strings read outside a screen, are in Chinese.
        language.binding.valueText.performClick()
        Thread.sleep(250)  // the save button takes one tap in 200 ms
        language.binding.subtitleText.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        // A fresh activity is built, since only screens opened after the switch take the new
        // language.
        assertEquals("语言", Robolectric.buildActivity(LanguageActivity::class.java).setup().get().findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("推荐", Core.contextStr.getString(R.string.app_main_recommend))
        // So are a toolbar's menu items, such as the wallet's.
        val wallet = Robolectric.buildActivity(me.zennerel.common.activity.WalletActivity::class.java).setup().get()
        assertEquals("收支明细", wallet.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_finance_detail).title.toString())
        // Put back to English, so the steps and tests that follow read English strings.
        AppSettings.appLanguage = k.a.c.constant.Language.English.value

        click(setting, R.id.fl_about_us)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        click(about, R.id.fl_service)
        // The service row opens the user agreement page through the url extra.
        assertTrue(shadowOf(about).nextStartedActivity.getStringExtra("url")!!.endsWith("/useragreement.html"))
    }

    @Test
    fun theServiceContactsComeFromTheAssetAndThePrivacyDialogRecordsConsent() {
        // Emptied, so the contact list has no stored value to use.
        AppSettings.serviceContact = ""
        val problem = Robolectric.buildActivity(LoginProblemActivity::class.java).setup().get()
        val rows = contactRows(problem)
        // The list holds three rows.
        assertEquals(3, rows.adapter!!.itemCount)
        rows.getChildAt(2).performClick()  // "Working hours": nothing to open, the dialog closes
        idle()
        assertNull(shadowOf(app).peekNextStartedActivity())
        // The contact dialog is gone from the fragment manager after the tap.
        assertTrue(problem.supportFragmentManager.fragments.none { it is zennerel.user.dialog.ServiceContactDialogFragment })
        contactRows(problem).getChildAt(1).performClick()
        idle()
        // The second row opens its address as a view intent's data.
        assertEquals("http://127.0.0.1:8080/web/help", shadowOf(app).nextStartedActivity.dataString)

        // The first login screen asks for consent: closing leaves the app, agreeing is remembered.
        AppSettings.hasShownUserProtocol = false
        val first = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        consent(first).findViewById<View>(me.zennerel.user.R.id.iv_close).performClick()
        idle()
        assertTrue(first.isFinishing)
        // Closing leaves consent unrecorded, so the next login screen asks again.
        assertFalse(AppSettings.hasShownUserProtocol)
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        consent(login).findViewById<View>(me.zennerel.user.R.id.tv_confirm).performClick()
        idle()
        assertTrue(AppSettings.hasShownUserProtocol)
        // With consent stored, a new login screen adds no privacy dialog.
        assertNull(Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get().supportFragmentManager.findFragmentByTag("privacy"))
    }

    @Test
    fun theSettingsFeedbackHandsOverWhoAsksAndFromWhereAndItsScreenShowsIt() {
        val me = signIn("13500000009")
        FeedbackAPI.init(app, "", "")  // as the launch screen's SDK start does
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val opened = waitForStarted(FeedbackActivity::class.java.name) { click(setting, R.id.fl_feedback) }
        val lines = texts(Robolectric.buildActivity(FeedbackActivity::class.java, opened).setup().get().window.decorView)
        // Passing the collected texts as the message shows them all if the check fails.
        assertTrue(lines.toString(), "userid: ${me.userId}" in lines && "visitPath: ${setting.getString(R.string.app_setting_feedback)}" in lines)
    }

    /** Signs in with a password through the login screen, as a user does before opening the settings. */
    private fun signIn(mobile: String): stubs.backend.State.User {
        // The stored password is the MD5 hex of secret1, the plain text typed below.
        val u = backend.state.addUser("u$mobile", mobile, Md5Util.md5Hex("secret1"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeIn(login, me.zennerel.user.R.id.et_content, mobile)
        typeIn(login, me.zennerel.user.R.id.et_password, "secret1")
        login.findViewById<View>(me.zennerel.user.R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        assertEquals(u.userId, UserSession.getCurrentUserId())
        // Empties the app's queue, so later nextStartedActivity reads see only what the test
        // itself starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return u
    }

    /**
     * Idles so the privacy dialog fragment is added, checks its message names the protocol, and
     * returns its view.
     */
    private fun consent(login: PhoneLoginActivity): View {
        idle()
        val dialog = login.supportFragmentManager.findFragmentByTag("privacy") as PrivacyDialogFragment
        assertTrue(dialog.requireView().findViewById<TextView>(me.zennerel.user.R.id.tv_message).text.contains(login.getString(me.zennerel.user.R.string.user_protocol_privacy)))
        return dialog.requireView()
    }

    /** Opens the service contacts from the login-problem screen and lays out their rows. */
    private fun contactRows(problem: LoginProblemActivity): RecyclerView {
        click(problem, me.zennerel.user.R.id.rl_other_help)
        // first throws if tapping the help row did not show the contact dialog.
        val contacts = problem.supportFragmentManager.fragments.first { it is zennerel.user.dialog.ServiceContactDialogFragment }
        val list = contacts.requireView().findViewById<RecyclerView>(me.zennerel.user.R.id.recycler_service_contact)
        // Laid out at 800 by up to 1200, so the list creates its rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 1200)
        return list
    }

    /**
     * Finds the first laid-out row with a text containing the name, long-presses it, and picks the
     * first item of the list dialog that opens.
     */
    private fun unblockRow(activity: Activity, list: RecyclerView, name: String) {
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).any { t -> t.contains(name) } }
        row.performLongClick()
        idle()
        val d = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        d.listView.performItemClick(null, 0, 0)
        idle()
    }

    /**
     * Runs open, then drains the app's started queue, dropping non-matching intents, until the
     * named class turns up or waitFor times out.
     */
    private fun waitForStarted(className: String, open: () -> Unit): Intent {
        open()
        var found: Intent? = null
        waitFor {
            var next = shadowOf(app).nextStartedActivity
            while (next != null && found == null) {
                if (next.component?.className == className) found = next
                next = shadowOf(app).nextStartedActivity
            }
            found != null
        }
        return found!!
    }

    /** Runs the activity that [caller] started for a result, and the ones it starts, handing each result back. */
    private fun relayResult(caller: Activity) {
        // Returns at once when nothing was started for a result.
        val started = shadowOf(caller).nextStartedActivityForResult ?: return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.intent.component!!.className) as Class<Activity>
        val a = Robolectric.buildActivity(cls, started.intent).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Runs the started activity for up to 5 seconds, recursing into any it starts for a
        // result, then hands its result code and intent back to caller.
        while (!a.isFinishing && System.currentTimeMillis() < end) {
            idle()
            if (shadowOf(a).peekNextStartedActivityForResult() != null) relayResult(a)
            Thread.sleep(10)
        }
        shadowOf(caller).receiveResult(started.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        idle()
    }

    /**
     * Collects the texts of a view tree depth first, in child order; views that are neither
     * TextViews nor groups add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Idles, measures and lays out the whole window at exactly 1080 by 1920, then idles again for
     * work the layout posted.
     */
    private fun layout(activity: Activity) {
        idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun typeIn(activity: Activity, id: Int, text: String) {
        // The id may name a container, so the first EditText is searched for depth first, within
        // it.
        fun field(v: View): EditText? = v as? EditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(activity.findViewById(id))!!.setText(text)
        idle()
    }

    /**
     * Runs the main looper's pending tasks on the calling thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 10 ms, idling between checks, for up to 8 seconds; on timeout the failure
     * message carries the request log and the latest toast.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        idle()
        assertTrue("timed out; requests: " + backend.requests() + "; toast: " + ShadowToast.getTextOfLatestToast(), done())
    }
}
