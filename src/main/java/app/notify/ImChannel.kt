/*
 * Builds a message notification on the IM channel whose tap opens the launch activity by class
 * name in a new task. An optional callback may edit the intent before it is wrapped in a
 * PendingIntent.
 */
package app.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification

class ImChannel(context: Context, title: String, text: String, onIntent: ((Intent) -> Unit)? = null) : BaseNotification(context) {

    private val intentHandler: ((Intent) -> Unit)? = onIntent

    private val channel = "two_im_channel"

    private val titleText: String = title

    private val contentText: String = text

    private val autoCancelEnabled = true

    private val defaultFlags = 6

    override val channelId: String get() = this.channel

    override val content: String get() = this.contentText

    override val title: String get() = this.titleText

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
        builder.setDefaults(this.defaultFlags).setAutoCancel(this.autoCancelEnabled)
        val intent = Intent()
        // The class is named by string, so renaming that activity is not caught at compile time.
        intent.setClassName(context, "me.zennerel.lark.main.activity.LaunchActivity")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val handler = this.intentHandler
        if (handler != null) {
            // The handler runs after class and flags are set, so it can change either one or add
            // extras.
            handler.invoke(intent)
        }
        // A time-based request code gives each notification its own PendingIntent, so taps on
        // older notifications from this class keep working.
        builder.setContentIntent(PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }
}
