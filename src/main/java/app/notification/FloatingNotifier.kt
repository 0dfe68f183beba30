/*
 * Shows one floating banner at the top of the app window for an incoming call, a new chat message
 * or a new order, and removes it through dismiss. Each show method first calls dismiss, inflates
 * its layout into one of two shared bindings and wires click handlers. It then adds the root view
 * to the window. The message banner removes itself after dismissDelayMillis through the shared
 * handler and runnable. The order banner instead runs a one-second countdown that rewrites its
 * accept label and dismisses the banner at zero. The call banner has no timer.
 */
package app.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.databinding.NotificationMessageBinding
import app.binding3.SkillRequestBinding
import app.download.DateUtil
import app.download.LiveState
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.im.link.CoreServiceConnector
import app.audio2.PlaybackMode
import app.service.ServiceLocator
import app.ui.util.addViewInWindow
import app.ui.util.clickJitter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.R
import me.zennerel.model.data.lordanor.LordanorTimMessage
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.call.CallNotify
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object FloatingNotifier {
    /**
     * Shared by the call and message banners, so showing one replaces the other. The binding is
     * kept after removal, and dismiss checks whether its view still has a parent.
     */
    private var notificationBinding: NotificationMessageBinding? = null
    private var orderBinding: SkillRequestBinding? = null
    /**
     * Only the order banner starts this timer. Disposing it through stopCountdown ends the label
     * updates.
     */
    private var countdownTimer: Disposable? = null
    private var remainingSeconds = 0
    private var dismissDelayMillis = 3000L
    private val handler = Handler()
    /**
     * A single instance, so removeCallbacks in dismiss cancels exactly the runnable that the
     * message banner posted.
     */
    private val dismissRunnable = Runnable { dismiss() }


    private fun startCountdown() {
        // Set before stopCountdown, which does not touch it, so every order banner starts from 900
        // seconds.
        remainingSeconds = 900

        // Disposes any earlier timer so that two intervals never decrement the same counter.
        stopCountdown()

        countdownTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Ticks arrive on the main thread one second apart. From 900, the label reaches 0
                // minutes 0 seconds after 900 ticks, and the 901st tick dismisses the banner.
                if (remainingSeconds > 0) {
                    remainingSeconds--
                    updateCountdownText()
                } else {
                    dismiss()
                }
            }, { })
    }

    private fun stopCountdown() {
        // Once the timer is disposed and cleared, repeated calls do nothing.
        countdownTimer?.takeIf { !it.isDisposed }?.dispose()
        countdownTimer = null
    }

    /**
     * Removes both banners if they are attached. A view with no parent was already removed or
     * never added, so removeView is skipped for it.
     */
    fun dismiss() {
        stopCountdown()

        notificationBinding?.root?.let {
            // Cancels a pending auto-dismiss so it cannot later fire against another banner.
            handler.removeCallbacks(dismissRunnable)
            if (it.parent != null) {
                it.clearAnimation()
                val windowManager =
                    Core.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.removeView(it)
            }
        }

        orderBinding?.root?.let {
            if (it.parent != null) {
                it.clearAnimation()
                val windowManager =
                    Core.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.removeView(it)
            }
        }

    }

    private fun updateCountdownText() {
        // For example, 125 seconds left passes 2 and 5 to the format string.
        orderBinding?.let {
            it.tvAccept.text = Core.resources.getString(
                R.string.lordanor_receive_time_and_accept,
                remainingSeconds / 60,
                remainingSeconds % 60
            )
        }
    }

    private fun cancelRequest(orderId: String?) {
        // Sends the id to acceptOrder. The observer's overrides leave subscription, result and
        // API-error handling empty, so nothing here reacts to the response.
        ApiRepository.shared.acceptOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(json: JSONObject) {
                }

                override fun onApiError(error: PwError) {
                }
            })
    }

    private fun acceptRequest(orderId: String?) {
        // Same pattern as cancelRequest, but the id goes to markOrderReceived.
        ApiRepository.shared.markOrderReceived(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(json: JSONObject) {
                }

                override fun onApiError(error: PwError) {
                }
            })
    }

    fun showCallNotification(callNotify: CallNotify) {
        dismiss()

        val inflater = LayoutInflater.from(Core.context)
        notificationBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.notification_message,
            null,
            false
        )

        notificationBinding?.let { binding ->

            binding.tvUserName.text = callNotify.user?.name ?: null

            // Sends the call-rejection text with the ordinal of the LIVE playback mode, then
            // removes the banner.
            binding.ivCancel.clickJitter {
                CoreServiceConnector.sendRejectCall(
                    Core.resources.getString(R.string.base_the_other_party_is_inconvenient_to_answer_the_call),
                    PlaybackMode.LIVE.ordinal
                )
                dismiss()
            }

            binding.tvHint.setText(Core.resources.getString(R.string.base_making_a_phone_call_to_you))
            binding.ivHint.setImageResource(R.drawable.notification_message_hint_call)

            binding.root.clickJitter {
                // Closes any live session before the call screen starts.
                ServiceLocator.liveService()?.closeLive()

                val bundleData = Bundle().apply {
                    // The class loader of CallNotify lets the parcelable be read back out of the
                    // bundle.
                    classLoader = CallNotify::class.java.classLoader
                    putParcelable(CallNotify.KEY_CALL_EVENT, callNotify)
                }

                // FLAG_ACTIVITY_NEW_TASK lets an activity start from a Context that is not an
                // activity.
                ServiceLocator.callService()?.startCallWithBundle(
                    Core.context,
                    bundleData,
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                )
                dismiss()
            }

            // No auto-dismiss is posted, so the call banner stays until it is tapped, cancelled or
            // replaced.
            Core.context.applicationContext.addViewInWindow(
                binding.root,
                Gravity.TOP,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun showNewMessageNotification(userId: Int, userName: String, callback: (() -> Unit)?) {
        // Returns before anything is inflated unless isInLive is true and liveActive is false. In
        // that case the current banner stays as it is.
        if (!CallBusyGuard.isInLive() || LiveState.liveActive) {
            //don't show floating notification
            return
        }

        dismiss()

        val inflater = LayoutInflater.from(Core.context)
        notificationBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.notification_message,
            null,
            false
        )

        notificationBinding?.let { binding ->
            binding.tvUserName.text = userName

            binding.ivCancel.clickJitter {
                dismiss()
            }

            binding.tvHint.setText(binding.root.context.getString(R.string.base_sent_you_a_new_message))
            binding.ivHint.setImageResource(R.drawable.notification_message_hint_msg)

            binding.root.clickJitter {
                // The callback runs before the chat opens and before the banner is removed.
                callback?.invoke()

                val buyer = PWUser().apply {
                    this.userId = userId
                    this.name = userName
                }

                // Without a current activity the chat does not open, but the banner is still
                // dismissed.
                Core.activityStack.currentActivity()?.let {
                    ServiceLocator.chatService()?.openChatWithData(it, buyer)
                }

                dismiss() // Dismiss after action
            }

            // Add the notification view to the window
            Core.context.applicationContext.addViewInWindow(
                binding.root,
                Gravity.TOP,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )

            // Set an auto-dismiss timeout
            handler.postDelayed(dismissRunnable, dismissDelayMillis)
        }
    }

    fun showOrderNotification(message: LordanorTimMessage) {
        dismiss()

        val inflater = LayoutInflater.from(Core.context)
        orderBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.lordanor_order_notification_message,
            null,
            false
        )

        // If the message has no skill, the block exits. The view stays inflated but is never
        // added, no countdown starts, and the earlier banner is already gone.
        orderBinding?.let { binding ->

            val skill = message.skill ?: return@let

            binding.tvSkillName.text = skill.skillName

            // The amount shown is the unit price times the quantity: for example, 20 times 3 gives
            // 60.
            binding.tvAmount.text = Core.resources.getString(
                R.string.lordanor_unit_price,
                skill.unitPrice * message.quantity
            )

            binding.tvDec.setText(
                Core.resources.getString(
                    R.string.lordanor_receive_name,
                    message.buyerName
                )
            )

            // Multiplying by the Long literal 1000L makes the product a Long before it reaches the
            // formatter.
            val time = DateUtil.formatAppointmentTime(message.serverTime * 1000L)

            binding.tvTimeCount.setText(
                Core.resources.getString(
                    R.string.lordanor_receive_time_and_count, time,
                    message.quantity, skill.chargeMode
                )
            )

            // A null or empty note shows the base_null string instead.
            binding.tvNote.text = if (message.note.isNullOrEmpty())
                Core.resources.getString(R.string.base_null)
            else
                message.note

            // Starts before the view is added. The accept label keeps its layout text until the
            // first tick one second later.
            startCountdown()

            binding.root.clickJitter {
                // Dismiss runs first, so the banner is gone even when no activity, service or
                // order id is available.
                dismiss()

                Core.activityStack.currentActivity()?.let {activity ->
                    ServiceLocator.lordanorService()?.let {
                        // A null order id returns from the click lambda without opening the order.
                        it.openLordanorByUser(
                            activity, message.orderId ?: return@clickJitter
                        )
                    }
                }
            }

            binding.tvReject.clickJitter {
                dismiss()
                // Reject removes the banner and, if there is an order id, calls acceptRequest,
                // which goes to markOrderReceived.
                message.orderId?.let { acceptRequest(it) }
            }

            binding.tvAccept.clickJitter {
                dismiss()
                // Without an order id, the click only removes the banner.
                val orderId = message.orderId ?: return@clickJitter
                // The request is not awaited, so the chat below opens whatever the response is.
                cancelRequest(orderId)

                Core.activityStack.currentActivity()?.let { activity ->
                    ServiceLocator.chatService()?.let {

                        val user = PWUser().apply {
                            this.userId = message.buyerId
                            this.name = message.buyerName
                        }


                        // Opens the buyer's chat with FLAG_ACTIVITY_CLEAR_TOP and passes the
                        // order's skill as challenge.
                        it.openChatActivity(
                            activity,
                            user,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP,
                            challenge = skill
                        )
                    }
                }
            }

            // No auto-dismiss is posted here. If the banner is left untouched, the countdown
            // removes it after about 901 seconds.
            Core.context.applicationContext.addViewInWindow(
                binding.root,
                Gravity.TOP,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
