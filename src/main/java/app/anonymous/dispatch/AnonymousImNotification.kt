/*
 * Shows an ongoing notification on a fixed channel; the base class reads the overridden fields and
 * passes its builder to populate, which makes a tap send the given intent as a broadcast.
 */
package app.anonymous.dispatch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notification2.BaseNotification
import androidx.core.app.NotificationCompat

class AnonymousImNotification(context: Context, title: String, text: String, private val intent: Intent) : BaseNotification(context) {

    override val channelId: String = "two_anonymous_im_channel"
    override val title: String = title
    override val content: String = text
    override var ongoing: Boolean? = true

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
        // With FLAG_UPDATE_CURRENT and request code 100, a pending intent that matches is reused
        // and takes the new intent's extras.
        val pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
    }

}
