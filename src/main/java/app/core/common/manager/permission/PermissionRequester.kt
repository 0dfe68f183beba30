package app.core.common.manager.permission

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.permission.isPermissionGranted
import app.permission.requestPermission
import app.permission2.AlertDialogOption
import app.permission2.showSettingDialog
import kotlinx.coroutines.launch

object PermissionRequester {

    /**
     * Explains [permission] with [texts] first; its confirm button asks the system, which ends in
     * [onGranted] or [onDenied], and its cancel button ends in [onDismissed]. A permission already
     * held shows no dialog and ends in [onDismissed], so a caller that asks again from [onGranted]
     * moves on.
     */
    fun requestPermissionWithGuideAndSetting(activity: AppCompatActivity, permission: String, onGranted: () -> Unit,
                                             onDenied: () -> Unit, texts: PermissionDialogTexts, onDismissed: () -> Unit) {
        if (activity.isPermissionGranted(permission)) {
            onDismissed()
            return
        }
        activity.showSettingDialog(AlertDialogOption(texts.title, texts.message, texts.negativeButton, texts.positiveButton), onDismissed) {
            activity.lifecycleScope.launch {
                if (activity.requestPermission(permission)) onGranted() else onDenied()
            }
        }
    }
}
