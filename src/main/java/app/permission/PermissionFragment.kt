/*
 * Acts as a retained, view-less fragment that launches runtime permission requests and settings
 * screens and turns their outcomes into Permission results for one registered ResultCallback.
 * Runtime requests come back through onRequestPermissionsResult. Settings screens started for
 * result come back through onActivityResult, where the request code decides what to report:
 * overlay state read again, notification state read again, an empty Permission, or the denied
 * URIs. When a screen cannot be launched, a result is reported at once so the waiting caller can
 * still resume. The callback must be set before a request starts.
 */
package app.permission

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault

class PermissionFragment : Fragment() {

    /**
     * Single slot replaced by each setPermissionsResultCallback call; while it is null, results
     * are computed and discarded.
     */
    private var resultCallback: PermissionFragment.ResultCallback? = null

    //请求权限回调
    interface ResultCallback {
        fun onPermissionResult(permission: Permission)
    }

    //获取悬浮窗权限的当前结果
    private fun compensatePermissionResult(): Permission {
        val result = Permission()
        //悬浮窗权限
        result[Manifest.permission.SYSTEM_ALERT_WINDOW] =
            context?.hasOverlayPermission().booleanOrDefault()
        return result
    }

    //获取通知权限的当前结果，以悬浮窗权限为键保存
    private fun compensateNotificationResult(): Permission {
        val result = Permission()
        result[Manifest.permission.SYSTEM_ALERT_WINDOW] =
            context?.hasNotificationPermission().booleanOrDefault()
        return result
    }

    //文件访问权限请求结果保存
    private var pendingUris: Collection<Uri> = emptyList()

    /**
     * Request codes route results: PERMISSION_REQUEST for runtime requests, and the others tell
     * onActivityResult which screen returned; the tag lets getPermissionFragment find an existing
     * instance.
     */
    companion object {
        private const val PERMISSION_REQUEST = 21
        private const val OVERLAY_PERMISSION_REQ_CODE = 201
        private const val NOTIFICATION_PERMISSION_REQ_CODE = 202
        private const val SETTING_REQ_CODE = 2001
        private const val ACTION_REQ_CODE = 2002
        const val TAG_KOTPERMISSION = "Permissions"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the callback, across activity recreation on
        // configuration changes.
        retainInstance = true
    }

    fun askPermissions(vararg permissions: String) {
        // The fragment's own requestPermissions delivers the answer to onRequestPermissionsResult
        // below rather than to the activity.
        requestPermissions(permissions, PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //权限请求回调
        if (requestCode == PERMISSION_REQUEST) {
            // An interrupted request arrives with empty arrays; returning here fires no callback,
            // so the awaiting coroutine stays suspended until it is cancelled.
            if (permissions.isEmpty()) {
                return
            }
            val result = Permission()
            var i = 0

            // Pairs each name with the grant at the same index, and a missing entry counts as
            // denied. Example: [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] gives CAMERA
            // true and RECORD_AUDIO false.
            permissions.forEach { permission ->
                result[permission] =
                    grantResults.getOrNull(i++) == PackageManager.PERMISSION_GRANTED
            }
            resultCallback?.onPermissionResult(result)
        }
    }

    /**
     * Collects every pending Uri this process lacks write access to and reports them as deniedUris
     * on an otherwise empty Permission; if the context is gone no Uri is checked, so the list
     * stays empty.
     */
    private fun reportDeniedUris() {

        val deniedUris = ArrayList<Uri>()

        pendingUris.forEach {

            context?.apply {
                if (checkUriPermission(
                        it,
                        Process.myPid(),
                        Process.myUid(),
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    deniedUris.add(it)
                }
            }

        }


        resultCallback?.onPermissionResult(
            Permission().also {
                it.deniedUris = deniedUris
            }
        )

        // Clears the pending set so a later report does not check these URIs again.
        pendingUris = ArrayList()

    }

    fun setPermissionsResultCallback(callback: ResultCallback?) {
        resultCallback = callback
    }

    //action请求启动
    fun requestExtra(action: String) {
        // Unknown actions report an empty Permission at once instead of leaving the caller
        // waiting.
        when (action) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> openOverlaySettings()
            Manifest.permission.ACCESS_NOTIFICATION_POLICY -> openNotificationSettings()
            else -> {
                LogUtil.logError("not find extra permission : $action")
                resultCallback?.onPermissionResult(Permission())
            }
        }
    }

    //打开悬浮窗权限设置
    private fun openOverlaySettings() {
        // Below API 23 there is no overlay settings screen, so the current state is reported
        // directly; the same happens when launching the screen throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                intent.data = Uri.parse("package:" + context?.packageName)
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
            } catch (e: Exception) {
                LogUtil.logException(e)
                resultCallback?.onPermissionResult(compensatePermissionResult())
            }
        } else {
            resultCallback?.onPermissionResult(compensatePermissionResult())
        }
    }

    private fun openNotificationSettings() {
        var intent = Intent()
        try {
            // From 8.0 it opens app notification settings with package and uid extras, from 5.0
            // the older action with app_package and app_uid extras, and otherwise the app details
            // screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // android 8.0引导
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context?.applicationInfo?.uid)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context?.packageName)
                intent.putExtra("app_uid", context?.applicationInfo?.uid)
            } else {    // 其他
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + context?.packageName)
            }
            startActivityForResult(intent, NOTIFICATION_PERMISSION_REQ_CODE)
        } catch (e: Exception) {
            // The retry reuses the same Intent, so extras from the first attempt remain while the
            // action and data switch to the app details screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context?.packageName, null)
            startActivityForResult(intent, NOTIFICATION_PERMISSION_REQ_CODE)
        }
    }

    /**
     * Only ActivityNotFoundException is caught; it yields an empty Permission, which
     * requestFromSetting completes with the real grant state.
     */
    fun openAppDetailsSettings() {
        try {
            val intent =
                Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.parse("package:" + context?.packageName)
            startActivityForResult(intent, SETTING_REQ_CODE)
        } catch (e: ActivityNotFoundException) {
            LogUtil.logException(e)
            resultCallback?.onPermissionResult(Permission())
        }
    }

    /**
     * resultCode and data are not read, because the grant state is read again from the system;
     * request codes not listed here are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //专属权限请求回调
        when (requestCode) {
            OVERLAY_PERMISSION_REQ_CODE -> {
                val result = compensatePermissionResult()
                resultCallback?.onPermissionResult(result)
            }
            NOTIFICATION_PERMISSION_REQ_CODE -> {
                val result = compensateNotificationResult()
                resultCallback?.onPermissionResult(result)
            }
            SETTING_REQ_CODE -> resultCallback?.onPermissionResult(Permission())
            ACTION_REQ_CODE -> reportDeniedUris()
        }
    }

}
