package app.live.notify

import android.content.Context
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

class RecordNotification(context: Context, private val title: String, private val text: String) : BaseNotification(context) {
    private val channelId = "two_record_channel"
    private val cancelable = true
    /**
     * getSilent returns this flag as is, so set it before the notification is posted for it to
     * take effect.
     */
    var voted = false

    override fun getChannelId(): String? {
        return channelId
    }

    override fun getOngoing(): Boolean? {
        return cancelable
    }

    override fun getSilent(): Boolean? {
        return voted
    }

    override fun getTitle(): String {
        return title
    }

    override fun getContent(): String {
        return text
    }

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
    }
}
