/*
 * Turns an incoming data message into a notification. The message is logged and then dropped while
 * CallBusyGuard reports a call. Otherwise its c() text is parsed as JSON to read a title and
 * content. Text that is not valid JSON is ignored, and an empty title falls back to the
 * application name.
 */
package me.zennerel.oppo

import android.content.Context
import android.text.TextUtils
import app.ui.util.LogUtil
import app.ui.util.toJsonString
import app.callstate.CallBusyGuard
import app.notify.ImChannel
import com.heytap.msp.push.service.DataMessageCallbackService
import com.heytap.msp.push.mode.DataMessage
import me.zennerel.core.R
import org.json.JSONException
import org.json.JSONObject

class OppoAppPushService : DataMessageCallbackService() {
    override fun a(context: Context, message: DataMessage?) {
        // The base handler receives the application context, not the service instance.
        super.a(context.applicationContext, message)
        LogUtil.logInfo("dataMessage->" + message.toJsonString())
        if (CallBusyGuard.isInCall()) {
            return
        }
        var data: JSONObject
        try {
            data = JSONObject(message!!.c())
        } catch (e: JSONException) {
            return
        }
        // optString gives an empty string for a missing key, so a missing title reaches the
        // fallback and missing content is shown as empty.
        var title = data.optString("title")
        var content = data.optString("content")

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.application_name)
        }

        ImChannel(context, title, content).configure(context).showNotification(1)
    }
}
