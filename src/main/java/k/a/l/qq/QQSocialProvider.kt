/*
 * Handles QQ login and sharing, with the Tencent SDK's interactive steps run inside a bridge
 * activity. login and share each store their own listener, tag an intent with an ACTION extra and
 * start the bridge through the fragment with the QQ request code. share also packs its parameters
 * using QQShareBundle. The host must forward the fragment's result to onActivityResult, which uses
 * the echoed ACTION to pick the login or the share path. The Tencent instance here only answers
 * the availability check and logs out in prepare.
 */
package k.a.l.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.social.platform.LoginListener
import app.social.platform.PlatformHandler
import app.social.platform.ShareListener
import app.social.platform.SocialFragment
import app.ui.util.stringOrDefault
import com.tencent.tauth.Tencent
import core.error.AuthCancelException
import core.error.CancelException
import core.error.EmptyDataException
import k.a.l.share.QQShareBundle
import me.zennerel.model.thirdparty.ActionEnum
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.QQShareParam
import me.zennerel.model.thirdparty.RESULT
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam
import me.zennerel.socialize.qq.QQBridgeActivity

class QQSocialProvider(context: Context, appId: String, provider: String) : PlatformHandler {

    private val tencent: Tencent = Tencent.createInstance(appId, context, provider)
    /**
     * Login and share keep separate listeners, so a share does not displace a pending login
     * callback. Each call overwrites only its own field.
     */
    private var loginListener: LoginListener? = null
    private var shareListener: ShareListener? = null

    override fun isAvailable(activity: Activity): Boolean {
        // Availability follows the SDK's single-sign-on support check for this activity.
        return tencent.isSupportSSOLogin(activity)
    }

    override fun prepare(context: Context) {
        // Calling this before login ends any session the SDK holds for this context.
        tencent.logout(context)
    }

    override fun login(activity: Activity, fragment: SocialFragment, listener: LoginListener) {
        loginListener = listener
        val context: Context = fragment.context ?: return
        val intent = Intent(context, QQBridgeActivity::class.java)
        intent.putExtra("ACTION", ActionEnum.LOGIN.code)
        fragment.startActivityForResult(intent, PlatformEnum.QQ.requestCode)
    }

    override fun share(fragment: SocialFragment, type: ShareEnum, share: ShareParam, listener: ShareListener) {
        shareListener = listener
        val context: Context = fragment.context ?: return
        val intent = Intent(context, QQBridgeActivity::class.java)
        intent.putExtra("ACTION", ActionEnum.SHARE.code)
        // The category is sent so the result can be mapped back to a ShareEnum, and the parameters
        // travel as a Bundle under SHARE_PARAMS.
        intent.putExtra("KEY_SHARE_CATEGORY", type.action)
        // share requires a QQShareParam: any other subtype makes the cast throw after the listener
        // has already been stored.
        intent.putExtra("SHARE_PARAMS", QQShareBundle.buildShareBundle(share as QQShareParam, type))
        fragment.startActivityForResult(intent, PlatformEnum.QQ.requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (data != null) {
            if (data.getIntExtra("ACTION", 0) == ActionEnum.LOGIN.code) {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val openId = data.getStringExtra("OPEN_ID").stringOrDefault()
                        val accessToken = data.getStringExtra("ACCESS_TOKEN").stringOrDefault()
                        val unionId = data.getStringExtra("UNION_ID").stringOrDefault()
                        // Name and avatar are not read from the QQ result, so LoginInfo gets empty
                        // strings for both.
                        loginListener?.onSuccess(LoginInfo(openId, accessToken, unionId, "", ""))
                    }
                    Activity.RESULT_CANCELED -> {
                        loginListener?.onException(AuthCancelException())
                    }
                    // result code 11: the bridge activity returned no data
                    11 -> {
                        loginListener?.onCancel(EmptyDataException())
                    }
                    // result code 12: the bridge activity reported an error message
                    12 -> {
                        val error = data.getStringExtra("ERROR_MESSAGE")
                        loginListener?.onError(CancelException(-102, error.stringOrDefault()))
                    }
                    else -> loginListener?.onError(CancelException(-100, "unknown error"))
                }
            } else if (data.getIntExtra("ACTION", 0) == ActionEnum.SHARE.code) {
                val shareType = data.getIntExtra("KEY_SHARE_CATEGORY", 0)
                // A missing category reads as 0. Any value matching no entry's action falls back
                // to ShareEnum.QQ, so the ShareInfo always names some target.
                val shareEnum = ShareEnum.values().find { it.action == shareType } ?: ShareEnum.QQ
                // without a share listener the failure is reported to the login listener
                when (resultCode) {
                    // Success, cancel and error all arrive through onSuccess, told apart by the
                    // RESULT value inside ShareInfo. Only other codes, including 11, reach
                    // onError.
                    Activity.RESULT_OK -> {
                        shareListener?.onSuccess(ShareInfo(shareEnum, RESULT.SUCCESS.value))
                    }
                    Activity.RESULT_CANCELED -> {
                        shareListener?.onSuccess(ShareInfo(shareEnum, RESULT.CANCEL.value))
                    }
                    12 -> {
                        shareListener?.onSuccess(ShareInfo(shareEnum, RESULT.ERROR.value))
                    }
                    else -> shareListener?.onError(CancelException(-100, "unknown error"))
                } ?: loginListener?.onError(CancelException(-100, "unknown error"))
            } else {
                // An ACTION that is neither login nor share goes to the login listener, even when
                // a share started the bridge.
                loginListener?.onError(CancelException(-100, "unknown error"))
            }
        } else {
            loginListener?.onError(CancelException(-100, "unknown error"))
        }

    }

}
