package app.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

/**
 * Chat notification that shares its channel id with ImBundleChannel.
 */
class ImChannel(context: Context, title: String, text: String, onIntent: ((Intent) -> Unit)? = null) : BaseNotification(context) {

    private val intentHandler: ((Intent) -> Unit)? = onIntent

    private val channel = "two_im_channel"

    private val titleText: String = title

    private val contentText: String = text

    private val autoCancelEnabled = true

    private val defaultFlags = 6

    override fun configure(context: Context, builder: NotificationCompat.Builder) {
        val intent = Intent()
        // The activity is named by class. NEW_TASK is needed because a notification starts it from
        // outside any activity.
        intent.setClassName(context, "me.zennerel.lark.main.activity.LaunchActivity")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The handler may add extras or change the intent before it is frozen into the
        // PendingIntent.
        val handler = this.intentHandler
        if (handler != null) {
            handler.invoke(intent)
        }
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous matching PendingIntent, so
        // taps on older notifications from this class stop working.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
    }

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
}
