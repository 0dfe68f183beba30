/*
 * Defines a call notification on an anony-dependent channel that starts out ongoing, shows the
 * given text as its body, and opens the given intent as an activity when tapped.
 */
package app.call.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

class CallNotification(context: Context, override val title: String, private val text: String, private val intent: Intent, anony: Boolean): BaseNotification(context) {
    override val channelId: String = if(anony) "two_anony_call_channel" else "two_call_channel"
    private val persistent: Boolean = true
    override fun populate(context: Context, builder: NotificationCompat.Builder) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching pending intent and
        // replaces its extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
    }

    override val content: String get() = text

    override var ongoing: Boolean? = persistent
}
