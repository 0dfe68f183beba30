/*
 * Describes a notification on the synchronize channel with the same app-name title and
 * service-running text as ServiceChannel; only the channel id differs. populate only sets defaults
 * and auto-cancel.
 */
package app.notify

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification
import me.zennerel.core.R

class SyncChannel(context: Context, onIntent: ((Intent) -> Unit)? = null) : BaseNotification(context) {

    private val channel = "two_synchronize_channel"

    /**
     * Read once at construction, so a later locale change does not update this instance's texts.
     */
    private val titleText: String = context.getString(R.string.application_name)

    private val contentText: String = context.getString(R.string.app_service_running)

    private val autoCancelEnabled = true

    private val defaultFlags = 6

    override val channelId: String get() = this.channel

    override val content: String get() = this.contentText

    override val title: String get() = this.titleText

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
        builder.setDefaults(this.defaultFlags).setAutoCancel(this.autoCancelEnabled)
    }
}
