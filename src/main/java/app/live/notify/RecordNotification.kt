package app.live.notify

import android.content.Context
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

class RecordNotification(context: Context, override val title: String, private val text: String) : BaseNotification(context) {
    override val channelId = "two_record_channel"
    override var ongoing: Boolean? = true
    /**
     * silent returns this flag as is, so set it before the notification is posted for it to
     * take effect.
     */
    var voted = false

    override var silent: Boolean?
        get() = voted
        set(value) { voted = value ?: false }

    override val content: String get() = text

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
    }
}
