/*
 * Builds and posts an Android notification. Subclasses supply the channel, title, content and
 * extra builder setup. Callers run configure before showNotification or startForeground, because
 * both build from the one shared, lazily created builder that configure fills. On Android O and
 * later, configure first registers a channel group and a channel under groupId and channelId. The
 * system NotificationManager comes lazily from the app-wide Core context, and when it is
 * unavailable, posting and channel creation do nothing.
 */
package app.notification2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.callstate.Core
import me.zennerel.core.R

abstract class BaseNotification constructor(context: Context) {

    /**
     * Each of these four options is applied by configure only when it is non-null, so a null value
     * leaves the builder's default for that setting.
     */
    open var timestamp: Long? = null
    open var ongoing: Boolean? = null
    open var silent: Boolean? = null
    open var priority: Int? = null

    /**
     * The builder is created on first access so that the abstract channelId is read after the
     * subclass has finished initialising, not while the base constructor is still running.
     */
    private val builderLazy = lazy { NotificationCompat.Builder(context, channelId) }
    /**
     * The manager is resolved once, from Core.appContext rather than from the constructor's
     * context.
     */
    private val managerLazy = lazy(NotificationManagerProvider)

    open val iconRes = R.drawable.notification_logo
    /**
     * This is non-null by default, so setColor runs unless a subclass overrides it with null.
     */
    open val color: Int? = ContextCompat.getColor(context, R.color.notification_icon)
    open val groupId: String = context.getString(R.string.app_notification_groupId)
    abstract val channelId: String
    abstract val title: String
    abstract val content: String
    abstract fun populate(context: Context, builder: NotificationCompat.Builder)

    val channelName: String = context.getString(R.string.notification_channel_name)
    /**
     * This is null when the system service is not a NotificationManager, and every use goes
     * through ?. so such calls are skipped.
     */
    open val notificationManager: NotificationManager? get() = managerLazy.value
    val builder: NotificationCompat.Builder get() = builderLazy.value

    /**
     * A null importance becomes IMPORTANCE_HIGH. The method returns this so calls can chain, e.g.
     * configure(ctx).showNotification(1).
     */
    open fun configure(context: Context, importance: Int? = null): BaseNotification {
        // NotificationChannel and NotificationChannelGroup exist only from API 26, so
        // createChannel must not run below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(importance ?: NotificationManager.IMPORTANCE_HIGH)
        }
        // The setters return the same builder instance, so notificationBuilder and builder are one
        // object.
        val notificationBuilder = builder.setSmallIcon(iconRes)
            .setContentText(content)
            .setContentTitle(title)
            .setTicker(title)
        priority?.let {
            notificationBuilder.setPriority(it)
        }
        timestamp?.let {
            notificationBuilder.setWhen(it)
        }
        ongoing?.let {
            notificationBuilder.setOngoing(it)
        }
        color?.let {
            notificationBuilder.setColor(it)
        }
        silent?.let {
            notificationBuilder.setSilent(it)
        }
        // populate runs last, so anything the subclass sets overrides the base settings above.
        populate(context, builder)
        return this
    }

    /**
     * This builds a fresh Notification from the shared builder on each call; posting again with
     * the same id replaces the earlier one.
     */
    fun showNotification(id: Int) {
        notificationManager?.notify(id, builder.build())
    }

    /**
     * Unlike showNotification, this does not depend on the manager, so it still runs when
     * notificationManager is null.
     */
    fun startForeground(service: Service, id: Int) {
        service.startForeground(id, builder.build())
    }

    fun createChannel(importance: Int) {
        val channelGroup = NotificationChannelGroup(groupId, channelName)
        notificationManager?.createNotificationChannelGroup(channelGroup)
        val channel =
            NotificationChannel(channelId, channelName, importance).also {
                it.apply {
                    lightColor = Color.RED
                    group = groupId
                    // Private visibility hides the notification's content on a secure lock screen.
                    lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                }
            }

        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * This function object serves as the lazy initializer for managerLazy.
     */
    private object NotificationManagerProvider : () -> NotificationManager? {
        override fun invoke(): NotificationManager? {
            return Core.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        }
    }
}
