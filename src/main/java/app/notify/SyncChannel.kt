package app.notify

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification
import me.zennerel.core.R

/**
 * Same title, text, defaults and auto-cancel as ServiceChannel. Only the channel id differs, so
 * the user can set the two channels separately.
 */
class SyncChannel(context: Context, onIntent: ((Intent) -> Unit)? = null) : BaseNotification(context) {

    private val channel = "two_synchronize_channel"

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

    override fun configure(context: Context, builder: NotificationCompat.Builder) {
    }
}
