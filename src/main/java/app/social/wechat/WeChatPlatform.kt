/*
 * Connects the app to WeChat login and sharing through a bridge activity. login and share each
 * store their listener and launch WeChatBridgeActivity for a result under the WeChat request code,
 * passing the action and share fields as extras. The host must then forward the returned result to
 * onActivityResult. That method reads the ACTION extra to pick the login or share path and calls
 * the stored listener. The pendingLogin flag, set by whichever of the two calls ran last, decides
 * who hears about a result with no recognized action, and the IWXAPI instance is created and
 * registered with the app id once, at construction.
 */
package app.social.wechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.social.platform.LoginListener
import app.social.platform.PlatformHandler
import app.social.platform.ShareListener
import app.social.platform.SocialFragment
import k.a.c.constant.AuthResult
import core.error.AuthCancelException
import core.error.CancelException
import core.error.EmptyDataException
import me.zennerel.model.thirdparty.ActionEnum
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam
import me.zennerel.model.thirdparty.WeChatShareParam
import me.zennerel.socialize.wechat.WeChatBridgeActivity

class WeChatPlatform(context: Context, private val appId: String) : PlatformHandler {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId, true)
    /**
     * Each listener is replaced on every login or share call, so only the latest caller receives
     * results, and neither is cleared after a result is delivered.
     */
    private var loginListener: LoginListener? = null
    private var shareListener: ShareListener? = null
    /**
     * True after login and false after share; onActivityResult reads it only when the returned
     * action is not recognized.
     */
    private var pendingLogin = false

    init {
        api.run {
            registerApp(appId)
        }
    }

    override fun prepare(context: Context) {
        //no-op
    }

    override fun isAvailable(activity: Activity): Boolean {
        // Reports whether the WeChat app is installed; the activity argument is not used.
        return api.isWXAppInstalled
    }

    override fun login(activity: Activity, fragment: SocialFragment, listener: LoginListener) {
        loginListener = listener
        pendingLogin = true
        val intent = Intent(fragment.context, WeChatBridgeActivity::class.java)
        intent.putExtra("ACTION", ActionEnum.LOGIN.code)
        fragment.startActivityForResult(intent, PlatformEnum.WECHAT.requestCode)
    }

    override fun share(fragment: SocialFragment, type: ShareEnum, share: ShareParam, listener: ShareListener) {
        shareListener = listener
        pendingLogin = false
        // Any other ShareParam type returns here after the listener was already stored, so no
        // bridge is launched and no callback follows.
        val weixin = share as? WeChatShareParam ?: return
        val intent = Intent(fragment.context, WeChatBridgeActivity::class.java)
        intent.putExtra("KEY_TITLE", weixin.title)
        intent.putExtra("KEY_MEDIA_OBJECT", weixin.mediaObject)
        intent.putExtra("KEY_DESCRIPTION", weixin.transaction)
        intent.putExtra("KEY_BITMAP_LOCAL_URL", weixin.bitmapLocalUrl)
        if (weixin.thumbData != null) {
            intent.putExtra("KEY_THUMB_DATA", weixin.thumbData)
        }
        // Scene 0 is sent for ShareEnum.WECHAT and 1 for every other type, for example
        // WECHAT_MOMENT.
        intent.putExtra("KEY_SCENE", if (type == ShareEnum.WECHAT) 0 else 1)
        intent.putExtra("KEY_DESCRIPTION", weixin.description)
        intent.putExtra("ACTION", ActionEnum.SHARE.code)
        intent.putExtra("KEY_SHARE_CATEGORY", type.action)
        fragment.startActivityForResult(intent, PlatformEnum.WECHAT.requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A null intent makes the subject null, so it takes the else branch. That branch goes to
        // the login listener when a login was started last, else to the share listener.
        when (intent?.getIntExtra("ACTION", 0)) {
            ActionEnum.LOGIN.code -> {
                val result = intent.getIntExtra("RESULT", 0)
                // RESULT values other than the three handled below reach no listener at all.
                when (result) {
                    AuthResult.SUCCESS.value -> {
                        // The outer elvis fires only when ACCESS_TOKEN is absent, because run
                        // otherwise yields Unit; an empty token takes the inner else branch
                        // instead.
                        intent.getStringExtra("ACCESS_TOKEN")?.isNullOrEmpty()?.run {
                            if (!this) {
                                val openId = intent.getStringExtra("OPEN_ID")
                                val accessToken = intent.getStringExtra("ACCESS_TOKEN")
                                val unionId = intent.getStringExtra("UNION_ID")
                                // Success needs all three ids to be non-blank, and a single blank
                                // one is reported as onCancel with EmptyDataException rather than
                                // as an error.
                                if (openId.isNullOrBlank() || accessToken.isNullOrBlank() || unionId.isNullOrBlank()) {
                                    loginListener?.onCancel(EmptyDataException())
                                } else {
                                    loginListener?.onSuccess(LoginInfo(openId, accessToken, unionId, "", ""))
                                }
                            } else {
                                loginListener?.onCancel(EmptyDataException())
                            }
                        } ?: loginListener?.onCancel(EmptyDataException())
                    }
                    AuthResult.FAILED.value -> {
                        // A missing ERROR_CODE extra is reported as -100.
                        loginListener?.onError(CancelException(intent.getIntExtra("ERROR_CODE", -100), intent.getStringExtra("ERROR_MESSAGE")))
                    }
                    AuthResult.CANCEL.value -> {
                        loginListener?.onException(AuthCancelException())
                    }
                }
            }
            ActionEnum.SHARE.code -> {
                // Category 0 maps back to WECHAT; any other value, including the -1 default for a
                // missing extra, maps to WECHAT_MOMENT.
                val se = if (intent.getIntExtra("KEY_SHARE_CATEGORY", -1) == 0) {
                    ShareEnum.WECHAT
                } else {
                    ShareEnum.WECHAT_MOMENT
                }
                shareListener?.onSuccess(ShareInfo(se, intent.getIntExtra("RESULT", 0)))
            }
            else -> {
                if (pendingLogin) {
                    loginListener?.onException(AuthCancelException())
                } else {
                    shareListener?.onError(CancelException(-100, "unknown error"))
                }
            }
        }
    }
}
