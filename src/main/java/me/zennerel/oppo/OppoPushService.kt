/*
 * Shows a notification for each data message that arrives while no call is active. The c() text of
 * the message is parsed as JSON, and a parse failure ends handling with nothing shown. The title
 * and content come from that JSON, and the application name is used when the title is empty.
 */
package me.zennerel.oppo

import android.content.Context
import android.text.TextUtils
import app.ui.util.LogUtil
import app.ui.util.toJsonString
import app.callstate.CallBusyGuard
import app.notify.ImChannel
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService
import com.heytap.msp.push.mode.DataMessage
import me.zennerel.core.R
import org.json.JSONException
import org.json.JSONObject

class OppoPushService : CompatibleDataMessageCallbackService() {
    override fun a(context: Context, message: DataMessage?) {
        // The base handler gets the application context before any logging or filtering.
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
        // A missing key yields an empty string from optString rather than null, so the title check
        // below covers both the absent and the blank case.
        var title = data.optString("title")
        var content = data.optString("content")

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.application_name)
        }

        ImChannel(context, title, content).configure(context).showNotification(1)
    }
}
