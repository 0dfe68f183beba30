/*
 * Runs a single QQ login or share through the Tencent SDK and hands the outcome back to its caller
 * with setResult before finishing. onCreate reads the ACTION extra and the share category, then
 * starts the request with the shared uiListener. The SDK returns through onActivityResult, which
 * forwards to Tencent.onActivityResultData and from there into the listener's callbacks. The
 * fields action, shareCategory and unionIdRequested are set on the way in and read by those
 * callbacks. A login ends with RESULT_OK and the ids, 11 when data is missing, 12 on error, or
 * RESULT_CANCELED. A share always ends with RESULT_OK, and its RESULT extra tells success, cancel
 * or error.
 */
package me.zennerel.socialize.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tencent.connect.UnionInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import app.ui.util.intOrDefault
import app.ui.util.logWarning
import app.ui.util.toastShortRes

import me.zennerel.core.R
import me.zennerel.model.thirdparty.ActionEnum
import me.zennerel.model.thirdparty.RESULT
import me.zennerel.model.thirdparty.ShareEnum

import org.json.JSONObject

class QQEntryActivity : AppCompatActivity() {

    /**
     * Set from the ACTION extra in onCreate; each listener callback branches on it, so an
     * unmatched value makes the callbacks set no result.
     */
    private var action: Int = 0

    /**
     * Lazy, so the Tencent instance is created on first use of tencent, once the activity has a
     * context.
     */
    private val tencentHolder = lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", this, packageName + ".provider")
    }

    /**
     * Stays null until a share starts, and is echoed back as KEY_SHARE_CATEGORY so the caller
     * knows which QQ target was used.
     */
    private var shareCategory: Int? = null

    /**
     * Limits the follow-up union-id request to one; a second empty union id ends the login with
     * code 11.
     */
    private var unionIdRequested = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the result to the SDK, which dispatches it to uiListener's onComplete, onCancel or
        // onError.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An action other than login or share starts nothing, and the activity stays open without
        // a result.
        action = intent?.getIntExtra("ACTION", 0).intOrDefault()
        when (action) {
            ActionEnum.LOGIN.code -> tencent.login(this, "all", uiListener)
            ActionEnum.SHARE.code -> {
                val params = intent?.getBundleExtra("SHARE_PARAMS")

                //分享类型
                shareCategory = intent?.getIntExtra("KEY_SHARE_CATEGORY", 0)

                when (shareCategory) {
                    ShareEnum.QQ.action -> {
                        tencent.shareToQQ(this, params, uiListener)
                    }
                    ShareEnum.QZONE.action -> {
                        tencent.shareToQzone(this, params, uiListener)
                    }
                    ShareEnum.QQ_PUBLISH.action -> {
                        tencent.publishToQzone(this, params, uiListener)
                    }
                }
            }
        }
    }

    /**
     * This one listener object serves every SDK call and is also passed to getUnionId. A login can
     * therefore reach onComplete twice: first with the token response, then with the union-id
     * response.
     */
    val uiListenerHolder = lazy {
        object : IUiListener {
            override fun onComplete(response: Any?) {
                var intent = Intent()
                intent.putExtra("ACTION", action)
                when (action) {
                    ActionEnum.LOGIN.code -> {
                        // A response that is not JSON ends the login with code 11.
                        if (response !is JSONObject) {
                            setResult(11, intent)
                            finish()
                            return
                        }
                        val resultExpiresIn = response.optString("expires_in", "")
                        val resultOpenId = response.optString("openid", "")
                        val resultToken = response.optString("access_token", "")

                        var unionId = response.optString("unionid", "")
                        // The token and openid are stored on tencent only when both are present.
                        // If a later union-id response lacks them, the values from the first pass
                        // stay in place and are read back below.
                        if (resultToken.isNotEmpty() && resultOpenId.isNotEmpty()) {
                            tencent.setAccessToken(resultToken, resultExpiresIn)
                            tencent.openId = resultOpenId
                        }

                        //没有获取到unionId，再执行一次请求
                        if (unionId.isNullOrEmpty()) {
                            // On the first empty union id this sends one UnionInfo request and
                            // returns without finishing, so the activity waits for the next
                            // onComplete.
                            if (!unionIdRequested) {
                                unionIdRequested = true
                                val unionInfo = UnionInfo(this@QQEntryActivity, tencent.qqToken)
                                unionInfo.getUnionId(this)
                                return
                            }
                            setResult(11, intent)
                            finish()
                            return
                        }

                        // These are read from tencent, not from the response, so values stored on
                        // an earlier pass still count.
                        val openId = tencent.openId
                        val accessToken = tencent.accessToken
                        //只有同时存在unionId，openId以及accessToken才允许登录的时候传递这些参数
                        if (openId.isNullOrEmpty() || accessToken.isNullOrEmpty()) {
                            // Code 11 marks incomplete login data, as opposed to 12 for SDK
                            // errors.
                            setResult(11, intent)
                            finish()
                            return
                        } else {
                            intent.putExtra("OPEN_ID", tencent.openId)
                            intent.putExtra("ACCESS_TOKEN", tencent.accessToken)
                            intent.putExtra("UNION_ID", unionId)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                    ActionEnum.SHARE.code -> {
                        intent.putExtra("KEY_SHARE_CATEGORY", shareCategory)
                        // A share that completes reports success no matter what the response
                        // holds.
                        intent.putExtra("RESULT", RESULT.SUCCESS.value)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

            override fun onCancel() {
                when (action) {
                    // A cancelled login returns RESULT_CANCELED with an empty intent, unlike a
                    // cancelled share, which returns RESULT_OK with a cancel RESULT.
                    ActionEnum.LOGIN.code -> {
                        val intent = Intent()
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                    ActionEnum.SHARE.code -> {
                        toastShortRes(this@QQEntryActivity, R.string.toast_social_share_cancel)
                        val intent = Intent()
                        intent.putExtra("ACTION", action)
                        intent.putExtra("KEY_SHARE_CATEGORY", shareCategory)
                        intent.putExtra("RESULT", RESULT.CANCEL.value)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

            override fun onError(e: UiError?) {
                when (action) {
                    ActionEnum.LOGIN.code -> {
                        val intent = Intent()
                        intent.putExtra("ACTION", action)
                        // e is nullable; Kotlin's toString on null yields the text "null".
                        intent.putExtra("ERROR_MESSAGE", e.toString())
                        setResult(12, intent)
                        finish()
                    }

                    ActionEnum.SHARE.code -> {
                        toastShortRes(this@QQEntryActivity, R.string.toast_social_share_failed)
                        val intent = Intent()
                        intent.putExtra("ACTION", action)
                        intent.putExtra("KEY_SHARE_CATEGORY", shareCategory)
                        intent.putExtra("RESULT", RESULT.ERROR.value)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

            override fun onWarning(code: Int) {
                // Warnings are only logged; the activity stays open and sets no result.
                logWarning("shareListener onWarning : $code")
            }
        }
    }

    /**
     * The lazy delegates defer creating the listener and the Tencent instance until onCreate first
     * uses them.
     */
    val uiListener by uiListenerHolder

    val tencent by tencentHolder

}
