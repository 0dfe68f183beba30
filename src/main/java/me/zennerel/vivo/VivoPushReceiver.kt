/*
 * Handles vivo push SDK callbacks. A notification click opens LaunchActivity in a new task and,
 * when the message has params, passes them as a JSON string inside a MainBundle under "mb". A new
 * non-blank regId is stored, reported and posted through PushTokenManager on channel 4, as
 * VIVOPushContentProvider does.
 */
package me.zennerel.vivo

import android.content.Context
import android.content.Intent
import app.ui.util.LogUtil
import app.ui.util.toJsonString
import app.push.PushTokenManager
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import me.zennerel.model.data.main.MainBundle
import org.json.JSONObject

public class VivoPushReceiver : OpenClientPushMessageReceiver() {
    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage) {
        // With a null context, nothing is launched.
        context ?: return
        val extMsgId = msg.msgId
        //消息内容
        val extCustomContent = msg.skipContent

        val extInfo = "通知点击 msgId " + extMsgId + " ;customContent=" + extCustomContent
        LogUtil.logInfo("vivo push onNotificationMessageClicked$extInfo")
        LogUtil.logInfo("msg->${msg.toJsonString()}")

        val i = Intent()
        // The activity is addressed by its class name string rather than a class reference.
        val classNameStr = "me.zennerel.lark.main.activity.LaunchActivity"
        i.setClassName(context, classNameStr)
        // NEW_TASK is needed because the activity is started from a receiver context, not an
        // Activity.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Without params, LaunchActivity gets no "mb" extra.
        msg.params?.let {
            val mainBundle = MainBundle()
            // A params map such as id to 5 becomes the extra string {"id":"5"}.
            mainBundle.extra = JSONObject(it.toMap()).toString()
            i.putExtra("mb", mainBundle)
        }

        context.startActivity(i)
    }

    override fun onReceiveRegId(context: Context, regId: String?) {
        LogUtil.logInfo("vivo push onReceiveRegId regId$regId")
        // A null or blank regId leaves the stored token unchanged.
        val notNullRegId = regId ?: return
        if (notNullRegId.isNotBlank()) {
            PushTokenManager.pushToken = notNullRegId
            PushTokenManager.pushChannel = 4
            PushTokenManager.reportToken()
            PushTokenManager.postBindPushTokenEvent()
        }
    }
}
