/*
 * Requests one runtime permission from a fragment and routes the outcome to callbacks. A coroutine
 * on the fragment's lifecycle scope checks the permission and reports the result for known
 * permission types. It then calls onGranted, shows a rationale dialog, or shows a settings dialog
 * whose positive button asks again and ends in onGranted or onDenied. Both dialogs need the host
 * activity from toAppCompatActivity; when that returns null, no dialog appears and no callback
 * runs.
 */
package app.permission2

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.permission.checkPermissionAllGranted
import app.permission.checkPermissionResult
import app.permission.isPermissionGranted
import app.permission.requestFromSetting
import app.permission.shouldShowRationale
import app.ui.util.LogUtil
import kotlinx.coroutines.launch
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.base.BaseBindingActivity

public fun Fragment.circularRequestPermissionWithGuideAndSetting(
    permission: String,
    onDenied: (() -> Unit)? = null,
    onGranted: (() -> Unit)? = null,
    dialogOption: AlertDialogOption? = null,
    negativeFun: () -> Unit = {},
    tag: String? = ""
) {
    lifecycleScope.launch {
        // This Boolean result decides every branch below.
        val result = checkPermissionAllGranted(this@circularRequestPermissionWithGuideAndSetting, permission)
        // Only permissions listed in PermissionType are reported, keyed by their request code; a
        // null tag is sent as an empty string.
        PermissionType.values().find { it.manifestPermission == permission }?.let {
            reportPermissionResult(tag.orEmpty(), it.requestCode, result)
        }
        if (!result) {
            // If the permission now reads as granted, it counts as granted.
            if (activity != null && activity!!.isPermissionGranted(permission)
            ) {
                onGranted?.let { it1 -> it1() }
            } else if (activity != null && activity!!.shouldShowRationale(permission)) {
                // Here the dialog's positive action is onDenied and its negative action is
                // negativeFun.
                this@circularRequestPermissionWithGuideAndSetting.toAppCompatActivity()?.showGuideDialog(
                    permission = permission,
                    negativeAction = negativeFun,
                    positiveAction = onDenied,
                    option = dialogOption
                )
            } else {
                this@circularRequestPermissionWithGuideAndSetting.toAppCompatActivity()
                    ?.showGuideSettingDialog(permission = permission,
                        negativeAction = negativeFun,
                        positiveAction = {
                            lifecycleScope.launch {
                                // Overlay and notification-policy access are granted through special system screens
                                var permissionResult = if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW
                                    || permission == Manifest.permission.ACCESS_NOTIFICATION_POLICY
                                ) {
                                    checkPermissionResult(this@circularRequestPermissionWithGuideAndSetting, permission)
                                } else {
                                    this@circularRequestPermissionWithGuideAndSetting.toAppCompatActivity()!!.requestFromSetting(permission)
                                }
                                // Either route yields a result whose allGranted value chooses
                                // onGranted or onDenied.
                                if (permissionResult.allGranted()) {
                                    onGranted?.let { it1 -> it1() }
                                } else {
                                    onDenied?.let { it1 -> it1() }
                                }
                            }
                        })
            }
        } else {
            onGranted?.let { it1 -> it1() }
        }
    }
}

public fun Fragment.toAppCompatActivity(): AppCompatActivity? {
    // Only hosts that extend one of the two base activity classes are returned; any other host is
    // logged and yields null.
    return if (this.activity is BaseActivity || this.activity is BaseBindingActivity<*>) {
        this.activity as AppCompatActivity
    } else {
        LogUtil.logError("${this.javaClass.name} : activity is not extend BaseActivity")
        null
    }
}
