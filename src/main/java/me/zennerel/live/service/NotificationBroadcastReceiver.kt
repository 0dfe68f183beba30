/*
 * On any broadcast, opens LiveActivity, marking the launch as coming from the background and
 * passing whether the main app is not running. A null context makes it do nothing, and the
 * received intent is never read.
 */
package me.zennerel.live.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callstate.Core
import me.zennerel.live.activity.LiveActivity

class NotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val intent1 = Intent(context, LiveActivity::class.java)
            //从通知
            intent1.putExtra("isFromBackground", true)
            intent1.putExtra("isNeedToMain", !Core.AppContextHolder.isMainRunning())
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context such as a receiver.
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent1)
        }
    }
}
