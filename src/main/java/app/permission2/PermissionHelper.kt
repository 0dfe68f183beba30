/*
 * Suspends the caller until a permission request settles and returns whether it was granted.
 * Overlay and notification-policy permissions return true at once when already held. Otherwise a
 * guide dialog is shown: its close callback resumes false, and its confirm callback rechecks the
 * permission in the fragment's lifecycleScope. Any other permission is checked in a coroutine, and
 * a guide dialog is shown if it is denied. The result is reported for known PermissionType
 * entries, and the granted flag is returned.
 */
package app.permission2

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.permission.checkPermissionAllGranted
import app.permission.checkPermissionResult
import app.permission.hasNotificationPermission
import app.permission.hasOverlayPermission
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 申请权限
 */
suspend fun requestPermission(fragment: Fragment,
                              permission: String,
                              guideAction: (() -> Unit)? = null,
                              deniedAction: (() -> Unit)? = null,
                              option: AlertDialogOption? = null,
                              title: String = ""): Boolean {
    return suspendCancellableCoroutine { cont ->
        // Closing the overlay or notification guide hands false back to the caller.
        val onGuideClosed = {
            guideAction?.invoke()
            if (cont.isActive) {
                // The isActive check keeps a second resume from throwing IllegalStateException
                // when the confirm callback or a cancellation has already finished the
                // continuation.
                cont.resume(false)
            }
        }
        when (permission) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                val context = fragment.context
                if (null != context && hasOverlayPermission(context)) {
                    cont.resume(true)
                    return@suspendCancellableCoroutine
                }
                // If the fragment has no AppCompatActivity, the chain yields null and the elvis
                // resumes false at once, so the caller is not left suspended with no dialog.
                fragment.toAppCompatActivity()?.showGuideDialog(permission, onGuideClosed, {
                    fragment.lifecycleScope.launch {
                        // Confirming the guide does not by itself mean the permission was granted,
                        // so it is checked again; a denial runs deniedAction before resuming
                        // false.
                        if (checkPermissionResult(fragment, permission).granted) {
                            if (cont.isActive) {
                                cont.resume(true)
                            }
                        } else {
                            deniedAction?.invoke()
                            if (cont.isActive) {
                                cont.resume(false)
                            }
                        }
                    }
                }, option) ?: cont.resume(false)
            }
            // Same flow as the overlay case, applied to the notification-policy check.
            Manifest.permission.ACCESS_NOTIFICATION_POLICY -> {
                val context = fragment.context
                if (null != context && hasNotificationPermission(context)) {
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                    return@suspendCancellableCoroutine
                }
                fragment.toAppCompatActivity()?.showGuideDialog(permission, onGuideClosed, {
                    fragment.lifecycleScope.launch {
                        if (checkPermissionResult(fragment, permission).granted) {
                            if (cont.isActive) {
                                cont.resume(true)
                            }
                        } else {
                            deniedAction?.invoke()
                            if (cont.isActive) {
                                cont.resume(false)
                            }
                        }
                    }
                }, option) ?: cont.resume(false)
            }
            else -> {
                fragment.lifecycleScope.launch {
                    if (!cont.isActive) return@launch
                    val granted = checkPermissionAllGranted(fragment, permission)
                    if (!granted) {
                        // Here the dialog is not awaited: guideAction and deniedAction go to it
                        // directly, and the function returns the result already known.
                        fragment.toAppCompatActivity()?.showGuideDialog(permission, guideAction, deniedAction, option)
                    }
                    // Only permissions matching a PermissionType entry are reported; for example,
                    // a denied permission with an entry calls reportPermissionResult(title, its
                    // requestCode, false), and the function returns false.
                    PermissionType.values().find {
                        it.manifestPermission == permission
                    }?.let {
                        reportPermissionResult(title, it.requestCode, granted)
                    }
                    cont.resume(granted)
                }
            }
        }
    }
}
