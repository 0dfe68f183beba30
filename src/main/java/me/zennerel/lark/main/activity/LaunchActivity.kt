/*
 * Runs the app's launch screen: it checks the app's signature, puts any push data into a
 * MainBundle under the "mb" extra, and then walks through permission prompts before handing off to
 * LaunchPresenter. The steps run in a set order. The phone-state check comes first, and its
 * callbacks lead to the location check, whose branches each end in presenter.startInit(). Each
 * prompt is shown only when the presenter reports its interval as expired, and the matching
 * AppSettings timestamp is recorded when the prompt is shown. The presenter owns the delayed jump
 * to the next page: tapping the ad cancels it, and onDestroy cancels it and clears disposables.
 */
package me.zennerel.lark.main.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.service.ServiceLocator
import app.permission.requestFromSetting
import app.permission.requestPermission
import app.permission.shouldShowRationale
import app.core.base.security.SecurityGuard
import app.core.base.security.SignatureVerifier
import app.core.base.util.ActivityUtil
import app.core.base.util.ImageLoadUtil
import app.ui.util.LogUtil
import app.core.base.util.ToastUtil
import app.ui.util.clickJitter
import app.ui.util.toJsonString
import app.callstate.AppConfig
import app.core.common.AppEnv
import app.core.common.manager.permission.PermissionDialogTexts
import app.core.common.manager.permission.PermissionGuide
import app.core.common.manager.permission.PermissionRequester
import app.permission2.PermissionType
import app.settings.AppSettings
import app.launch.LaunchPresenter
import kotlinx.coroutines.launch
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.main.MainBundle
import me.zennerel.twoapp.R
import org.json.JSONObject

class LaunchActivity : BaseActivity() {
    /**
     * Stays null when the signature check fails, so every presenter?. call on that path does
     * nothing.
     */
    var presenter: LaunchPresenter? = null
    /**
     * Created on first use by findViewCached and maps a view id to its view.
     */
    private var viewCache91: java.util.HashMap<Int, View?>? = null

    override fun isCallCheckSkipped(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Continues when the signature matches the expected value from AppConfig, or when AppEnv
        // allows the check to be skipped.
        if (SignatureVerifier(this).verify(AppConfig.appSignature()) || AppEnv.skipSignatureCheck()) {
            ActivityUtil.layoutFullScreen(this, android.R.color.transparent)
            setContentView(R.layout.activity_launch)
            // Replaces the intent's "mb" extra before the presenter exists, so later readers of
            // this intent, such as handlePushIntent, see the rebuilt bundle.
            initPushData()
            presenter = LaunchPresenter(this)
            // An existing task brought to front needs no new launch flow
            if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
                presenter?.loadCommonSettings()
                checkPhoneStatePermission()
            } else {
                finish()
            }
        } else {
            ToastUtil.toastLong(this, SignatureFailedMessage(this))
            finish()
        }
        // Runs on every path, including after finish() has been called.
        SecurityGuard.init(AppConfig.securityConfig())
    }

    fun checkLocationPermission() {
        // The location prompt appears only when the presenter reports the splash interval as
        // expired; otherwise startup continues straight to startInit.
        if (presenter?.isSplashExpired() == true) {
            lifecycleScope.launch {
                // The timestamp is saved before the request, so the next expiry check counts from
                // this prompt.
                AppSettings.locationPermissionGuideTimeStamp = System.currentTimeMillis()
                val granted = requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                // Looks up the PermissionType to get a request code for reporting; if no entry
                // matches, no result is reported.
                val permissionType = PermissionType.values().firstOrNull {
                    it.manifestPermission == Manifest.permission.ACCESS_FINE_LOCATION
                }
                if (permissionType != null) {
                    PermissionGuide.reportPermissionResult(javaClass.simpleName, permissionType.requestCode, granted)
                }
                // With Android's permission model, a denial with no rationale to show usually
                // means the system dialog will not appear again, so a guide dialog offers the
                // settings screen instead.
                if (!granted && !shouldShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionGuide.showGuideDialog(this@LaunchActivity, Manifest.permission.ACCESS_FINE_LOCATION, {
                        presenter?.startInit()
                    }, {
                        lifecycleScope.launch {
                            // The settings result is not used; startup continues either way.
                            requestFromSetting(Manifest.permission.ACCESS_FINE_LOCATION).allGranted()
                            presenter?.startInit()
                        }
                    })
                } else {
                    presenter?.startInit()
                }
            }
        } else {
            presenter?.startInit()
        }

    }

    override fun onDestroy() {
        // The pending jump is cancelled first so the presenter does not navigate away from an
        // activity that is being destroyed.
        presenter?.cancelDelayedJump()
        presenter?.clearDisposables()
        super.onDestroy()
    }

    fun checkPhoneStatePermission() {
        // Shows the phone-state prompt only when isUpdateExpired is true; otherwise it moves on to
        // the location check.
        if (presenter?.isUpdateExpired() == true) {
            AppSettings.phonePermissionGuideTimeStamp = System.currentTimeMillis()
            // On grant, this check runs again; on denial or dismissal, it moves on to the location
            // check.
            PermissionRequester.requestPermissionWithGuideAndSetting(this, Manifest.permission.READ_PHONE_STATE, OnPhoneStateGranted(this), OnPhoneStateDenied(this),
                    PermissionDialogTexts(getString(R.string.permission_phone_state_title, getString(R.string.application_name)),
                            getString(R.string.permission_phone_state_message, getString(R.string.application_name)),
                            getString(R.string.cancel),
                            getString(R.string.permission_dialog_confirm)), OnPhoneStateDismissed(this))
        } else {
            checkLocationPermission()
        }
    }

    fun handlePushIntent() {
        // Passes the current intent, with the rebuilt "mb" extra, to the main service, if one is
        // available.
        ServiceLocator.mainService()?.openMainWithIntent(this, intent)
    }

    // Collects push fields from plain extras, the "ext" payload or a passed MainBundle
    fun initPushData() {
        LogUtil.logError("push->init->${intent.extras.toJsonString()}")
        // pushType, the first key, decides whether a source produced data; each fallback below
        // runs only while it is still empty.
        val nuIntentKey = arrayListOf("pushType", "pushMsg")
        val jsonObject = JSONObject()
        intent.extras?.let {
            nuIntentKey.forEach {
                val v = intent.extras?.getString(it)
                if (!v.isNullOrEmpty()) {
                    jsonObject.put(it, v)
                }
            }
        }
        // First fallback: a JSON string in the "ext" extra. optString stores a missing key as an
        // empty string.
        if (jsonObject.optString(nuIntentKey.first()).isNullOrEmpty()) {
            val ext = intent.extras?.getString("ext")
            if (!ext.isNullOrEmpty()) {
                val extJson = JSONObject(intent.extras?.getString("ext"))
                nuIntentKey.forEach {
                    jsonObject.put(it, extJson.optString(it))
                }

            }
        }
        // Second fallback: an existing "mb" extra turned into JSON. The code tries its "extra"
        // field, then an "ext" object nested inside that field, then the bundle's own top-level
        // fields.
        if (jsonObject.optString(nuIntentKey.first()).isNullOrEmpty()) {
            if (intent.extras?.get("mb") != null) {
                val jp = intent.extras?.get("mb").toJsonString()
                val thinkingJson = JSONObject(jp)
                val extra = thinkingJson.optString("extra")
                if (!extra.isNullOrEmpty()) {
                    val extJson = JSONObject(extra)
                    nuIntentKey.forEach {
                        jsonObject.put(it, extJson.optString(it))
                    }
                }
                if (jsonObject.optString(nuIntentKey.first()).isNullOrEmpty()) {
                    if (!extra.isNullOrEmpty()) {
                        val ext = JSONObject(extra).optString("ext")
                        if (!ext.isNullOrEmpty()) {
                            val extJson = JSONObject(ext)
                            nuIntentKey.forEach {
                                jsonObject.put(it, extJson.optString(it))
                            }
                        }
                    }
                }
                if (jsonObject.optString(nuIntentKey.first()).isNullOrEmpty()) {
                    nuIntentKey.forEach {
                        jsonObject.put(it, thinkingJson.optString(it))
                    }
                }
            }
        }
        // Always replaces "mb". For example, extras pushType="3" and pushMsg="x" give extra
        // {"pushType":"3","pushMsg":"x"}; with no push data found, extra is "{}".
        val mb = MainBundle()
        mb.extra = jsonObject.toString()
        intent.putExtra("mb", mb)

        LogUtil.logError("push->jsonObject->${jsonObject.toJsonString()}")
        LogUtil.logError("push->${intent.extras.toJsonString()}")
    }

    fun showAd(ad: ADs.AD?) {
        (findViewCached(me.zennerel.lark.R.id.iv_ad) as ImageView).clickJitter {
            presenter?.cancelDelayedJump()
            presenter?.routeToNextPage(ad)
        }
        ActivityUtil.enterImmersiveMode(this)
        ImageLoadUtil.loadUrl(findViewCached(me.zennerel.lark.R.id.iv_ad) as ImageView, ad?.image.orEmpty())
        // If the ad is not tapped, the presenter's scheduled jump moves on.
        presenter?.scheduleDelayedJump()
    }

    fun findViewCached(id: Int): View? {
        // The map is created on first call.
        viewCache91 ?: run { viewCache91 = HashMap<Int, View?>() }
        return viewCache91!![id]
                ?: run { findViewById<View>(id).also { viewCache91!![id] = it } }
    }

    class SignatureFailedMessage(val activity: LaunchActivity) : Function0<String> {
        override fun invoke(): String {
            return activity.getString(R.string.app_signature_check_failed)
        }
    }

    /**
     * Runs the phone-state check again, which moves on to the location check once isUpdateExpired
     * no longer returns true.
     */
    class OnPhoneStateGranted(val activity: LaunchActivity) : Function0<Unit> {
        override fun invoke() {
            activity.checkPhoneStatePermission()
        }
    }

    class OnPhoneStateDenied(val activity: LaunchActivity) : Function0<Unit> {
        override fun invoke() {
            activity.checkLocationPermission()
        }
    }

    class OnPhoneStateDismissed(val activity: LaunchActivity) : Function0<Unit> {
        override fun invoke() {
            activity.checkLocationPermission()
        }
    }
}
