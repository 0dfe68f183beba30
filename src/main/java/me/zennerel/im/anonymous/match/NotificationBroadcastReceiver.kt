/*
 * Reacts to any broadcast by opening the anonymous match screen with isFromBackground set to true,
 * started as a new task because the receiving context need not be an activity.
 */
package me.zennerel.im.anonymous.match

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        val activityIntent = Intent(context, AnonymousImMatchActivity::class.java).apply {
            putExtra("isFromBackground", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(activityIntent)
    }
}
