/*
 * Robolectric tests for the remaining account screens: switching accounts, account recovery, login
 * feedback, the country-code picker, social and one-key login, and the avatar. Before each test,
 * setUp points AppConfig at the shared server, binds the core service, grants the permissions
 * these screens use and registers the content provider. Flows that cross several screens are
 * chained by hand. The test takes the intent a screen started, builds the next activity from it
 * and, where a result is expected, passes the result back with receiveResult or relayResult.
 * Private helpers find list rows and clickable spans by walking view trees.
 */
package me.zennerel.user.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.download.Md5Util
import app.service.ServiceLocator
import app.user.route.SharePlatform
import cn.jiguang.verifysdk.api.JVerificationInterface
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.CountryCodeActivity
import me.zennerel.user.account.activity.LoginFeedbackActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import me.zennerel.user.account.activity.SwitchAccountActivity
import me.zennerel.user.account.findaccount.FindCheckActivity
import me.zennerel.user.account.findaccount.FindIdCardCheckActivity
import me.zennerel.user.account.findaccount.FindResetPasswordActivity
import me.zennerel.user.account.findaccount.FindTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File

/** Switch account, recover an account, login feedback, country code, social and one-key login, the avatar. */
@RunWith(RobolectricTestRunner::class)
class AccountMoreTest {

    /**
     * A getter on the shared AccountBackend, so users, tokens and the request log carry over
     * between tests.
     */
    private val backend get() = AccountBackend.backend

    @Before
    fun setUp() {
        AppConfig.baseUrl = backend.baseUrl()
        bindCoreService()
        // The permissions are granted up front, so permission checks on the camera, storage and
        // phone-state paths pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        // The system creates the manifest's providers (the social platforms' registry) at start; Robolectric doesn't.
        Robolectric.setupContentProvider(me.zennerel.socialize.core.SocializationProvider::class.java, "me.zennerel.twoapp.socialize")
    }

    @Test
    fun switchingToAnAccountWhoseSessionEndedKeepsTheCurrentOne() {
        val cat = backend.state.addUser("cat", "13700000003", Md5Util.md5Hex("secret3"))
        val dan = backend.state.addUser("dan", "13700000004", Md5Util.md5Hex("secret4"))
        // cat signs in first and dan second, so dan is the current account when the switch screen
        // opens.
        passwordLogin("13700000003", "secret3")
        passwordLogin("13700000004", "secret4")
        // tokens maps token to user id; removing every entry whose value is cat's id makes the
        // server refuse cat's saved token.
        backend.state.tokens.values.removeIf { it == cat.userId }

        val switch = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        layout(switch)
        rowWithText(switch.findViewById(R.id.rc_switch_account), "cat").performClick()
        // The refused token shows up in the log as a 401 on /oauth/touch, which is the trigger for
        // the check below.
        waitFor { backend.requests().any { it.startsWith("POST /oauth/touch 401") } }
        // After the refusal the current account must still be dan, and the switch screen must stay
        // open.
        waitFor { UserSession.getCurrentUserId() == dan.userId }
        assertFalse(switch.isFinishing)
    }

    @Test
    fun recoveringAnAccountByRealNameAndIdCardSetsANewPassword() {
        val eve = backend.state.addUser("eve", "13700000005", Md5Util.md5Hex("old-pass"))
        // The real name and ID number stored here are what the ID-card step must match.
        AccountBackend.accounts.setIdentity(eve.userId, "Eve Li", "110101199001011234")
        val check = Robolectric.buildActivity(FindCheckActivity::class.java).setup().get()
        // The account field takes the user id as text.
        check.binding.etAccount.setText(eve.userId.toString())
        idle()
        check.binding.tvNext.performClick()
        val toType = waitForStart(check)
        val type = Robolectric.buildActivity(FindTypeActivity::class.java, toType).setup().get()
        layout(type)
        clickSpan(type.binding.recyclerView.getChildAt(0))  // the first way: real name and ID card
        // waitForStart gives the intent the previous screen started, and the next screen of the
        // recovery chain is built from it.
        val idCheck = Robolectric.buildActivity(FindIdCardCheckActivity::class.java, waitForStart(type)).setup().get()
        idCheck.binding.secondInput.setText("Eve Li")
        idCheck.binding.firstInput.setText("110101199001011234")
        idle()
        // The click on secondLabel submits the name and ID number; a match leads to the reset
        // screen.
        idCheck.binding.secondLabel.performClick()
        val reset = Robolectric.buildActivity(FindResetPasswordActivity::class.java, waitForStart(idCheck)).setup().get()
        reset.binding.nameInput.setText("new-pass1")
        // Both fields get the same value, so the new password and its repeat agree.
        reset.binding.passwordInput.setText("new-pass1")
        idle()
        reset.binding.confirmText.performClick()
        // eve is the object the server holds, so its password field changes to the MD5 hex of
        // "new-pass1" once the reset reaches the server.
        waitFor { eve.password == Md5Util.md5Hex("new-pass1") }
    }

    @Test
    fun anAccountCutBelowThreeCharactersDisablesNext() {
        val check = Robolectric.buildActivity(FindCheckActivity::class.java).setup().get()
        check.binding.etAccount.setText("abcd")
        idle()
        // Four characters enable Next; cutting to two, below three, disables it again.
        assertTrue(check.binding.tvNext.isEnabled)
        check.binding.etAccount.setText("ab")
        idle()
        assertFalse(check.binding.tvNext.isEnabled)
    }

    @Test
    fun aPickedCountryCodeDroppedByTheAccountModeNoLongerShows() {
        val check = Robolectric.buildActivity(FindCheckActivity::class.java).setup().get()
        // Advances the main looper clock by 300 ms before each click on tvFindType, so mode
        // switches in a row are spaced out in time; idle() then lets the switch take effect.
        fun switchMode() { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); check.binding.tvFindType.performClick(); idle() }
        switchMode()  // to phone mode
        check.binding.tvCountryCode.performClick()
        // Keeps the started intent so that the picker's result can be delivered against it further
        // down.
        val started = shadowOf(check).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CountryCodeActivity::class.java, started.intent).setup().get()
        typeIn(picker, R.id.et_search, "Brazil")
        layout(picker)
        picker.findViewById<RecyclerView>(R.id.rv_main).getChildAt(0).performClick()
        idle()
        // Passes the picker's result code and intent back to the find screen as the answer to that
        // request.
        shadowOf(check).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The picker returns "55", as the search test below asserts, and the field shows it as
        // "+55".
        assertEquals("+55", check.binding.tvCountryCode.text.toString())
        switchMode()  // to account mode, which drops the code
        switchMode()  // back to phone mode
        // After going to account mode and back, the field shows the placeholder string again
        // instead of "+55".
        assertEquals(check.getString(R.string.user_acct_country_code), check.binding.tvCountryCode.text.toString())
    }

    @Test
    fun twoDifferentNewPasswordsAreRefusedAndNothingIsSent() {
        val gus = backend.state.addUser("gus", "13700000007", Md5Util.md5Hex("old-pass"))
        val reset = Robolectric.buildActivity(FindResetPasswordActivity::class.java,
            Intent().putExtra("userId", gus.userId).putExtra("token", "any")).setup().get()
        reset.binding.nameInput.setText("new-pass1")
        reset.binding.passwordInput.setText("new-pass2")
        idle()
        reset.binding.confirmText.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(reset.getString(R.string.user_password_check_error_both), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        // No logged request mentions reset/password, so the mismatch stopped the flow on the
        // device.
        assertFalse(backend.requests().any { it.contains("reset/password") })
    }

    @Test
    fun aWrongIdCardIsCountedAndAnUnknownAccountIsRefused() {
        val fay = backend.state.addUser("fay", "13700000006", "")
        // The stored ID number ends in 5678, and the one typed below ends in 9999, so the check
        // must fail.
        AccountBackend.accounts.setIdentity(fay.userId, "Fay Wu", "110101199001015678")
        val idCheck = Robolectric.buildActivity(FindIdCardCheckActivity::class.java,
            Intent().putExtra("userId", fay.userId).putExtra("userName", "Fay Wu")).setup().get()
        idCheck.binding.secondInput.setText("Fay Wu")
        idCheck.binding.firstInput.setText("110101199001019999")
        idle()
        idCheck.binding.secondLabel.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // No screen was started after the failed check.
        assertNull(shadowOf(idCheck).nextStartedActivity)

        val check = Robolectric.buildActivity(FindCheckActivity::class.java).setup().get()
        check.binding.etAccount.setText("999999")
        idle()
        check.binding.tvNext.performClick()
        // An id the server doesn't know gets the server's "no such account" toast, and no screen
        // is started for a result.
        waitFor { ShadowToast.getTextOfLatestToast() == "no such account" }
        assertNull(shadowOf(check).nextStartedActivityForResult)
    }

    @Test
    fun loginFeedbackNeedsAnAccountThenHandsItToTheFeedbackService() {
        val feedback = Robolectric.buildActivity(LoginFeedbackActivity::class.java).setup().get()
        val next = feedback.findViewById<TextView>(R.id.btn_next)
        // An account of spaces only leaves Next disabled; a real number enables it.
        typeIn(feedback, R.id.et_account, "   ")
        assertFalse(next.isEnabled)
        typeIn(feedback, R.id.et_account, "13700000009")
        assertTrue(next.isEnabled)
        next.performClick()
        // The feedback library's extra info must carry the typed account under "userid".
        waitFor { com.alibaba.sdk.android.feedback.impl.FeedbackAPI.getAppExtInfo()?.optString("userid") == "13700000009" }
    }

    @Test
    fun countryCodeSearchReturnsTheChosenCodeAndShowsEmptyForNoMatch() {
        val picker = Robolectric.buildActivity(CountryCodeActivity::class.java).setup().get()
        // The index bar stands beside the codes, not over them.
        layout(picker)
        // The list's right edge is at or left of the index bar's left edge, so the two don't
        // overlap.
        assertTrue(picker.findViewById<View>(R.id.lv_content).right <= picker.findViewById<View>(R.id.ll_sort_key_container).left)
        typeIn(picker, R.id.et_search, "Zzz")
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.tv_search_empty).visibility)
        // With no match the empty text covers the whole list.
        layout(picker)
        // The empty text must be exactly as tall as its parent.
        picker.findViewById<View>(R.id.tv_search_empty).let { assertEquals((it.parent as View).height, it.height) }
        typeIn(picker, R.id.et_search, "Brazil")
        layout(picker)
        picker.findViewById<RecyclerView>(R.id.rv_main).getChildAt(0).performClick()
        idle()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker finishes with RESULT_OK and the bare code "55" under "country_code".
        assertEquals("55", shadowOf(picker).resultIntent.getStringExtra("country_code"))
    }

    @Test
    fun qqAndWeiboSignInThroughTheirStandInsAndWeChatIsNotInstalled() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        phone.findViewById<View>(R.id.iv_wechat_login).performClick()
        // With that app absent, the iv_wechat_login button only toasts base_not_installed, filled
        // with the app's name.
        waitFor { ShadowToast.getTextOfLatestToast() == phone.getString(R.string.base_not_installed, phone.getString(R.string.app_wechat)) }

        // Each of the other two buttons gets a fresh screen and must add exactly one successful
        // sns login to the log.
        for ((button, sns) in listOf(R.id.iv_qq_login to "qq", R.id.iv_weibo_login to "weibo")) {
            val before = backend.requests().count { it == "POST /v1/accounts/login/sns 200" }
            val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
            login.findViewById<View>(button).performClick()
            idle()
            // relayResult runs the sign-in screen the button started and passes its result back,
            // which then sends the sns login.
            relayResult(login)
            waitFor { backend.requests().count { it == "POST /v1/accounts/login/sns 200" } == before + 1 }
            // The new session must belong to the last user in the server's users.
            waitFor { UserSession.getCurrentUserId() == backend.state.users.values.last().userId }
            // The platform name is the assertion's message, so a failure tells which button broke.
            assertTrue(sns, UserSession.getCurrentUserId() != 0)
        }
    }

    @Test
    fun aQqSignUpKeepsItsPictureAsTheAvatarWhenTheProfileIsCompleted() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_qq_login).performClick()
        idle()
        relayResult(login)
        // The waitFor returns once the server's record for the current user has the QQ snsType,
        // which shows that the sign-up went through that platform.
        waitFor { backend.state.users[UserSession.getCurrentUserId()]?.snsType == SharePlatform.QQ.value }
        val qin = backend.state.users[UserSession.getCurrentUserId()]!!
        val profile = Robolectric.buildActivity(CompleteUserProfileActivity::class.java).setup().get()
        typeIn(profile, R.id.et_user_nickname, "Qin")
        pickGender(profile, 0)
        // The nickname and a gender are filled in first, which the Complete button needs here.
        profile.findViewById<View>(R.id.btn_complete).performClick()
        waitFor { profile.isFinishing }
        // The avatar sent back is his first photo's name: its address serves that picture.
        assertEquals(200, (java.net.URL(qin.avatar).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    @Test
    fun oneKeyLoginSignsInWithTheCarrierTokenAndAnUnavailableCarrierLeavesTheScreen() {
        // Starts with the carrier check off; releasing first clears any state left by an earlier
        // start.
        JVerificationInterface.available = false
        ServiceLocator.getOneKeyLogin()!!.releaseOneKeyLogin()
        idle()
        val stays = Robolectric.buildActivity(PhoneLoginActivity::class.java, Intent().putExtra("intentOneKey", true)).setup().get()
        ServiceLocator.getOneKeyLogin()!!.startOneKeyLogin()
        // The sleep gives the one-key start time to run off the main thread before the looper is
        // idled.
        Thread.sleep(300)
        idle()
        assertFalse(stays.isFinishing)
        // The trailing space matches only the plain login path, not /v1/accounts/login/sns.
        assertFalse(backend.requests().any { it.startsWith("POST /v1/accounts/login ") })

        JVerificationInterface.available = true
        ServiceLocator.getOneKeyLogin()!!.releaseOneKeyLogin()
        idle()
        val users = backend.state.users.size
        Robolectric.buildActivity(PhoneLoginActivity::class.java, Intent().putExtra("intentOneKey", true)).setup().get()
        ServiceLocator.getOneKeyLogin()!!.startOneKeyLogin()
        // With the carrier on, one new server user must appear, and the session must be that
        // user's.
        waitFor { backend.state.users.size == users + 1 && UserSession.getCurrentUserId() == backend.state.users.values.last().userId }
    }

    @Test
    fun theAvatarIsPickedCroppedAndUploadedAndAFailedCropIsReported() {
        val gus = backend.state.addUser(null, "13700000008", "")
        // A real token issued for gus goes into the session, so the profile screen's upload
        // requests are accepted.
        UserSession.updateAccessToken(me.zennerel.model.data.user.AuthToken(backend.state.issueToken(gus.userId), "", "Bearer"), false)
        val profile = Robolectric.buildActivity(CompleteUserProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.fl_portrait).performClick()
        idle()
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals("me.zennerel.common.activity.AlbumCompatActivity", pick.intent.component!!.className)
        // Any 2048 bytes serve as the picked photo, because the crop step is answered by the test.
        val photo = File(profile.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The picked path is returned under "album_result", as a one-item list.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        idle()
        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.component!!.className)

        // A crop result with no output Uri must be reported with the cut-failed toast.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        waitFor { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.user_profile_upload_cut_failed) }

        val cropped = File(profile.cacheDir, "cropped.jpg").apply { writeBytes(photo.readBytes()) }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(cropped)))
        waitFor { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.user_profile_upload_photo_success) }
        // The upload first asks the server for a file-store token, seen as a GET on /v1/fs/tokens.
        assertTrue(backend.requests().any { it.startsWith("GET /v1/fs/tokens") })
    }

    /** Runs the activity that [caller] started for a result, and the ones it starts, handing each result back. */
    private fun relayResult(caller: Activity) {
        // If the caller started nothing for a result, there is nothing to relay.
        val started = shadowOf(caller).nextStartedActivityForResult ?: return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.intent.component!!.className) as Class<Activity>
        val a = Robolectric.buildActivity(cls, started.intent).setup().get()
        // Gives the started screen up to 5 seconds to finish, idling the looper every 10 ms.
        val end = System.currentTimeMillis() + 5000
        while (!a.isFinishing && System.currentTimeMillis() < end) {
            idle()
            // If this screen starts its own screen for a result, that one is relayed first, so
            // nested sign-in steps run depth first.
            if (shadowOf(a).peekNextStartedActivityForResult() != null) relayResult(a)
            Thread.sleep(10)
        }
        // The caller gets whatever result code and intent the screen holds when the loop ends,
        // even if the time ran out before it finished.
        shadowOf(caller).receiveResult(started.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        idle()
    }

    private fun clickSpan(row: View) {
        val texts = ArrayList<TextView>()
        fun find(v: View) { if (v is TextView) texts.add(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        find(row)
        // Takes the first TextView, depth first, whose text is Spanned; first() throws if there is
        // none.
        val tv = texts.first { it.text is android.text.Spanned }
        (tv.text as android.text.Spanned).getSpans(0, tv.text.length, android.text.style.ClickableSpan::class.java).first().onClick(tv)
        idle()
    }

    private fun rowWithText(list: RecyclerView, text: String): View {
        // Goes through every adapter position, because a row is only a child of the list while it
        // is bound.
        for (p in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(p)  // rows below the screen are bound only when scrolled to
            // Measures and lays out the whole window at exactly 1080 by 1920, so the scroll binds
            // rows before the children are read.
            list.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.rootView.layout(0, 0, 1080, 1920)
            idle()
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                val texts = ArrayList<String>()
                collect(row, texts)
                // A row matches if any of its texts contains the wanted text, so "cat" also
                // matches a longer name.
                if (texts.any { it.contains(text) }) return row
            }
        }
        // On failure the message lists the texts of the rows bound at that moment.
        throw AssertionError("no row with '$text' among " + (0 until list.childCount).map { ArrayList<String>().apply { collect(list.getChildAt(it), this) } })
    }

    private fun collect(v: View, out: MutableList<String>) {
        // Collects depth first, so a row's texts come in view-tree order.
        if (v is TextView) out.add(v.text.toString())
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /**
     * Points to JUnit's assertNull, which the imports above don't include.
     */
    private fun assertNull(o: Any?) = org.junit.Assert.assertNull(o)
}
