/*
 * Checks permission state and requests permissions from coroutines by driving a headless
 * PermissionFragment attached to an AppCompatActivity. Each suspending request waits 100 ms and
 * gets or creates the fragment through getPermissionFragment. It then installs a callback that
 * resumes the coroutine and only after that starts the request or settings screen, so the callback
 * is in place before any result can arrive. The fragment keeps a single callback, so starting a
 * new request replaces the previous request's callback, and results that reach an inactive
 * continuation are dropped.
 */
@file:JvmName("PermissionExtKt")

package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.permission.PermissionFragment.Companion.TAG_KOTPERMISSION
import app.ui.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun Context.hasOverlayPermission(): Boolean {
    // Below API 23 there is no runtime check for drawing overlays, so the permission counts as
    // granted.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        true
    } else {
        Settings.canDrawOverlays(this)
    }
}

fun Context.hasNotificationPermission(): Boolean {
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}

fun Context.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun Activity.shouldShowRationale(permission: String): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
}

/**
 * The two special permissions are only checked here and never prompted for; any other permission
 * opens the system dialog only when it is not yet granted, and the returned Permission is reduced
 * through allGranted().
 */
suspend fun AppCompatActivity.requestPermission(permission: String): Boolean {
    return when (permission) {
        Manifest.permission.SYSTEM_ALERT_WINDOW -> {
            hasOverlayPermission()
        }
        // Answered by whether notifications are enabled for the app, not by notification policy
        // access.
        Manifest.permission.ACCESS_NOTIFICATION_POLICY -> {
            hasNotificationPermission()
        }
        else -> {
            if (!isPermissionGranted(permission)) {
                requestPermissions(arrayOf(permission)).allGranted()
            } else true
        }
    }
}

suspend fun AppCompatActivity.requestFromSetting(permission: String): Permission {
    delay(100)
    return suspendCancellableCoroutine { cont ->
        val fragment = getPermissionFragment()
        fragment.setPermissionsResultCallback(object : PermissionFragment.ResultCallback {
            override fun onPermissionResult(result: Permission) {
                // The fragment reports an empty Permission for the app details screen, so this
                // entry is filled from the grant state read after the user comes back.
                result[permission] = isPermissionGranted(permission)
                if (cont.isActive) {
                    cont.resume(result)
                }
            }
        })
        fragment.openAppDetailsSettings()
    }
}

suspend fun AppCompatActivity.requestPermissions(permissions: Array<out String>): Permission {
    delay(100)
    return suspendCancellableCoroutine { cont ->
        val fragment = getPermissionFragment()
        fragment.setPermissionsResultCallback(object : PermissionFragment.ResultCallback {
            override fun onPermissionResult(result: Permission) {
                if (cont.isActive) {
                    cont.resume(result)
                }
            }
        })
        fragment.askPermissions(*permissions)
    }
}

suspend fun AppCompatActivity.requestExtraPermission(permission: String): Permission {
    delay(100)
    return suspendCancellableCoroutine { cont ->
        val fragment = getPermissionFragment()
        fragment.setPermissionsResultCallback(object : PermissionFragment.ResultCallback {
            override fun onPermissionResult(result: Permission) {
                if (cont.isActive) {
                    cont.resume(result)
                }
            }
        })
        // Only these two map to settings screens; any other value resumes at once with an empty
        // Permission, although the fragment has already been created and the callback set.
        when (permission) {
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY -> {
                fragment.requestExtra(permission)
            }
            else -> {
                LogUtil.logError("not find extra permission : $permission")
                if (cont.isActive) {
                    cont.resume(Permission())
                }
            }
        }
    }
}

/**
 * Callers use the returned fragment right away to request permissions or start activities for
 * result, which needs it attached, so the add is executed immediately rather than left in the
 * queued commit.
 */
fun AppCompatActivity.getPermissionFragment(): PermissionFragment {
    // 判断 Activity 中是否已经有 PermissionFragment 实例对象
    var permissionFragment = supportFragmentManager.findFragmentByTag(TAG_KOTPERMISSION)
    // Also true when no fragment has the tag, since null is not a PermissionFragment.
    if (permissionFragment !is PermissionFragment) {

        // 如果找不到缓存的 PermissionFragment，新建一个实例对象
        permissionFragment = PermissionFragment()

        // 获取 FragmentTransaction 对象
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // 将 PermissionFragment 添加到 Activity 中
        fragmentTransaction.add(permissionFragment, TAG_KOTPERMISSION)

        // 提交事务
        fragmentTransaction.commit()

        // 立即执行事务
        // 这样就可以立即使用 PermissionFragment 了
        supportFragmentManager.executePendingTransactions()
    }

    // 返回 PermissionFragment 实例对象
    return permissionFragment
}
