package app.notify

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification
import me.zennerel.core.R

/**
 * Notification for the running service. Title and text are read from string resources once, when
 * the object is built.
 */
class ServiceChannel(context: Context, onIntent: ((Intent) -> Unit)? = null) : BaseNotification(context) {

    private val channel = "two_core_channel"

    private val titleText: String = context.getString(R.string.application_name)

    private val contentText: String = context.getString(R.string.app_service_running)

    private val autoCancelEnabled = true

    private val defaultFlags = 6

    override fun getChannelId(): String {
        return this.channel
    }

    override fun getContent(): String {
        return this.contentText
    }

    override fun getTitle(): String {
        return this.titleText
    }

    override fun getDefaults(): Int? {
        return this.defaultFlags
    }

    override fun isAutoCancel(): Boolean? {
        return this.autoCancelEnabled
    }

    /**
     * Nothing is added to the builder here, so this class sets no tap action of its own.
     */
    override fun configure(context: Context, builder: NotificationCompat.Builder) {
    }
}
