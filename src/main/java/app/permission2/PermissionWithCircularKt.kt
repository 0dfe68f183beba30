/*
 * Asks for runtime permissions from an activity inside its lifecycleScope and runs a callback once
 * they are granted. Most functions call requestPermissionWithGuideAwait and pass it a lambda that
 * calls the same function again. The Boolean variants return the permission state at call time,
 * while their callbacks may run later from the coroutine. Errors ending those coroutines are
 * logged through invokeOnCompletion. circularRequestPermissionWithGuideAndSetting handles the
 * denied paths itself, choosing between a guide dialog and a settings dialog.
 */
package app.permission2

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callstate.CallBusyGuard
import app.download.FileManager
import app.download.Md5Util
import app.permission.isPermissionGranted
import app.permission.requestExtraPermission
import app.permission.requestFromSetting
import app.permission.requestPermission
import app.permission.shouldShowRationale
import app.ui.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R
import me.zennerel.core.base.BaseBindingActivity
import java.io.File

fun AppCompatActivity.circularRequestCameraAndStoragePermission(success: () -> Unit): Boolean {
    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    // granted is read before launching, so the return value shows the state at call time. The
    // coroutine is launched even when both permissions are already held.
    val granted = this.isPermissionGranted(permissions[0]) && this.isPermissionGranted(permissions[1])
    lifecycleScope.launch(Dispatchers.Main) {
        // Storage is requested first, and camera only if that returns true. success runs only when
        // both awaits return true.
        if (this@circularRequestCameraAndStoragePermission.requestPermissionWithGuideAwait(permissions[0], null, { circularRequestCameraAndStoragePermission(success) })) {
            if (this@circularRequestCameraAndStoragePermission.requestPermissionWithGuideAwait(permissions[1], null, { circularRequestCameraAndStoragePermission(success) })) {
                success()
            }
        }
    }.invokeOnCompletion { throwable -> throwable?.let { LogUtil.logError("协程异常:", it) } }
    return granted
}

fun AppCompatActivity.circularRequestExternalStoragePermission(success: () -> Unit): Boolean {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    val granted = this.isPermissionGranted(permission)
    // When the permission is already held, success runs synchronously before the function returns,
    // and no coroutine is launched.
    if (granted) success()
    else lifecycleScope.launch(Dispatchers.Main) {
        if (this@circularRequestExternalStoragePermission.requestPermissionWithGuideAwait(permission, null, { circularRequestExternalStoragePermission(success) })) {
            success()
        }
    }.invokeOnCompletion { throwable -> throwable?.let { LogUtil.logError("协程异常:", it) } }
    return granted
}

/**
 * 协程版本，软件引导到设置页面，结果回调
 */
fun AppCompatActivity.circularRequestPermissionWithGuideAndSetting(permission: String,
                                                                   onDenied: (() -> Unit)? = null,
                                                                   onGranted: (() -> Unit)? = null,
                                                                   option: AlertDialogOption? = null,
                                                                   negativeFun: () -> Unit = {},
                                                                   tag: String = "") {
    lifecycleScope.launch {
        val ok = this@circularRequestPermissionWithGuideAndSetting.requestPermission(permission)
        // Only permissions that match a PermissionType entry's manifestPermission are reported
        // with the tag and request code. Any other permission skips reporting.
        PermissionType.values().find { it.manifestPermission == permission }?.let { reportPermissionResult(tag, it.requestCode, ok) }
        if (!ok) {
            // Even when ok is false, the permission is checked again, and onGranted runs if it
            // turns out to be held.
            if (this@circularRequestPermissionWithGuideAndSetting.isPermissionGranted(permission)) {
                onGranted?.invoke()
            } else if (this@circularRequestPermissionWithGuideAndSetting.shouldShowRationale(permission)) {
                this@circularRequestPermissionWithGuideAndSetting.showGuideDialog(permission, negativeFun, onDenied, option)
            } else {
                this@circularRequestPermissionWithGuideAndSetting.showGuideSettingDialog(permission, negativeFun, {
                    lifecycleScope.launch {
                        // These two permissions go through requestExtraPermission and every other
                        // permission goes through requestFromSetting. Then onGranted runs only if
                        // result.allGranted() is true, else onDenied.
                        val result = if (permission == Manifest.permission.ACCESS_NOTIFICATION_POLICY || permission == Manifest.permission.SYSTEM_ALERT_WINDOW) {
                            this@circularRequestPermissionWithGuideAndSetting.requestExtraPermission(permission)
                        } else {
                            this@circularRequestPermissionWithGuideAndSetting.requestFromSetting(permission)
                        }
                        if (result.allGranted()) onGranted?.invoke() else onDenied?.invoke()
                    }
                })
            }
        } else {
            onGranted?.invoke()
        }
    }
}

fun BaseActivity.circularRequestPermissionWithGuide(permission: String, onGranted: (() -> Unit)? = null, tag: String = "") {
    lifecycleScope.launch {
        // onGranted runs only when the await returns true. The retry lambda calls this same
        // overload with the same permission and callback.
        if (this@circularRequestPermissionWithGuide.requestPermissionWithGuideAwait(permission, null, { circularRequestPermissionWithGuide(permission, onGranted) }, null, tag)) onGranted?.invoke()
    }
}

fun BaseBindingActivity<*>.circularRequestPermissionWithGuide(permission: String, onGranted: (() -> Unit)? = null, tag: String = "") {
    lifecycleScope.launch {
        // Same flow as the BaseActivity overload, for BaseBindingActivity receivers.
        if (this@circularRequestPermissionWithGuide.requestPermissionWithGuideAwait(permission, null, { circularRequestPermissionWithGuide(permission, onGranted) }, null, tag)) onGranted?.invoke()
    }
}

fun BaseActivity.circularRequestRecordAudioPermission(success: (File?) -> Unit): Boolean {
    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    val granted = this.isPermissionGranted(permissions[0]) && this.isPermissionGranted(permissions[1])
    lifecycleScope.launch(Dispatchers.Main) {
        if (this@circularRequestRecordAudioPermission.requestPermissionWithGuideAwait(permissions[0], null, { circularRequestRecordAudioPermission(success) })) {
            if (this@circularRequestRecordAudioPermission.requestPermissionWithGuideAwait(permissions[1], null, { circularRequestRecordAudioPermission(success) })) {
                // 检查麦克风占用
                if (!CallBusyGuard.checkAudioRecord()) return@launch

                val file = try {
                    // The file is named with the MD5 hex of the current epoch millis and placed in
                    // the moment audio directory. It is created on the IO dispatcher.
                    File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(System.currentTimeMillis().toString())).also {
                        withContext(Dispatchers.IO) { it.createNewFile() }
                    }
                } catch (e: Exception) {
                    LogUtil.logError("requestRecordAudioPermission:", e)
                    this@circularRequestRecordAudioPermission.showToastResource(R.string.audio_record_failed)
                    null
                }
                success(file)

            }
        }
    }.invokeOnCompletion { throwable -> throwable?.let { LogUtil.logError("协程异常:", it) } }
    // Like the camera variant, this returns the state from before the requests, not their outcome.
    return granted
}
