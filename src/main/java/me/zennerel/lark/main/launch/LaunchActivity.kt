/*
 * Runs the app's launch screen. First it checks that the activity is the task root and that the
 * signature matches, and it may play a splash video. It then waits for clause agreement before it
 * reads push extras, starts SDKs and background work, and registers the view-model observers. The
 * ad LiveData chooses between showing an ad and signing in straight away. The sign-in result
 * chooses between signing in and opening a login screen, and errors or the captcha flag lead to
 * clipboard or share parsing. The job field is shared by showAd, the ad click and onDestroy so the
 * delayed sign-in can be cancelled.
 */
package me.zennerel.lark.main.launch

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.startup.AppInitializer
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bugtags.library.Bugtags
import com.bugtags.library.BugtagsOptions
import kotlinx.android.synthetic.main.activity_launch.iv_ad
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.zennerel.common.device.DeviceUtils
import me.zennerel.common.security.FridaCheckUtil
import me.zennerel.common.security.SignatureChecker
import me.zennerel.common.service.ServiceProvider
import me.zennerel.common.util.Gsons
import me.zennerel.common.util.StatusBarUtil
import me.zennerel.common.util.buildImageUrl
import me.zennerel.common.util.click
import app.ui.util.load
import me.zennerel.common.util.log
import me.zennerel.common.util.observeNonNull
import app.ui.util.showToast
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.core.workmanager.AppActiveBytedanceWork
import me.zennerel.core.workmanager.AppActiveWork
import me.zennerel.core.workmanager.ServiceWork
import me.zennerel.lark.LarkInitial
import me.zennerel.lark.databinding.ActivityLaunchBinding
import me.zennerel.lark.main.viewmodel.LaunchViewModel
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.main.MainBundle
import app.callstate.AppConfig
import me.zennerel.shared.BuildInfo
import me.zennerel.shared.clipboard.ParseClipboardUtility
import me.zennerel.shared.crash.UCrashUtils
import me.zennerel.shared.pref.AppPref
import me.zennerel.shared.push.PushHelper
import me.zennerel.twoapp.R
import me.zennerel.ui.dialog.auth.AuthTipDialog
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import org.json.JSONObject

class LaunchActivity : BaseBindingActivity<ActivityLaunchBinding>() {

    override val layoutId: Int
        get() = R.layout.activity_launch

    override fun ignorePendingCall(): Boolean {
        return true
    }

    private val viewModel: LaunchViewModel by viewModels()

    /**
     * Created lazily, but onResume, onStop and onDestroy all touch it, so it is created even when
     * no video is bound.
     */
    private val mediaPlayerManager by lazy { object : MediaPlayerManager() {} }

    /**
     * Holds the coroutine started by showAd, so the ad click and onDestroy can cancel the pending
     * automatic sign-in.
     */
    private var job: Job? = null

    private fun initBugtags() {
        val options = BugtagsOptions.Builder()
                .logLevel(5) // 设置 log 输出级别
                .trackingLocation(false)  // 是否获取位置
                .build()
        // A failure to start Bugtags is logged and swallowed, so the launch goes on without it.
        try {
            // bugtags start
            Bugtags.start("", application, 0, options)
        } catch (e: Exception) {
            log("init bugtags error", e)
        }
    }

    private fun initObserve() {
        // Both states are observed with the loading and error UI turned off, so the launch screen
        // stays bare while requests run.
        observeNetworkState(viewModel.networkState(), showLoading = false, showError = false)
        observeNetworkState(viewModel.errorState(), showLoading = false, showError = false)
        // An adsId of 0 skips the ad and signs in without the ad flag. Any other value, including
        // null data, goes through showAd.
        observeNonNull(viewModel.adData()) { data ->
            if (data?.adsId == 0) {
                autoSignInOrLogin(false)
            } else {
                showAd(data)
            }
        }
        observeNonNull(viewModel.signedIn()) { isLogin ->
            if (isLogin) {
                viewModel.signIn()
            } else {
                jumpToLogin()
            }
        }
        // A null code or 40101 skips clipboard parsing; every other code, for example 500, runs
        // it.
        observeNonNull(viewModel.errorState()) { data ->
            if (data.code != null && data.code != 40101) {
                parseClipboardActivity()
            }
        }
        // When a captcha is needed, GetCaptchaActivity opens with what_intent 8 and intentIsFresh
        // 0; otherwise the shared or copied content is parsed.
        observeNonNull(viewModel.needCaptcha()) { isLogin ->
            if (isLogin) {
                Intent(this, GetCaptchaActivity::class.java).also {
                    it.putExtra("what_intent", 8)
                    it.putExtra("intentIsFresh", 0)
                    startActivity(it)
                }
            } else {
                parseClipboardActivity()
            }
        }
    }

    private fun initAfterPermission() {
        // 用户协议同意后再处理推送和启动任务
        showClauseDialog {
            parsePushIntent()
            // An intent flagged as brought-to-front reuses a running task, so the startup work is
            // skipped and this screen closes. The observers below are still registered in both
            // branches.
            if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
                doInitialTask()
            } else {
                //关闭启动页
                finish()
            }
            // Observers are registered only after agreement and after doInitialTask has asked the
            // view model for data.
            initObserve()
        }
    }

    private fun jumpToLogin() {
        // A loginType of 1 picks the phone login screen; any other value picks the default login
        // screen.
        val intent: Intent = if (AppPref.loginType() == 1) {
            Intent(this, PhoneLoginActivity::class.java)
        } else {
            Intent(this, LoginActivity::class.java)
        }
        // The ad is handed on only when ads are enabled and already loaded, so the login screen
        // can show it.
        if (viewModel.isAdEnabled()) {
            val data: ADs.AD? = viewModel.adData().value
            if (data != null) {
                intent.putExtra("", data)
            }
        }
        intent.putExtra("intentOneKey", true)
        startActivity(intent)
        // Finishing here keeps the back button from returning to the launch screen.
        finish()
    }

    /**
     * Gathers push fields into one JSON object. Each later source is read only while the value for
     * the last key is still empty, so the first source that fills it wins.
     */
    private fun parsePushIntent() {
        val bundleKeys = arrayListOf<String>()
        val jsonObject = JSONObject()
        intent.extras?.apply {
            bundleKeys.forEach {
                val item = getString(it)
                if (!item.isNullOrEmpty()) {
                    jsonObject.put(it, item)
                }
            }
        }
        // Second source: a JSON string extra whose fields are copied key by key, with missing ones
        // stored as empty strings.
        if (jsonObject.optString(bundleKeys.last()).isEmpty()) {
            val data = intent.extras?.getString("")
            if (!data.isNullOrEmpty()) {
                val transformObjectData = JSONObject(intent.extras?.getString(""))
                bundleKeys.forEach {
                    jsonObject.put(it, transformObjectData.optString(it))
                }
            }
        }
        // Third source: the raw extra turned into JSON by Gsons, whose nested extra string is
        // tried first.
        if (jsonObject.optString(bundleKeys.last()).isEmpty()) {
            val extra = intent.extras?.get("")
            if (extra != null) {
                val transform = JSONObject(Gsons.transform(intent.extras?.get("")))
                val extraStr = transform.optString("extra")
                if (!extraStr.isNullOrEmpty()) {
                    val object2 = JSONObject(extraStr)
                    bundleKeys.forEach {
                        jsonObject.put(it, object2.optString(it))
                    }
                }
                // Next, a JSON string nested inside that extra string is tried.
                if (jsonObject.optString(bundleKeys.last()).isEmpty() && !extraStr.isNullOrEmpty()) {
                    val data = JSONObject(extraStr).optString("")
                    if (!data.isNullOrEmpty()) {
                        val object2 = JSONObject(data)
                        bundleKeys.forEach {
                            jsonObject.put(it, object2.optString(it))
                        }
                    }
                }
                // Last resort: the top-level fields of the transformed extra.
                if (jsonObject.optString(bundleKeys.last()).isEmpty()) {
                    bundleKeys.forEach {
                        jsonObject.put(it, transform.optString(it))
                    }
                }
            }
        }
        // Whatever was gathered, even an empty object, is stored as a JSON string in
        // MainBundle.extra.
        intent.putExtra("", MainBundle().also { mb -> mb.extra = jsonObject.toString() })
        log("push->jsonObject->${Gsons.transform(jsonObject)}")
        log("push->${Gsons.transform(intent.extras)}")
    }

    private fun requestAppActive() {
        // Nothing is enqueued once the activation has been reported. A build can enqueue both
        // requests if its channel matches both checks.
        if (!AppPref.isAppActiveReported()) {
            if (BuildInfo.channel() == "bilibili" || BuildInfo.channel() == "bilibili1") {
                WorkManager.getInstance(AppConfig.application()).enqueue(OneTimeWorkRequestBuilder<AppActiveWork>()
                        .setInputData(Data.Builder().putInt("convType", 1).build())
                        .build())
            }
            if (BuildInfo.isBytedanceChannel()) {
                WorkManager.getInstance(AppConfig.application()).enqueue(OneTimeWorkRequestBuilder<AppActiveBytedanceWork>()
                        .setInputData(Data.Builder().putInt("convType", 0).build())
                        .build())
            }
        }
    }

    private fun parseClipboardActivity() {
        // Share intents go to the universal-link parser. Every other intent goes to the clipboard
        // parser, with processors chosen from the intent and the ad attached only when ads are
        // enabled.
        if (intent?.action == Intent.ACTION_SEND ||
                intent?.action == Intent.ACTION_SEND_MULTIPLE) {
            ServiceProvider.universalLinksParseUtility()?.parse(this, intent)
            UCrashUtils.updateBootTime(DeviceUtils.getLastBootTime(AppConfig.application()))
        } else {
            val clipBoardParse = ParseClipboardUtility.getInstance()
            clipBoardParse.setProcessors(ParseClipboardUtility.getProcessors(intent))
            clipBoardParse.setAd(if (viewModel.isAdEnabled()) viewModel.adData().value else null)
            clipBoardParse.parse(this, false, true, true)
            UCrashUtils.updateBootTime(DeviceUtils.getLastBootTime(AppConfig.application()))
        }
    }

    override fun init() {
        // A launch that is not the task root finishes at once, so a second copy never runs the
        // startup flow.
        if (!isTaskRoot) {
            finish()
            return
        }
        StatusBarUtil.setColor(this, android.R.color.transparent)
        if (checkSign()) {
            if (FridaCheckUtil.isIdentify()) {
                // A positive Frida check only shows a warning toast; the launch goes on.
                showToast(this, R.string.common_anti_root_app_will_potential_risks)
            }
            // When the stored last version code differs from 300350, the splash video plays and
            // initAfterPermission runs from the player's callback; otherwise it runs at once.
            if (AppPref.lastVersionCode() != 300350) {
                binding.ivAd.visibility = View.GONE
                binding.svContent.visibility = View.VISIBLE
                mediaPlayerManager.bind("android.resource://$packageName/raw/splash", binding.svContent, binding.ivVoice, this) {
                    initAfterPermission()
                }
            } else {
                initAfterPermission()
            }
        } else {
            showToast(this) {
                getString(R.string.app_signature_check_failed)
            }
            finish()
        }
    }

    override fun onDestroy() {
        // The player and the pending sign-in job are released before super.onDestroy, so no
        // callback reaches a destroyed activity.
        mediaPlayerManager.onDestroy(this)
        job?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayerManager.onResume()
    }

    override fun onStop() {
        super.onStop()
        mediaPlayerManager.onStop()
    }

    /**
     * Passes when the signature matches the configured one, or always in debug builds.
     */
    private fun checkSign(): Boolean {
        return SignatureChecker(this).isAppReliable(AppConfig.appSignature()) ||
                BuildInfo.isDebug()
    }

    private fun doInitialTask() {
        // SDKs start first, then activation reporting, data loading, service work and the
        // LarkInitial component, in that order.
        initOther()
        requestAppActive()
        viewModel.initData()

        WorkManager.getInstance(AppConfig.application()).enqueue(OneTimeWorkRequestBuilder<ServiceWork>().build())
        viewModel.initService()
        AppInitializer.getInstance(this).initializeComponent(LarkInitial::class.java)
    }

    private fun initOther() {
        UCrashUtils.init(application, true, "two", "", 300350)
        ServiceProvider.webKitUtility()?.init(AppConfig.application())
        ServiceProvider.universalLinksParseUtility()?.init(AppConfig.application())
        // IM reconnection is skipped in debug builds.
        if (!BuildInfo.isDebug()) {
            ServiceProvider.rongCloudIMUtility()?.allReconnect()
        }
        initBugtags()
        FeedbackAPI.init(AppConfig.application(), "", "")
        PushHelper.init(AppConfig.application())
    }

    private fun showClauseDialog(agree: () -> Unit) {
        // Once the clause has been agreed, the callback runs at once; otherwise the dialog holds
        // it until the user agrees.
        if (AppPref.isClauseAgreed()) {
            agree.invoke()
            return
        }
        val dialog = AuthTipDialog.newInstance()
        dialog.setAgree(agree)
        showDialog(dialog)
    }

    private fun showAd(data: ADs.AD?) {
        // Tapping the ad cancels the timer and signs in with the ad flag set.
        iv_ad.click {
            job?.cancel()
            autoSignInOrLogin(true)
        }
        // A blank image URL signs in at once. Otherwise the image loads and sign-in follows after
        // 2 × 1000 = 2000 ms unless the ad is tapped first.
        if (data?.image.isNullOrBlank()) {
            job = lifecycleScope.launch {
                autoSignInOrLogin(false)
            }
        } else {
            iv_ad.load(buildImageUrl(data?.image))
            job = lifecycleScope.launch {
                delay(2 * 1000)
                autoSignInOrLogin(false)
            }
        }
    }

    private fun autoSignInOrLogin(isNeedAd: Boolean) {
        viewModel.autoSignInOrLogin(isNeedAd)
    }
}
