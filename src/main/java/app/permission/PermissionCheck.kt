package app.permission

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

// The plain-function forms that app.permission2's helpers call (declared nowhere before).

fun hasOverlayPermission(context: Context): Boolean = context.hasOverlayPermission()

fun hasNotificationPermission(context: Context): Boolean = context.hasNotificationPermission()

/** Asks for [permission] from the fragment's activity; false when the fragment has none. */
suspend fun checkPermissionAllGranted(fragment: Fragment, permission: String): Boolean =
    (fragment.activity as? AppCompatActivity)?.requestPermission(permission) ?: false

/** Opens the settings screen of a special [permission] and reports its state on return. */
suspend fun checkPermissionResult(fragment: Fragment, permission: String): Permission {
    val activity = fragment.activity as? AppCompatActivity ?: return Permission()
    return activity.requestExtraPermission(permission).also { it[permission] = activity.requestPermission(permission) }
}
