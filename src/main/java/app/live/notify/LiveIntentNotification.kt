package app.live.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

class LiveIntentNotification(
    context: Context,
    private val title: String,
    private val text: String,
    private val intent: Intent,
) : BaseNotification(context) {
    private val channelId = "two_live_channel"
    private val cancelable = true

    override fun getChannelId(): String? = channelId

    override fun getOngoing(): Boolean? = cancelable

    override fun getTitle(): String = title

    override fun getContent(): String = text

    override fun populate(
        context: Context,
        builder: NotificationCompat.Builder,
    ) {
        // Fixed request code 100 with FLAG_UPDATE_CURRENT means every notification from this class
        // shares one PendingIntent, and the newest intent's extras replace those of any still
        // shown.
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
