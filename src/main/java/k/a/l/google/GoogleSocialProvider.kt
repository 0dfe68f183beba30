/*
 * Handles Google sign-in by passing the work to a bridge activity and turning what that activity
 * returns into listener callbacks. login keeps the listener and starts the bridge through the
 * fragment with the Google request code. The host must then forward the fragment's result to
 * onActivityResult. That method reads the extras the bridge put back and makes at most one call on
 * the stored listener. Sharing is not handled here.
 */
package k.a.l.google

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareParam
import me.zennerel.socialize.google.GoogleBridgeActivity

class GoogleSocialProvider(context: Context, appId: String) : PlatformHandler {

    /**
     * Set by login and read by onActivityResult. Each login replaces it, so only the latest caller
     * hears the outcome; while it is still null, results are dropped.
     */
    private var listener: LoginListener? = null

    override fun isAvailable(activity: Activity): Boolean {
        // Nothing on the device is checked, so callers always see Google as available.
        return true
    }

    override fun prepare(context: Context) {
    }

    override fun login(activity: Activity, fragment: SocialFragment, listener: LoginListener) {
        this.listener = listener
        // If the fragment is detached, the listener is stored but nothing starts, so no callback
        // ever fires for this attempt.
        val context: Context = fragment.context ?: return
        val intent = Intent(context, GoogleBridgeActivity::class.java)
        // The bridge must echo this ACTION extra, because onActivityResult rejects results whose
        // ACTION is not the login code.
        intent.putExtra("ACTION", ActionEnum.LOGIN.code)
        fragment.startActivityForResult(intent, PlatformEnum.GOOGLE.requestCode)
    }

    override fun share(fragment: SocialFragment, type: ShareEnum, share: ShareParam, listener: ShareListener) {

    }

    /**
     * requestCode is never checked; the echoed ACTION extra alone decides whether the result
     * belongs to login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            if (data.getIntExtra("ACTION", 0) == ActionEnum.LOGIN.code) {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Every field goes through stringOrDefault, so a missing extra does not
                        // stop LoginInfo from being built.
                        val openId = data.getStringExtra("OPEN_ID").stringOrDefault()
                        val accessToken = data.getStringExtra("ACCESS_TOKEN").stringOrDefault()
                        val unionId = data.getStringExtra("UNION_ID").stringOrDefault()
                        val userName = data.getStringExtra("NAME").stringOrDefault()
                        val headUrl = data.getStringExtra("AVATAR").stringOrDefault()
                        listener?.onSuccess(LoginInfo(openId, accessToken, unionId, userName, headUrl))
                    }
                    Activity.RESULT_CANCELED -> {
                        // A cancelled result is reported through onException, while onCancel is
                        // used for result code 11.
                        listener?.onException(AuthCancelException())
                    }
                    // result code 11: the bridge activity returned no data
                    11 -> {
                        listener?.onCancel(EmptyDataException())
                    }
                    // result code 12: the bridge activity reported an error message
                    12 -> {
                        val error = data.getStringExtra("ERROR_MESSAGE")
                        listener?.onError(CancelException(-102, error.stringOrDefault()))
                    }
                    else -> listener?.onError(CancelException(-100, "unknown error"))
                }
            } else {
                listener?.onError(CancelException(-100, "unknown error"))
            }
        } else {
            // Without a result intent even RESULT_OK cannot be read, so any null data ends as
            // error -100.
            listener?.onError(CancelException(-100, "unknown error"))
        }

    }

}
