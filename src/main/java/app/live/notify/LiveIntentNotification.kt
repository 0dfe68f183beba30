/*
 * Posts an ongoing notification on "two_live_channel" whose tap sends the given intent as a
 * broadcast, so the intent must target a receiver.
 */
package app.live.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

class LiveIntentNotification(
    context: Context,
    override val title: String,
    private val text: String,
    private val intent: Intent,
) : BaseNotification(context) {
    override val channelId = "two_live_channel"
    override var ongoing: Boolean? = true

    override val content: String get() = text

    override fun populate(
        context: Context,
        builder: NotificationCompat.Builder,
    ) {
        // The fixed request code 100 with FLAG_UPDATE_CURRENT means reposting a matching intent
        // replaces the earlier extras.
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                100,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT,
            )
        builder.setContentIntent(pendingIntent)
    }
}
