package me.zennerel.oppo

import app.ui.util.LogUtil
import app.lib.common.util.getManifestMetaData
import app.push.PushTokenManager
import f.i.b.a.a
import me.zennerel.core.base.BaseContentProvider
import me.zennerel.core.device.DeviceHelper

class OPPOPushContentProvider : BaseContentProvider() {
    override fun onCreate(): Boolean {
        var appKey: String? = null
        var appSecret: String? = null
        // With no context attached, key and secret stay null and are still passed on below.
        context?.let {
            appKey = getManifestMetaData(it, "OPPO_PUSH_KEY")
            appSecret = getManifestMetaData(it, "OPPO_PUSH_SECRET")
        }
        LogUtil.logInfo("appKey->" + appKey)
        // Registration is attempted only on devices DeviceHelper reports as OPPO. Elsewhere this
        // only logs.
        if (DeviceHelper.isOppo()) {
            a.a(context, true)
            if (a.a()) {
                a.a(context, appKey, appSecret, PushRegisterCallback())
                a.b()
            }
        }
        return super.onCreate()
    }

    // Stores and reports the push token once the OPPO push registration succeeds.
    class PushRegisterCallback : f.i.b.a.b.a {
        override fun a(code: Int, msg: String?) {}

        override fun a(code: Int) {}

        override fun b(code: Int, msg: String?) {
            // Success needs code 0 and a non-empty id. The id is stored as the push token with
            // channel 3, then reported and announced.
            if (code == 0 && !msg.isNullOrEmpty()) {
                LogUtil.logInfo("oppo push register success registerId " + msg)
                PushTokenManager.setPushToken(msg)
                PushTokenManager.setPushChannel(3)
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
