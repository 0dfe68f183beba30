/*
 * Single-method callback that receives a captcha outcome and its three Geetest tokens.
 */
package app.user.auth

// 验证码结果回调接口
fun interface CaptchaResultListener {
    fun onCaptchaResult(success: Boolean, challenge: String, validate: String, seccode: String)
}
