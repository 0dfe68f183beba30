/*
 * Shows the "match found" notice for anonymous chat and then enters that chat. newInstance stores
 * the match event in the arguments, and initView reads it back. initView fills in the avatar and a
 * label chosen by the session's gender, then starts a three-second MatchCountdown. Either a tap on
 * the start text or the end of the countdown goes through openChatAndDismiss. onDismiss cancels
 * the timer, so no tick can reach the binding after the dialog is gone.
 */
package app.anonymous.dispatch

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import app.base.BaseDialogFragment
import app.callstate.UserSession
import app.im.databinding.StartImBaseBinding
import app.service.ServiceRegistry
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.user.UserGender

/**
 * 匿名聊天匹配成功通知Dialog
 */
class AnonymousMatchedDialog : BaseDialogFragment<StartImBaseBinding>() {

    /**
     * Created in initView and cleared in onDismiss. While it is set, it drives the hint text and
     * the automatic entry.
     */
    private var countdownTimer : CountDownTimer? = null

    override fun getLayoutId2(): Int = R.layout.anonymous_im_matched_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because a DialogFragment reads it when it builds its
        // dialog, which happens later.
        setStyle(STYLE_NORMAL, R.style.AppTheme_AnonymousIm_Matched)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onStart() {
        super.onStart()
        val displayWidth = resources.displayMetrics.widthPixels
        // The dialog takes 80% of the screen width. For example, a 1080 px display gives 864 px.
        val dialogWidth = (displayWidth * 0.8).toInt()
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        // Taps outside the window do not close it.
        dialog?.setCanceledOnTouchOutside(false)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The key matches the one newInstance writes. Without the event or its leftUser there is
        // nothing to show, so the dialog closes at once.
        val matchEvent = arguments?.getParcelable<AnonymousImMatchedEvent>("event")
        val user = matchEvent?.leftUser
        if (matchEvent == null || user == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.avatarImage.loadCircle(user.avatar.stringOrDefault(), PictureType.AVATAR)
        // The label names the opposite gender: a MALE session gets the female string, and any
        // other gender value gets the male string.
        binding.nameText.setText(if (UserSession.gender == UserGender.MALE.value) R.string.im_anonymous_match_female else R.string.im_anonymous_match_male)

        binding.startImText.clickJitter { openChatAndDismiss(matchEvent) }

        // Runs for 3000 ms with a tick every 1000 ms, and onFinish opens the chat.
        countdownTimer = MatchCountdown(3000, 1000,this,matchEvent)
        if (countdownTimer?.start() != null) {
            return
        }

        dismissAllowingStateLoss()
    }

    internal class MatchCountdown(millisInFuture : Long, countDownInterval: Long, private val dialog: AnonymousMatchedDialog , private val event: AnonymousImMatchedEvent) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            dialog.openChatAndDismiss(event)
            dialog.dismissAllowingStateLoss()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the remaining time, so 2999 ms shows as 2.
            dialog.binding.dismissHintText.text = dialog.getString(R.string.im_anonymous_match_auto_enter , millisUntilFinished / 1000)
        }
    }

    private fun openChatAndDismiss(matchEvent: AnonymousImMatchedEvent) {
        // The chat opens only while an activity is attached and imService is non-null. The dialog
        // closes either way.
        activity?.apply { ServiceRegistry.imService?.openAnonymousChatActivity(this, matchEvent, 3) }
        dismissAllowingStateLoss()
    }

    companion object Factory{
        /**
         * The event goes into the arguments Bundle so that a recreated fragment still finds it in
         * initView.
         */
        fun newInstance(event: AnonymousImMatchedEvent): AnonymousMatchedDialog {
            val dialog = AnonymousMatchedDialog()
            val args = Bundle()
            args.putParcelable("event", event)
            dialog.arguments = args
            return dialog
        }

    }

}
