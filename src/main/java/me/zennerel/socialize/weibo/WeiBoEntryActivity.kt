/*
 * Runs a Weibo share or a Weibo SSO login, chosen by the integer ACTION extra of the starting
 * intent, and reports the outcome to its caller as an activity result. onCreate stores that code
 * in actionCode and starts the matching SDK handler. onActivityResult feeds the returned result
 * back into that same handler, which then reaches the WbShareCallback methods or the
 * WbAuthListener. The share, login and unknown-action endings all call setResult and finish, using
 * RESULT_OK, RESULT_CANCELED or the custom RESULT_FAILED.
 */
package me.zennerel.socialize.weibo

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.sina.weibo.sdk.api.BaseMediaObject
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler

import app.ui.util.intOrDefault
import app.ui.util.toastShortRes

import me.zennerel.core.R
import me.zennerel.model.thirdparty.ActionEnum

class WeiBoEntryActivity : AppCompatActivity(), WbShareCallback {

    private var ssoHandler: SsoHandler? = null
    private var shareHandler: WbShareHandler? = null
    /**
     * Set once in onCreate, then reused by onActivityResult for routing and copied into each
     * result intent except the cancel one.
     */
    private var actionCode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this@WeiBoEntryActivity.intent
        // When intent is null, the ?. chain yields null, which is passed through intOrDefault. A
        // code matching neither SHARE nor LOGIN ends in finishWithError.
        actionCode = intent?.getIntExtra(BROADCAST_EXTRA_ACTION, 0).intOrDefault()
        //是否是分享
        if (actionCode == ActionEnum.SHARE.code) {
            shareHandler = WbShareHandler(this@WeiBoEntryActivity)
            shareHandler?.registerApp()
            if (shareHandler == null) {
                onWbShareFail()
                return
            }
            // Each of the three content objects is optional. A missing extra leaves the matching
            // WeiboMultiMessage field null.
            val textObject: TextObject? = intent?.getParcelableExtra(KEY_INTENT_TEXT_OBJECT)
            val imageObject: ImageObject? = intent?.getParcelableExtra(KEY_INTENT_IMAGE_OBJECT)
            val mediaObject: BaseMediaObject? = intent?.getParcelableExtra(KEY_INTENT_MEDIA_OBJECT)
            shareContent(textObject, imageObject, mediaObject)
        } else if (actionCode == ActionEnum.LOGIN.code) {
            //是否是登录
            ssoHandler = SsoHandler(this@WeiBoEntryActivity)
            if (ssoHandler == null) {
                finishWithError("initial sso handler error")
                return
            }
            // Each listener method ends in finishWithToken, finishWithError or finishWithCancel,
            // so every login outcome sets a result and finishes.
            ssoHandler?.authorize(object : WbAuthListener {
                override fun onSuccess(authToken: Oauth2AccessToken?) {
                    if (authToken == null) {
                        finishWithError("accessToken is null")
                        return
                    }
                    // A non-null token is accepted only when isSessionValid is true. Otherwise the
                    // caller gets RESULT_FAILED with a fixed message.
                    if (authToken.isSessionValid) {
                        finishWithToken(authToken.uid, authToken.token)
                    } else {
                        finishWithError("invalid session token")
                    }
                }

                override fun onFailure(wbConnectErrorMessage: WbConnectErrorMessage?) {
                    finishWithError(wbConnectErrorMessage?.errorMessage)
                }

                override fun cancel() {
                    finishWithCancel()
                }
            })
        } else {
            finishWithError("unknown intent action")
        }
    }

    /**
     * actionCode picks which handler gets the returned result. With any other action code the
     * result is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (actionCode == ActionEnum.SHARE.code) {
            shareHandler?.doResultIntent(data, this)
        } else if (actionCode == ActionEnum.LOGIN.code) {
            ssoHandler?.authorizeCallBack(requestCode, resultCode, data)
        }
    }

    override fun onWbShareSuccess() {
        toastShortRes(this@WeiBoEntryActivity, R.string.toast_social_share_success)
        // Share results carry only the action code; no content or error text is returned.
        setResult(RESULT_OK, Intent().putExtra(BROADCAST_EXTRA_ACTION, actionCode))
        finish()
    }

    override fun onWbShareCancel() {
        toastShortRes(this@WeiBoEntryActivity, R.string.toast_social_share_cancel)
        setResult(RESULT_CANCELED, Intent().putExtra(BROADCAST_EXTRA_ACTION, actionCode))
        finish()
    }

    override fun onWbShareFail() {
        toastShortRes(this@WeiBoEntryActivity, R.string.toast_social_share_failed)
        setResult(RESULT_FAILED, Intent().putExtra(BROADCAST_EXTRA_ACTION, actionCode))
        finish()
    }

    private fun finishWithToken(socialUid: String?, accessToken: String?) {
        val intent = Intent()
        intent.putExtra(BROADCAST_EXTRA_ACTION, actionCode)
        intent.putExtra(KEY_SOCIAL_UID, socialUid)
        intent.putExtra(KEY_ACCESS_TOKEN, accessToken)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithError(errorMessage: String?) {
        val intent = Intent()
        intent.putExtra(BROADCAST_EXTRA_ACTION, actionCode)
        intent.putExtra(BROADCAST_EXTRA_ERROR_MESSAGE, errorMessage)
        setResult(RESULT_FAILED, intent)
        finish()
    }

    private fun finishWithCancel() {
        // Unlike the other endings, the cancel result has no ACTION extra, so the caller has only
        // the result code to go on.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Builds one message from the given objects and hands it to the share handler. The outcome
     * comes later through the WbShareCallback methods.
     */
    private fun shareContent(textObject: TextObject?, imageObject: ImageObject?, mediaObject: BaseMediaObject?) {
        val weiboMessage = WeiboMultiMessage()
        weiboMessage.textObject = textObject
        weiboMessage.imageObject = imageObject
        weiboMessage.mediaObject = mediaObject
        shareHandler?.shareMessage(weiboMessage, false)
    }

    companion object {
        /**
         * 12 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell a failure
         * apart by the result code alone.
         */
        private const val RESULT_FAILED = 12
        private const val BROADCAST_EXTRA_ACTION = "ACTION"
        private const val BROADCAST_EXTRA_ERROR_MESSAGE = "ERROR_MESSAGE"
        private const val KEY_INTENT_TEXT_OBJECT = "text_object"
        private const val KEY_INTENT_IMAGE_OBJECT = "image_object"
        private const val KEY_INTENT_MEDIA_OBJECT = "media_object"
        private const val KEY_SOCIAL_UID = "SOCIAL_UID"
        private const val KEY_ACCESS_TOKEN = "ACCESS_TOKEN"
    }
}
