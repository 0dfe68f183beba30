/*
 * Drives a resend button's countdown: each tick disables the TextView and shows the remaining
 * whole seconds before a fixed label, and on finish it re-enables the view with the get-captcha
 * string; a null view makes both callbacks do nothing.
 */
package app.user.auth

import android.os.CountDownTimer
import android.widget.TextView
import app.callstate.Core
import me.zennerel.user.R

/**
 * 验证码倒计时器，统一管理验证码倒计时相关逻辑和UI状态
 */
class CaptchaCountdownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val view: TextView?,
    private val textContent: String
) : CountDownTimer(millisInFuture, countDownInterval) {

    constructor(tv: TextView, millisInFuture: Long) : this(millisInFuture, 1000, tv, tv.context.getString(R.string.user_login_captcha_re))

    override fun onTick(millisUntilFinished: Long) {
        view ?: return
        // Integer division truncates, so 59500 ms left shows as (59).
        view.text = "(${millisUntilFinished / 1000})$textContent"
        view.isEnabled = false
    }

    override fun onFinish() {
        view ?: return
        view.isEnabled = true
        view.text = Core.AppContextHolder.getCurrentContext().getString(R.string.user_login_get_captcha)
    }


}
