/*
 * Runs a Geetest captcha flow and hands the resulting tokens to a CaptchaResultListener.
 * startCaptcha builds a fresh GT3ConfigBean with a listener, passes it to gt3GeetestUtils and
 * calls f() on it. When the listener's a() callback fires, requestApi1Json fetches captcha
 * parameters from the server, stores them on that same bean and then calls gt3GeetestUtils.c().
 * The listener's e(result) callback parses the returned JSON and forwards the challenge, validate
 * and seccode strings. If no CaptchaResultListener is registered by then, the result is dropped,
 * and request subscriptions go into the shared CompositeDisposable owned by the caller.
 */
package app.user.auth

import android.content.Context
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.LogUtil
import app.ui.util.toastShort
import me.zennerel.user.R
import org.json.JSONObject

/**
 * 验证码校验器，负责与极验等第三方验证码服务对接并回调结果。
 */
class CaptchaVerifier(
    private val context: Context,
    private val gt3GeetestUtils: com.geetest.sdk.GT3GeetestUtils,
    private val compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable
) {
    /**
     * Set through setOnRequestSMSListener; while null, captcha results are discarded.
     */
    private var listener: CaptchaResultListener? = null
    /**
     * Replaced on every startCaptcha call; requestApi1Json writes the fetched parameters into
     * whichever bean is current and skips the write if none exists yet.
     */
    var gt3ConfigBean: com.geetest.sdk.GT3ConfigBean? = null
    
    fun setOnRequestSMSListener(onRequestSMSListener: CaptchaResultListener) {
        this.listener = onRequestSMSListener
    }
    
    fun startCaptcha(isMobile: Boolean) {
        gt3ConfigBean = com.geetest.sdk.GT3ConfigBean().apply {
            a(1)
            a(false)
            b(false)
            setLang(null)
            b(10000)
            c(10000)
            setListener(object : com.geetest.sdk.GT3Listener {
                override fun a() {
                    requestApi1Json()
                }
                
                override fun b(result: String?) {
                    LogUtil.logInfo("GT3BaseListener-->onSuccess-->$result")
                }
                
                override fun c(result: String?) {
                    LogUtil.logInfo("GT3BaseListener-->onApi1Result-->${result!!}")
                }

                override fun d(result: String?) {
                    LogUtil.logInfo("GT3BaseListener-->onDialogReady-->${result!!}")
                }
                
                override fun e(result: String?) {
                    LogUtil.logInfo("GT3BaseListener-->onDialogResult-->$result")
                    
                    // A null result, or any empty token below, calls gt3GeetestUtils.e() and
                    // returns without notifying the listener.
                    if (result == null) {
                        gt3GeetestUtils.e()
                        return
                    }
                    
                    val captchaJson = JSONObject(result)
                    val challenge = captchaJson.optString("geetest_challenge") ?: ""
                    val validate = captchaJson.optString("geetest_validate") ?: ""
                    val code = captchaJson.optString("geetest_seccode") ?: ""
                    
                    if (challenge.isEmpty() || validate.isEmpty() || code.isEmpty()) {
                        gt3GeetestUtils.e()
                        return
                    }
                    
                    // The success flag passed on is the isMobile argument of startCaptcha,
                    // captured by this closure.
                    listener?.onCaptchaResult(isMobile, challenge, validate, code)
                }
                
                override fun a(result: String?) {
                    LogUtil.logInfo("GT3BaseListener-->onStatistics-->$result")
                }
                
                override fun a(status: Int) {
                    LogUtil.logInfo("GT3BaseListener-->onClosed-->$status")
                }
                
                override fun a(errorBean: com.geetest.sdk.GT3ErrorBean) {
                    LogUtil.logInfo("GT3BaseListener-->onFailed-->$errorBean")
                    // Shows the value of errorBean.b in a short toast.
                    context.toastShort {
                        errorBean.b
                    }
                }
            })
        }
        
        gt3GeetestUtils.a(gt3ConfigBean)
        gt3GeetestUtils.f()
    }
    
    private fun requestApi1Json() {
        ApiRepository.shared.getCaptchaParams(object : ToastErrorObserver<JSONObject>() {
            override fun onNext(params: JSONObject) {
                val api = params
                
                // The parameters must be on the bean before gt3GeetestUtils.c() is called on the
                // next line.
                gt3ConfigBean?.setApi1Json(api)
                gt3GeetestUtils.c()
            }

            // Supplies ToastErrorObserver's default error message, read from a string resource.
            override val defaultErrorMessage: String
                get() = context.getString(R.string.user_geetest_failed)
            
            // Registering the subscription lets the owner cancel an in-flight parameter request by
            // disposing the shared CompositeDisposable.
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                compositeDisposable.add(d)
            }
        })
    }
}
