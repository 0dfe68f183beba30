/*
 * Handles HMS push callbacks. Incoming messages become a system notification, but only while the
 * app is in the background. Refreshed tokens are stored on channel 2, reported, and announced
 * exactly as the start-up fetch does.
 */
package me.zennerel.huawei

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

import app.callstate.Core
import app.notify.ImChannel
import app.push.PushTokenManager
import app.ui.util.LogUtil
import app.ui.util.toJsonString

import me.zennerel.core.R

class HuaWeiPushService : HmsMessageService() {
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        LogUtil.logInfo("message->${message.toJsonString()}")
        if (message != null) {
            // While the app is in the foreground the push is dropped here and no notification is
            // built.
            if (Core.isForeground()) {
                return
            }
            val appName = getString(R.string.application_name)
            val data = message.data
            val application = Core.getApplication()
            ImChannel(application,
                    appName, data).configure(Core.getApplication())
                    .showNotification(1)
        } else {
            LogUtil.logError("HuaWeiMessage is Empty!")
        }
    }

    override fun onNewToken(s: String?) {
        super.onNewToken(s)
        // Null or empty tokens are ignored, so the previously stored token stays in place.
        if (!s.isNullOrEmpty()) {
            PushTokenManager.pushToken = s
            PushTokenManager.pushChannel = 2
            PushTokenManager.reportToken()
            PushTokenManager.postBindPushTokenEvent()
        }
    }
}
