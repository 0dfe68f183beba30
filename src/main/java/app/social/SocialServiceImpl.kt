/*
 * Implements SocialService by turning the callback flow of SocialFragment and SocialManager into
 * suspend functions. Each suspend call gets or creates the activity's SocialFragment, installs
 * handler objects bound to its continuation as the fragment's callbacks, then starts the login or
 * share. The first callback to fire either resumes the caller with a result or makes the call
 * throw the cancellation exception.
 */
package app.social

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.service.api.SocialService
import app.social.platform.SocialFragment
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import me.zennerel.model.thirdparty.LoginInfo
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.ShareInfo
import me.zennerel.model.thirdparty.ShareParam
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SocialServiceImpl : SocialService {
    override fun isPlatformInstalled(activity: Activity, type: PlatformEnum): Boolean {
        return SocialManager.isAvailable(activity, type)
    }

    override fun openPlatformLogin(context: Context, type: PlatformEnum) {
        SocialManager.prepare(context, type)
    }

    override suspend fun loginWithPlatform(activity: AppCompatActivity, pe: PlatformEnum): LoginInfo {
        return suspendCancellableCoroutine { continuation ->
            val fragment = SocialFragment.getOrCreate(activity)
            // Callbacks are set before login starts so a result delivered during fragment.login
            // still reaches this continuation; they are fields on the shared fragment, so each
            // call replaces those of any earlier call.
            fragment.loginSuccessCallback = LoginSuccessHandler(continuation)::resume
            fragment.loginCancelCallback = LoginCancelHandler(continuation)::resume
            fragment.login(activity, pe)
        }
    }

    override suspend fun <T : ShareParam> shareWithPlatform(activity: AppCompatActivity, se: ShareEnum, param: T): ShareInfo {
        return suspendCancellableCoroutine { continuation ->
            val fragment = SocialFragment.getOrCreate(activity)
            fragment.shareSuccessCallback = ShareSuccessHandler(continuation)::resume
            fragment.shareCancelCallback = ShareCancelHandler(continuation)::resume
            fragment.share(param, se)
        }
    }

    /**
     * The isActive check drops a callback that arrives after the coroutine was cancelled or
     * already resumed, since resuming a continuation twice throws.
     */
    class LoginSuccessHandler(private val continuation: CancellableContinuation<LoginInfo>) {
        fun resume(info: LoginInfo) {
            if (continuation.isActive) {
                continuation.resume(info)
            }
        }
    }

    class LoginCancelHandler(private val continuation: CancellableContinuation<LoginInfo>) {
        /**
         * Resumes with the exception, so loginWithPlatform throws it to the caller.
         */
        fun resume(info: CancellationException) {
            if (continuation.isActive) {
                continuation.resumeWithException(info)
            }
        }
    }

    class ShareSuccessHandler(private val continuation: CancellableContinuation<ShareInfo>) {
        fun resume(info: ShareInfo) {
            if (continuation.isActive) {
                continuation.resume(info)
            }
        }
    }

    class ShareCancelHandler(private val continuation: CancellableContinuation<ShareInfo>) {
        fun resume(info: CancellationException) {
            if (continuation.isActive) {
                continuation.resumeWithException(info)
            }
        }
    }
}
