/*
 * A headless fragment that ties platform login and share flows to an activity. It passes itself
 * and its listeners to SocialManager, turns listener events into calls on its callback fields, and
 * forwards activity results back to SocialManager. getOrCreate reuses a fragment found under its
 * tag, and retainInstance keeps the instance and its callback fields across configuration changes.
 */
package app.social.platform

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.social.SocialManager
import core.error.AuthCancelException
import core.error.CancelException
import core.error.EmptyDataException
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam
import java.util.concurrent.CancellationException

class SocialFragment : Fragment() {
    var loginSuccessCallback: ((info: LoginInfo) -> Unit)? = null
    /**
     * All three failure events of LoginListener land here, so their exception types must be
     * subtypes of CancellationException.
     */
    var loginCancelCallback: ((info: CancellationException) -> Unit)? = null
    var shareSuccessCallback: ((info: ShareInfo) -> Unit)? = null
    var shareCancelCallback: ((info: CancellationException) -> Unit)? = null
    /**
     * Created once per fragment; it reads the callback fields at event time, so callbacks set
     * later still take effect.
     */
    val loginHandler: LoginListener by lazy {
        object : LoginListener {
            override fun onSuccess(userInfo: LoginInfo) {
                loginSuccessCallback?.invoke(userInfo)
            }

            override fun onCancel(empty: EmptyDataException) {
                loginCancelCallback?.invoke(empty)
            }

            override fun onError(error: CancelException) {
                loginCancelCallback?.invoke(error)
            }

            override fun onException(exception: AuthCancelException) {
                loginCancelCallback?.invoke(exception)
            }
        }
    }
    val shareHandler: ShareListener by lazy {
        object : ShareListener {
            override fun onSuccess(shareInfo: ShareInfo) {
                shareSuccessCallback?.invoke(shareInfo)
            }

            override fun onError(error: CancelException) {
                shareCancelCallback?.invoke(error)
            }
        }
    }

    fun login(activity: AppCompatActivity, type: PlatformEnum) {
        SocialManager.login(activity, this, loginHandler, type)
    }

    fun share(shareParam: ShareParam, type: ShareEnum) {
        SocialManager.share(type, shareParam, this, shareHandler)
    }

    /**
     * Passes every result on, leaving SocialManager to pick the handler from requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SocialManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    companion object {
        fun getOrCreate(activity: AppCompatActivity): SocialFragment {
            var fragment = activity.supportFragmentManager.findFragmentByTag("SocialFragment") as? SocialFragment
            if (fragment == null) {
                fragment = SocialFragment()
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.add(fragment, "SocialFragment")
                transaction.commit()
                // Runs the add immediately so the fragment is attached before the caller starts a
                // login or share through it.
                activity.supportFragmentManager.executePendingTransactions()
            }
            return fragment
        }
    }
}
