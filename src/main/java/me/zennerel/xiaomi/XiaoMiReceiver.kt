/*
 * Handles MiPush callbacks. A notification click starts the launch activity with the message
 * extras packed in a MainBundle. A pass-through message becomes a local notification only while
 * the app is not in the foreground. A successful register result gives the registration id to
 * PushTokenManager for reporting. Clicks and pass-through notifications both put the bundle under
 * the "mb" intent key, so the launch activity reads one format either way.
 */
package me.zennerel.xiaomi

import android.content.Context
import android.content.Intent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import app.ui.util.LogUtil
import app.ui.util.toJsonString
import app.callstate.Core
import app.notify.ImChannel
import app.push.PushTokenManager
import me.zennerel.core.R
import me.zennerel.model.data.main.MainBundle

class XiaoMiReceiver : PushMessageReceiver() {

    override fun onNotificationMessageClicked(context: Context?, miPushMessage: MiPushMessage) {
        // Without a context no activity can be started, so the click is dropped.
        context ?: return
        LogUtil.logInfo("on mipush notification clicked, message = $miPushMessage")
        val intent = Intent()
        intent.setClassName(context, "me.zennerel.lark.main.activity.LaunchActivity")
        // NEW_TASK is needed because startActivity is called from a receiver context, not from an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!miPushMessage.extra.isEmpty()) {
            val mb = MainBundle()
            // The elvis branch runs only when "ext" is null or empty, because the run block yields
            // Unit rather than null. Unlike ExtraBundleApplier, this path keeps an "ext" that is
            // blank but not empty.
            miPushMessage.extra["ext"].takeIf { !it.isNullOrEmpty() }?.run {
                mb.extra = this
            } ?: let {
                mb.extra = miPushMessage.extra.toJsonString()
            }
            intent.putExtra("mb", mb)
        }
        context.startActivity(intent)
    }

    override fun onReceivePassThroughMessage(context: Context, miPushMessage: MiPushMessage) {
        LogUtil.logInfo("miPushMessage->${miPushMessage.toJsonString()}")
        if (Core.isForeground()) return
        val title = if (miPushMessage.title.isNullOrBlank()) context.getString(R.string.application_name) else miPushMessage.title
        val content: String = miPushMessage.description
        val applierBlock = ExtraBundleApplier(miPushMessage)
        ImChannel(context, title, content, applierBlock).configure(context).showNotification(
                miPushMessage.notifyId)
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        val regId: String? = if (arguments != null && arguments.size > 0) arguments[0] else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                LogUtil.logInfo("register mipush success, regid = ${regId!!}")
                PushTokenManager.pushToken = regId
                PushTokenManager.pushChannel = 1
                PushTokenManager.reportToken()
                PushTokenManager.postBindPushTokenEvent()
            } else {
                LogUtil.logError("register mipush error : ${message.resultCode}")
            }
        }
    }
}
