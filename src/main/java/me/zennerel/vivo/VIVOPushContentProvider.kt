/*
 * Sets up vivo push when the app process starts, using the content provider's onCreate as the
 * hook; devices where DeviceHelper.isVivo is false skip all of it. On a vivo device it initialises
 * PushClient and turns push on. When the state is 0, it stores the regId as the push token with
 * channel 4, reports it and posts the bind event. It also turns push on and registers a token
 * through VUpsManager, using the three manifest meta-data values, with callbacks that only log.
 */
package me.zennerel.vivo

import app.ui.util.LogUtil
import app.ui.util.getManifestMetaData
import app.push.PushTokenManager
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.ups.CodeResult
import com.vivo.push.ups.TokenResult
import com.vivo.push.ups.UPSRegisterCallback
import com.vivo.push.ups.UPSTurnCallback
import com.vivo.push.ups.VUpsManager
import me.zennerel.core.base.BaseContentProvider
import me.zennerel.core.device.DeviceHelper

class VIVOPushContentProvider : BaseContentProvider() {

    override fun onCreate(): Boolean {
        val appId = context?.getManifestMetaData("VIVO_APP_ID")
        val appKey = context?.getManifestMetaData("VIVO_APP_KEY")
        val appSecret = context?.getManifestMetaData("VIVO_APP_SECRET")
        // Only the id and key are logged; the secret is passed to registerToken.
        LogUtil.logInfo("appId->$appId")
        LogUtil.logInfo("appKey->$appKey")

        if (DeviceHelper.isVivo()) {
            PushClient.getInstance(context).initialize()
            PushClient.getInstance(context).turnOnPush(object : IPushActionListener {
                override fun onStateChanged(state: Int) {
                    if (state == 0) {
                        LogUtil.logInfo("vivo push open success")
                        // The regId is read when the success callback runs.
                        PushTokenManager.pushToken = PushClient.getInstance(context).regId
                        // Channel 4 is the same value VivoPushReceiver sets when it receives a new
                        // regId.
                        PushTokenManager.pushChannel = 4
                        PushTokenManager.reportToken()
                        PushTokenManager.postBindPushTokenEvent()
                    } else {
                        LogUtil.logInfo("vivo push open fail state=${state}")
                    }
                }
            })
            VUpsManager.getInstance().turnOnPush(context, VivoPushInitCallback)
            VUpsManager.getInstance().registerToken(context, appId, appKey, appSecret, VivoTokenRegisterCallback)
        }
        // Returns the base class result whatever the push outcome.
        return super.onCreate()
    }

    private object VivoPushInitCallback : UPSTurnCallback {
        override fun onResult(result: CodeResult) {
            // A returnCode of 0 counts as success; any other code is logged as failed.
            LogUtil.logInfo("VIVO Push init ${if (result.returnCode == 0) "success" else "failed"}")
        }
    }

    private object VivoTokenRegisterCallback : UPSRegisterCallback {
        override fun onResult(result: TokenResult) {
            LogUtil.logInfo("VIVO Push register ${if (result.returnCode == 0) "success" else "failed"}")
        }
    }
}
