/*
 * Reports the device's offline push token to the TIM SDK once per process, choosing a numeric
 * business ID from the push channel detected for the device and from AppConfig.isDebug().
 * reportToken() falls back to the token stored in AppSettings and skips when TIM has no logged-in
 * user. Only the success callback marks the token reported and stores it back to AppSettings, so
 * failures and skipped calls allow a later retry.
 */
package app.push

import app.callstate.AppConfig
import app.rx.EventBus
import app.settings.AppSettings
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushToken
import me.zennerel.core.device.DeviceHelper

object PushTokenManager {
    var pushToken: String? = null
    // 1. 腾讯云 2. 华为 3. oppo  4. vivo
    var pushChannel: Int = 0
        set(value) {
            field = value
            // Channels 1 to 4 each map to a fixed debug or release ID; any other value leaves
            // businessId unchanged.
            businessId = if (field == 1) {
                if (AppConfig.isDebug()) 10498L else 10499L
            } else if(field == 2){
                if (AppConfig.isDebug()) 13532L else 13519L
            } else if(field == 3){
                if (AppConfig.isDebug()) 10345L else 10340L
            } else if(field == 4){
                if (AppConfig.isDebug()) 13569L else 10352L
            } else {
                businessId
            }
        }

    private var businessId: Long = 0
    private var tokenReported: Boolean = false

    fun postBindPushTokenEvent() {
        if (pushToken.isNullOrEmpty()) {
            LogUtil.logWarning("push token is empty")
            return
        }
        EventBus.getInstance().send(BindPushTokenEvent(pushToken))
    }

    fun reportToken() {
        var token = pushToken?.takeIf { it.isNotBlank() } ?: ""
        // A blank in-memory token falls back to the stored one from AppSettings.
        if (token.isBlank() && AppSettings.pushToken.isNotBlank())
            token = AppSettings.pushToken
        if (tokenReported) {
            LogUtil.logTrace("push token is already set")
            return
        }
        if (token.isEmpty()) {
            tokenReported = false
            LogUtil.logWarning("push token is empty")
            return
        }
        // Device checks run in this order, so a device matching several gets the first; the setter
        // then updates businessId before it is used below.
        pushChannel = if(DeviceHelper.isEmui()){
            2
        } else if(DeviceHelper.isOppo()){
            3
        } else if(DeviceHelper.isVivo()){
            4
        } else {
            1
        }

        val loginUser = TIMManager.getInstance().loginUser
        if (loginUser == null || loginUser.isEmpty()) {
            LogUtil.logTrace("tim not login, ignore")
        } else {
            LogUtil.logInfo("setOfflinePushToken $businessId $token")
            TIMManager.getInstance().setOfflinePushToken(TIMOfflinePushToken(businessId, token), OfflinePushCallback(token))
        }
    }

    private class OfflinePushCallback(val token: String) : TIMCallBack {
        override fun onError(code: Int, desc: String) {
            LogUtil.logError("setOfflinePushToken onError : $desc")
        }

        override fun onSuccess() {
            LogUtil.logInfo("setOfflinePushToken onSuccess")
            tokenReported = true
            AppSettings.pushToken = token.stringOrDefault()
        }
    }

    fun checkAndReport() {
        // Returns early only when both the in-memory and stored tokens are blank; reportToken()
        // still applies its reported and login checks.
        if (pushToken.isNullOrBlank() && AppSettings.pushToken.isBlank()) {
            LogUtil.logWarning("push token is null or blank")
            return
        }

        reportToken()
    }
}
