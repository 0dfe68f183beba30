package app.permission2

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.permission.requestPermission
import app.permission.shouldShowRationale
import kotlinx.coroutines.launch

/**
 * Asks for [permission]; [onGranted] runs once it is held. On a denial the guide dialog explains
 * it and its confirm button calls [onRequest], so the caller can ask again; once the system no
 * longer asks, the settings dialog's confirm button opens the app's settings page instead.
 */
fun AppCompatActivity.requestPermissionWithGuideAndSetting(permission: String, onRequest: (() -> Unit)? = null,
                                                          onGranted: (() -> Unit)? = null) {
    lifecycleScope.launch {
        if (requestPermission(permission)) {
            onGranted?.invoke()
        } else if (shouldShowRationale(permission)) {
            showGuideDialog(permission, null, onRequest)
        } else {
            showGuideSettingDialog(permission, null, {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            })
        }
    }
}

@JvmName("requestPermissionWithGuideAndSettingOf")
fun requestPermissionWithGuideAndSetting(activity: AppCompatActivity, permission: String, onRequest: (() -> Unit)? = null,
                                         onGranted: (() -> Unit)? = null) =
    activity.requestPermissionWithGuideAndSetting(permission, onRequest, onGranted)
