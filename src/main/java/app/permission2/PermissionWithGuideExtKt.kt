/*
 * Shows non-cancelable guide dialogs that explain a permission, asks for it through the
 * app.permission helpers, and reports the outcome to analytics. The request functions check the
 * grant or make the system request first, then call showGuideDialog (or showGuideSettingDialog).
 * These pick per-permission default texts unless the caller passes an AlertDialogOption, and hand
 * them to showSettingDialog, which builds the dialog and wires the button callbacks. After a
 * system request, reportPermissionResult maps the matching PermissionType requestCode to a
 * SensorsTracker event. showGuideDialog has no fallback branch, so a permission it does not list
 * gets no dialog and no callback ever runs.
 */
package app.permission2

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.match.type.SensorsTracker
import app.permission.hasNotificationPermission
import app.permission.hasOverlayPermission
import app.permission.requestExtraPermission
import app.permission.requestPermission
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import me.zennerel.core.R

/**
 * 提示拥有Setting标题的弹窗
 */
fun AppCompatActivity.showGuideSettingDialog(permission: String, negativeAction: (() -> Unit)? = null,
                                             positiveAction: (() -> Unit)? = null, option: AlertDialogOption? = null) {
    // Only storage and phone-state get the "from setting" texts, whose negative button reads as
    // exit. Every other permission is passed on to showGuideDialog with the same callbacks and
    // option.
    when (permission) {
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            // A caller-supplied option replaces the whole default. Its fields are not merged with
            // the default texts.
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_title_from_setting, getString(R.string.application_name)),
                    message = getString(R.string.permission_storage_message_from_setting),
                    negativeButton = getString(R.string.permission_dialog_exit), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.READ_PHONE_STATE -> {
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_title_from_setting, getString(R.string.application_name)),
                    message = getString(R.string.permission_phone_state_message_from_setting),
                    negativeButton = getString(R.string.permission_dialog_exit), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        else -> {
            // Permissions that showGuideDialog does not list, such as any besides its seven, show
            // nothing here.
            showGuideDialog(permission, negativeAction, positiveAction, option)
        }
    }
}


/**
 * 扩展权限请求
 * @param source: 用于标记相应的上报栏目
 */
fun AppCompatActivity.requestExtraPermissionWithGuide(manifestPermission: String, cancelAction: (() -> Unit)? = null,
                                         resultAction: ((granted: Boolean) -> Unit)? = null, option: AlertDialogOption? = null, source: String = "") {
    // Only the overlay and notification-policy permissions are checked for an existing grant. Any
    // other permission always goes to the dialog first, even if it is already granted.
    if ((manifestPermission == Manifest.permission.SYSTEM_ALERT_WINDOW && hasOverlayPermission()) ||
        (manifestPermission == Manifest.permission.ACCESS_NOTIFICATION_POLICY && hasNotificationPermission())) {
        resultAction?.invoke(true)
    } else {
        // Cancel runs the caller's cancelAction before reporting false. This path sends nothing to
        // analytics.
        val negativeAction: (() -> Unit)? = {
            cancelAction?.invoke()
            resultAction?.invoke(false)
        }
        // The request starts only from the dialog's confirm button. Because it runs in
        // lifecycleScope, destroying the activity cancels it, and resultAction then never runs.
        val positiveAction: (() -> Unit)? = {
            lifecycleScope.launch {
                val granted = this@requestExtraPermissionWithGuide.requestExtraPermission(manifestPermission).allGranted()
                resultAction?.invoke(granted)
                // The caller gets the result before tracking. It is tracked only if some
                // PermissionType has this manifest string; for example, SYSTEM_ALERT_WINDOW is
                // tracked only if such an entry exists.
                val permissionType = PermissionType.values().firstOrNull { it.manifestPermission == manifestPermission }
                permissionType?.let {
                    reportPermissionResult(source, it.requestCode, granted)
                }
            }
        }
        showGuideDialog(manifestPermission, negativeAction, positiveAction)
    }
}

/**
 * 提示引导到设置页面的弹窗
 */
fun AppCompatActivity.showGuideDialog(permission: String, negativeAction: (() -> Unit)? = null, positiveAction: (() -> Unit)? = null, option: AlertDialogOption? = null) {
    // There is no else branch. For a permission outside these seven, nothing is shown and neither
    // callback is invoked.
    when (permission) {
        Manifest.permission.ACCESS_FINE_LOCATION -> {
            // Title and message are formatted with the application name. The buttons are cancel
            // and confirm, unlike the exit button in showGuideSettingDialog.
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_access_fine_location_title, getString(R.string.application_name)),
                    message = getString(R.string.permission_access_fine_location_message, getString(R.string.application_name)),
                    negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.ACCESS_NOTIFICATION_POLICY -> {
            val option1 = option
                    ?: AlertDialogOption(title = getString(R.string.permission_notifications_title, getString(R.string.application_name)),
                            message = getString(R.string.permission_notifications_message),
                            negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.SYSTEM_ALERT_WINDOW -> {
            // This title takes no format argument. Only the message is filled with the application
            // name.
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_alert_window_title2),
                    message = getString(R.string.permission_alert_window_message2, getString(R.string.application_name)),
                    negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.READ_PHONE_STATE -> {
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_phone_state_title, getString(R.string.application_name)),
                    message = getString(R.string.permission_phone_state_message, getString(R.string.application_name)),
                    negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.CAMERA -> {
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_phone_camera_title, getString(R.string.application_name)),
                    message = getString(R.string.permission_phone_camera_message, getString(R.string.application_name)),
                    negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_storage_title, getString(R.string.application_name)),
                    message = getString(R.string.permission_storage_message, getString(R.string.application_name)),
                    negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
        Manifest.permission.RECORD_AUDIO -> {
            val option1 = option ?: AlertDialogOption(
                    title = getString(R.string.permission_record_audio_title, getString(R.string.application_name)),
                    message = getString(R.string.permission_record_audio_message, getString(R.string.application_name)),
                    negativeButton = getString(R.string.permission_dialog_cancel), positiveButton = getString(R.string.permission_dialog_confirm))
            showSettingDialog(option1, negativeAction, positiveAction)
        }
    }
}

/**
 * 打开设置权限
 */
fun AppCompatActivity.showSettingDialog(option: AlertDialogOption, negativeAction: (() -> Unit)?, positiveAction: (() -> Unit)?) {
    // Each part of the dialog is added only when its text is non-blank. An option with a null or
    // blank button text therefore drops that button together with its callback.
    dialogBuilder(this).apply {
        if (!option.title.isNullOrBlank()) {
            setTitle(option.title)
        }
        if (!option.message.isNullOrBlank()) {
            setMessage(option.message)
        }
        if (!option.negativeButton.isNullOrBlank()) {
            // The caller's action runs before dismiss. The click is then handed to
            // SensorsDataAutoTrackHelper.trackDialog with the dialog and button id.
            setNegativeButton(option.negativeButton) { dialog, which ->
                negativeAction?.invoke()
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
        if (!option.positiveButton.isNullOrBlank()) {
            setPositiveButton(option.positiveButton) { dialog, which ->
                positiveAction?.invoke()
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
    }.setCancelable(false).create().apply {
        // Applied to the created dialog before show(). setCancelable(false) means the dialog
        // closes only through one of its buttons.
        disableAssistAndAutoFill()
    }.show()
}

//权限告知弹窗中的用户点击事件
fun reportPermissionResult(source: String, requestCode: Int, granted: Boolean) {
    // Dispatches on requestCode, and codes not listed are ignored. If two PermissionType entries
    // shared a code, the first matching branch would win.
    when (requestCode) {
        PermissionType.CAMERA.requestCode -> {
            SensorsTracker.trackCameraPermission(granted, source)
        }
        PermissionType.RECORD_AUDIO.requestCode -> {
            SensorsTracker.trackMicrophonePermission(granted, source)
        }
        PermissionType.ACCESS_FINE_LOCATION.requestCode -> {
            SensorsTracker.trackLocationPermission(granted, source)
        }
        PermissionType.ALERT_WINDOW.requestCode -> {
            SensorsTracker.trackFloatingWindowPermission(granted, source)
        }
        PermissionType.WRITE_EXTERNAL_STORAGE.requestCode -> {
            SensorsTracker.trackWriteInPermission(granted, source)
        }
        PermissionType.READ_PHONE_STATE.requestCode -> {
            SensorsTracker.trackPhonePermission(granted, source)
        }
        PermissionType.NOTIFICATION.requestCode -> {
            SensorsTracker.trackPushPermission(granted, source)
        }
    }
}

/**
 * 重申权限，用于权限被拒绝后再次请求弹出Dialog并提示引导设置
 * @param permission 需要申请的权限
 * @param negativeAction 点击取消的回调
 * @param positiveAction 点击确认的回调
 * @param option 弹窗的样式
 */
suspend fun AppCompatActivity.requestPermissionWithGuideAwait(permission: String, negativeAction: (() -> Unit)? = null,
                                         positiveAction: (() -> Unit)? = null, option: AlertDialogOption? = null, source: String = "") =
    suspendCancellableCoroutine<Boolean> {
        // The overlay and notification-policy branches share one shape: resume true if already
        // granted, otherwise show the guide dialog first and make the system request only after
        // confirm.
        if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW) {
            if (hasOverlayPermission()) {
                // 已授权
                it.resume(true)
            } else {
                // Cancel resumes false. The isActive check skips resuming a continuation that was
                // already cancelled or completed, since resuming twice throws.
                showGuideDialog(permission, {
                    negativeAction?.invoke()
                    if (it.isActive) {
                        it.resume(false)
                    }
                }, {
                    // Here positiveAction is not a click callback. It runs only when the request
                    // after confirm ends denied, just before resuming false. A grant resumes true
                    // without calling it.
                    lifecycleScope.launch {
                        val granted = this@requestPermissionWithGuideAwait.requestExtraPermission(permission).allGranted()
                        if (granted) {
                            if (it.isActive) {
                                it.resume(true)
                            }
                        } else {
                            positiveAction?.invoke()
                            if (it.isActive) {
                                it.resume(false)
                            }
                        }
                    }
                }, option)
            }
        } else if (permission == Manifest.permission.ACCESS_NOTIFICATION_POLICY) {
            // Same flow as the overlay branch, using the notification check.
            if (hasNotificationPermission()) {
                // 已授权
                if (it.isActive) {
                    it.resume(true)
                }
            } else {
                showGuideDialog(permission, {
                    negativeAction?.invoke()
                    if (it.isActive) {
                        it.resume(false)
                    }
                }, {
                    // As in the overlay branch, a denied request runs positiveAction and resumes
                    // false.
                    lifecycleScope.launch {
                        val granted = this@requestPermissionWithGuideAwait.requestExtraPermission(permission).allGranted()
                        if (granted) {
                            if (it.isActive) {
                                it.resume(true)
                            }
                        } else {
                            positiveAction?.invoke()
                            if (it.isActive) {
                                it.resume(false)
                            }
                        }
                    }
                }, option)
            }
        } else {
            // Ordinary runtime permissions are requested straight away. The guide dialog appears
            // only after a denial.
            lifecycleScope.launch {
                // Returns if the caller cancelled before this coroutine started, so no system
                // request is made.
                if (!it.isActive) {
                    return@launch
                }
                val result = this@requestPermissionWithGuideAwait.requestPermission(permission)
                if (!result) {
                    // The dialog is shown but not awaited. The function resumes with false at
                    // once, and the dialog's callbacks run later when the user taps a button. For
                    // example, a denied CAMERA request gives trackCameraPermission(false, source)
                    // and returns false while the dialog stays open.
                    showGuideDialog(permission, negativeAction, positiveAction, option)
                }
                // Inside firstOrNull and let, `it` is the lambda parameter, which shadows the
                // continuation. At the resume below, `it` is the continuation again.
                val permissionType = PermissionType.values().firstOrNull { it.manifestPermission == permission }
                permissionType?.let {
                    reportPermissionResult(source, it.requestCode, result)
                }
                it.resume(result)
            }
        }
    }
