/*
 * Counts down for a verification screen: ticks show the countdown and message views with whole
 * seconds left, and finishing swaps them for the resend view.
 */
package me.zennerel.user.verification

import android.os.CountDownTimer
import android.view.View
import mobile.app.user.databinding.ActivityVerificationBinding

class VerificationCountDownTimer(private val binding: ActivityVerificationBinding, millisInFuture: Long, countDownInterval: Long,activity:VerificationActivity,delete:Long)
    : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * CountDownTimer calls this about every countDownInterval milliseconds until time runs out.
     */
    override fun onTick(millisUntilFinished: Long) {
        binding.tvCountDown.visibility = View.VISIBLE
        binding.tvSendMessage.visibility = View.VISIBLE
        // Integer division truncates, so 59500 ms left displays as 59S.
        val str = (millisUntilFinished / 1000).toString() + "S"
        binding.tvCountDown.text = str
    }

    override fun onFinish() {
        binding.tvCountDown.visibility = View.GONE
        binding.tvSendMessage.visibility = View.GONE
        binding.tvReSend.visibility = View.VISIBLE
    }
}
