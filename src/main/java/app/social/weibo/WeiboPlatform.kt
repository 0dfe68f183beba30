/*
 * Connects the app to Weibo login and sharing through WeiBoBridgeActivity, with the same listener
 * flow as the WeChat handler but reading outcomes from the activity result code rather than a
 * RESULT extra. Construction installs the Weibo SDK with the given app id, redirect URL and scope.
 * login and share store their listener and launch the bridge for a result, and onActivityResult
 * routes on the returned ACTION extra to the stored listener. Share outcomes, cancel included,
 * mostly reach onSuccess with a RESULT value, while login outcomes split across onSuccess,
 * onCancel, onException and onError.
 */
package app.social.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.auth.AuthInfo
import app.social.platform.LoginListener
import app.social.platform.PlatformHandler
import app.social.platform.ShareListener
import app.social.platform.SocialFragment
import app.ui.util.stringOrDefault
import core.error.AuthCancelException
import core.error.CancelException
import core.error.EmptyDataException
import me.zennerel.model.thirdparty.ActionEnum
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.RESULT
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam
import me.zennerel.model.thirdparty.WeiBoShareParam
import me.zennerel.socialize.weibo.WeiBoBridgeActivity

class WeiboPlatform(context: Context, appId: String, redirectUrl: String, scope: String = "") : PlatformHandler {
    /**
     * Set on each login or share call and never cleared, so only the latest caller is notified.
     */
    private var loginListener: LoginListener? = null
    private var shareListener: ShareListener? = null
    init {
        // The SDK install runs once per instance, before any login or share can start.
        WbSdk.install(context, AuthInfo(context, appId, redirectUrl, scope))
    }

    override fun prepare(context: Context) {
        //no-op
    }

    override fun isAvailable(activity: Activity): Boolean {
        // No installed-app check is made, so Weibo is always reported as available.
        return true
    }

    override fun login(activity: Activity, fragment: SocialFragment, listener: LoginListener) {
        loginListener = listener
        val intent = Intent(fragment.context, WeiBoBridgeActivity::class.java)
        intent.putExtra("ACTION", ActionEnum.LOGIN.code)
        fragment.startActivityForResult(intent, PlatformEnum.WEIBO.requestCode)
    }

    override fun share(fragment: SocialFragment, type: ShareEnum, share: ShareParam, listener: ShareListener) {
        shareListener = listener
        // Other ShareParam types launch nothing and trigger no callback, even though the listener
        // was already replaced.
        if (share is WeiBoShareParam) {
            val intent = Intent(fragment.context, WeiBoBridgeActivity::class.java)
            intent.putExtra("ACTION", ActionEnum.SHARE.code)
            intent.putExtra("text_object", TextObject().apply {
                text = share.text
            })
            intent.putExtra("image_object", ImageObject().apply {
                setImageObject(share.image)
            })
            fragment.startActivityForResult(intent, PlatformEnum.WEIBO.requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Falls back to an unknown-error login callback when nothing was delivered
        when (intent?.getIntExtra("ACTION", 0)) {
            ActionEnum.LOGIN.code -> {
                // The outcome is taken from resultCode; the intent supplies only the action and
                // the data fields.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val openId = intent.getStringExtra("SOCIAL_UID")
                        val accessToken = intent.getStringExtra("ACCESS_TOKEN")
                        // Either id missing or empty is reported as onCancel with
                        // EmptyDataException.
                        if (openId.isNullOrEmpty() || accessToken.isNullOrEmpty()) {
                            loginListener?.onCancel(EmptyDataException())
                        } else {
                            // The uid fills both the openId and unionId slots of LoginInfo.
                            loginListener?.onSuccess(LoginInfo(openId, accessToken, openId, "", ""))
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        loginListener?.onException(AuthCancelException())
                    }
                    12 -> {
                        // Result code 12 becomes an error with code -102, carrying the
                        // ERROR_MESSAGE extra passed through stringOrDefault.
                        loginListener?.onError(CancelException(-102, intent.getStringExtra("ERROR_MESSAGE").stringOrDefault()))
                    }
                    else -> {
                        loginListener?.onError(CancelException(-100, "unknown error"))
                    }
                }
            }
            ActionEnum.SHARE.code -> {
                // OK, cancel and code 12 all reach onSuccess, told apart by the RESULT value
                // inside ShareInfo; only other codes call onError.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        shareListener?.onSuccess(ShareInfo(ShareEnum.WEIBO, RESULT.SUCCESS.value))
                    }
                    Activity.RESULT_CANCELED -> {
                        shareListener?.onSuccess(ShareInfo(ShareEnum.WEIBO, RESULT.CANCEL.value))
                    }
                    12 -> {
                        shareListener?.onSuccess(ShareInfo(ShareEnum.WEIBO, RESULT.ERROR.value))
                    }
                    else -> {
                        shareListener?.onError(CancelException(-100, "unknown error"))
                    }
                }
            }
            else -> {
                // Any unrecognized action, including a null intent, is reported to the login
                // listener, even when the last call was a share.
                loginListener?.onError(CancelException(-100, "unknown error"))
            }
        } ?: loginListener?.onError(CancelException(-100, "unknown error"))
    }
}
