/*
 * Builds a message notification on the IM channel whose tap sends an action named after the app's
 * package, carrying the optional MainBundle under the "mb" extra. populate applies defaults, time,
 * auto-cancel and the content PendingIntent to the builder.
 */
package app.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.notification2.BaseNotification
import me.zennerel.model.data.main.MainBundle

class ImBundleChannel(context: Context, title: String, text: String, mainBundle: MainBundle? = null) : BaseNotification(context) {

    private var ongoingEnabled = false

    private val bundle: MainBundle? = mainBundle

    private val channel = "two_im_channel"

    private val titleText: String = title

    private val contentText: String = text

    private val defaultFlags = 6

    /**
     * Fixed at construction, so the shown time is when this object was made, not when populate
     * runs.
     */
    private val whenTime = System.currentTimeMillis()

    private val autoCancelEnabled = true

    override val channelId: String get() = this.channel

    override val content: String get() = this.contentText

    override val title: String get() = this.titleText

    override fun populate(context: Context, builder: NotificationCompat.Builder) {
        builder.setDefaults(this.defaultFlags).setOngoing(this.ongoingEnabled).setWhen(this.whenTime).setAutoCancel(this.autoCancelEnabled)
        val intent = Intent()
        // No class is set, so the activity is resolved by this action string alone.
        intent.setAction(context.getPackageName() + ".MainDispatchActivity.action")
        val mainBundle = this.bundle
        // Without a bundle no extra is added and the request code is 0, so all bundle-less
        // notifications share one PendingIntent whose extras FLAG_UPDATE_CURRENT overwrites.
        if (mainBundle != null) {
            intent.putExtra("mb", mainBundle)
        }
        // The request code is taken from the bundle, so each bundle keeps its own PendingIntent
        // and older notifications open with their own bundle.
        builder.setContentIntent(PendingIntent.getActivity(context, mainBundle?.hashCode() ?: 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }
}
