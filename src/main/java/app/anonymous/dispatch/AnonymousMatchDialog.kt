/*
 * Shows a bottom-anchored popup offering a passively matched anonymous chat, with accept and
 * reject buttons and a countdown that closes it on its own. The matched event arrives through
 * newInstance's arguments, the view model carries the accept, reject and ignore requests, and a
 * true acceptDone opens the chat activity. The handled flag is shared by the buttons, the timer
 * and onDismiss: every path that decides sets it first, so onDismiss reports an ignore only for a
 * dismissal with no decision, such as a back press outside a configuration change.
 */
package app.anonymous.dispatch

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.service.ServiceRegistry
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.dp
import app.ui.util.intOrDefault
import app.ui.util.loadCircleBorder
import app.ui.util.observeFragment
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.callstate.UserSession
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.base.BaseDialogFragment
import app.im.databinding.DismissHintBinding
import me.zennerel.im.R
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.user.UserGender

class AnonymousMatchDialog: BaseDialogFragment<DismissHintBinding>() {
    override fun getLayoutId2(): Int = R.layout.anonymous_im_be_match_dialog

    /**
     * Null when the arguments lack the event or newInstance got null; initView then takes the
     * ignore path.
     */
    private var matchedEvent: AnonymousImMatchedEvent? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set before every deliberate dismissal so that onDismiss does not report a second ignore.
     */
    private var handled = false

    private val viewmodel by viewModels<AnonymousImMatchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_AnonymousIm_BeMatch)
        matchedEvent = arguments?.getParcelable(PARCEL_EVENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        // Raises the bottom-anchored window by 53 dp (49 + 4) from the bottom edge.
        dialog?.window?.attributes?.y = 49.dp + 4.dp
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        // Ninety percent of the screen width, so a 1080 px wide screen gives 972 px; the height
        // follows the content.
        val width = (dm.widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cancels the timer so that onFinish cannot run after the dismissal and report again.
        countDownTimer?.cancel()
        countDownTimer = null
        // A configuration change tears the view down without a decision, so no ignore is reported.
        if (!handled && activity?.isChangingConfigurations != true) {
            reportIgnoredMatch()
        }
        super.onDismiss(dialog)
    }

    override fun initView(savedInstanceState: Bundle?) {
        observeStatus(viewmodel.acceptState)

        // Only a true result opens the chat, with this event and entry value 3, and only when
        // activity, service and event are all present; after a true result the popup is dismissed
        // even if one of them was missing.
        observeFragment(viewmodel.acceptDone) {
            if (!it) return@observeFragment
            activity?.let { activity ->
                ServiceRegistry.imService?.let { service ->
                    matchedEvent?.let { event ->
                        service.openAnonymousChatActivity(activity, event, 3)
                    }
                }
            }
            dismissAllowingStateLoss()
        }

        val matchedUser = matchedEvent?.leftUser
        // Without a matched user there is nothing to show, so the ignore is reported at once and
        // the return skips the buttons and the timer.
        if (matchedUser == null) {
            handled = true
            reportIgnoredMatch()
            dismissAllowingStateLoss()
            return
        }

        binding.avatarIcon.loadCircleBorder(matchedUser.avatar.stringOrDefault(), type = PictureType.AVATAR,
            borderWidth = 2.dp.toFloat(), borderColor = ContextCompat.getColor(Core.context, R.color.zennerel_color_c6))

        // A male current user sees the female-match text, and every other gender value gets the
        // male one.
        binding.nameText.setText(if (UserSession.gender == UserGender.MALE.value) R.string.im_anonymous_match_female else R.string.im_anonymous_match_male)
        binding.cancelText.clickJitter {
            handled = true
            viewmodel.rejectMatch()
            SensorsTracker.trackAnonyChatDetail(matchedEvent?.sessionId, EntryPoint.ANONY_CHAT_MATCHED_NOTIFY_DIALOG.value,
            MatchTrigger.MANUAL.value, "reject this passive match")
            dismissAllowingStateLoss()
        }
        binding.startImText.clickJitter {
            handled = true
            // Accept is sent only when there is an event, and the popup stays open until
            // acceptDone turns true.
            matchedEvent?.let {
                viewmodel.acceptMatch(it)
                SensorsTracker.trackAnonyChatDetail(matchedEvent?.sessionId, EntryPoint.ANONY_CHAT_MATCHED_NOTIFY_DIALOG.value,
                        MatchTrigger.MANUAL.value, "accept this passive match\uff0cstart chat")
            }

        }
        // One second is added to the event's seconds, which default to 10 when absent, so 10 gives
        // an 11000 ms countdown that ticks every second.
        countDownTimer = MatchCountdownTimer((matchedEvent?.seconds.intOrDefault(10) + 1) * 1000L, 1000L, this)
        countDownTimer?.start()
    }

    private fun reportIgnoredMatch() {
        // Ignores are only sent and tracked while Core.isActive is true; otherwise the dismissal
        // reports nothing.
        if (Core.isActive) {
            viewmodel.ignoreMatch()
            SensorsTracker.trackAnonyChatDetail(matchedEvent?.sessionId, EntryPoint.ANONY_CHAT_MATCHED_NOTIFY_DIALOG.value,
                    MatchTrigger.AUTO.value, "do nothing,  ignore this passive match")
        }
    }

    /**
     * Holds the dialog directly to reach its binding and private members; onDismiss cancels it so
     * that it does not outlive the popup.
     */
    private class MatchCountdownTimer(millisInFuture: Long, countDownInterval: Long, private val dialog: AnonymousMatchDialog): CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            dialog.handled = true
            dialog.reportIgnoredMatch()
            dialog.dismissAllowingStateLoss()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left come from integer division, so 7600 ms remaining shows 7.
            dialog.binding.dismissHintText.text = dialog.getString(R.string.im_anonymous_match_auto_dismiss,
                millisUntilFinished / 1000)
        }
    }

    companion object {
        private const val PARCEL_EVENT = "event"
        /**
         * A null event is stored as given, which leads initView into the ignore path.
         */
        fun newInstance(event: AnonymousImMatchedEvent?): AnonymousMatchDialog {
            val bundle = Bundle()
            bundle.putParcelable(PARCEL_EVENT, event)
            val dialog = AnonymousMatchDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
