/*
 * Sets up OPPO push while the content provider is created, reading the app key and secret from
 * manifest meta-data. On devices that DeviceHelper reports as OPPO, the key, secret and a
 * PushRegisterCallback are handed to HeytapPushManager. The callback's b(code, msg) is the only
 * handler with a body.
 */
package me.zennerel.oppo

import app.ui.util.LogUtil
import app.ui.util.getManifestMetaData
import app.push.PushTokenManager
import com.heytap.msp.push.HeytapPushManager
import me.zennerel.core.base.BaseContentProvider
import me.zennerel.core.device.DeviceHelper

class OPPOPushContentProvider : BaseContentProvider() {
    override fun onCreate(): Boolean {
        // Both values stay null if the provider has no context, and are then passed on as null.
        var appKey: String? = null
        var appSecret: String? = null
        context?.let {
            appKey = it.getManifestMetaData("OPPO_PUSH_KEY")
            appSecret = it.getManifestMetaData("OPPO_PUSH_SECRET")
        }
        LogUtil.logInfo("appKey->" + appKey)
        // On other devices every HeytapPushManager call is skipped and only the base setup runs.
        if (DeviceHelper.isOppo()) {
            HeytapPushManager.a(context, true)
            // When this check returns false, no callback is ever handed over.
            if (HeytapPushManager.a()) {
                HeytapPushManager.a(context, appKey, appSecret, PushRegisterCallback())
                HeytapPushManager.b()
            }
        }
        // The result is whatever the base provider returns, whatever the push setup did.
        return super.onCreate()
    }

    // Stores and reports the push token once the OPPO push registration succeeds.
    class PushRegisterCallback : com.heytap.msp.push.callback.ICallBackResultService {
        override fun a(code: Int, msg: String?) {}

        override fun a(code: Int) {}

        override fun b(code: Int, msg: String?) {
            // Success needs both code 0 and a non-empty msg, which becomes the token. Any other
            // pair is only logged.
            if (code == 0 && !msg.isNullOrEmpty()) {
                LogUtil.logInfo("oppo push register success registerId " + msg)
                PushTokenManager.pushToken = msg
                PushTokenManager.pushChannel = 3
                // The token and channel are set first, so reportToken and the bind event can read
                // the new values.
                PushTokenManager.reportToken()
                PushTokenManager.postBindPushTokenEvent()
            } else {
                LogUtil.logInfo("oppo push register fail code=$code, msg=$msg")
            }
        }

        override fun b(code: Int, status: Int) {}

        override fun a(code: Int, status: Int) {}
    }
}
