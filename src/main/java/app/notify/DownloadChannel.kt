/*
 * Shows a download's progress in a notification on the download channel, and swaps its icon and
 * text when the download fails or succeeds. Calls with the same id replace one notification.
 * notifySuccess and notifyFail clear the bar by passing zero for max and progress.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.callstate.Core
import app.notification2.BaseNotification
import me.zennerel.core.R

class DownloadChannel(context: Context, title: String) : BaseNotification(context) {

    private var ongoingEnabled = false

    private val channel = "two_download_channel"

    private val titleText: String = title

    private val contentText = ""

    override val iconRes = android.R.drawable.stat_sys_download

    override val channelId: String get() = this.channel

    fun notifyFail(id: Int) {
        // The icon is set before updateProgress builds, so it shows in that same notify.
        builder.setSmallIcon(android.R.drawable.stat_notify_error)
        updateProgress(id, 0, 0, false, Core.contextStr.getString(R.string.base_download_fail))
    }

    override val content: String get() = this.contentText

    override val title: String get() = this.titleText

    /**
     * Property initialisers run in declaration order, so ongoingEnabled is already false when this
     * is read.
     */
    override var ongoing: Boolean? = this.ongoingEnabled

    /**
     * Returns this typed as DownloadChannel so chained calls keep access to the progress methods.
     */
    override fun configure(context: Context, importance: Int?): DownloadChannel {
        super.configure(context, importance)
        return this
    }

    fun notifySuccess(id: Int) {
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
        updateProgress(id, 0, 0, false, Core.contextStr.getString(R.string.base_download_success))
    }

    fun updateProgress(id: Int, max: Int, progress: Int, indeterminate: Boolean, text: String) {
        builder.setContentText(text)
        builder.setProgress(max, progress, indeterminate)
        val manager: NotificationManager? = notificationManager
        // With no manager, nothing is shown and no error is raised.
        if (manager != null) {
            manager.notify(id, builder.build())
        }
    }

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
    }
}
