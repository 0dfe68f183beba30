/*
 * Forwards permission-result reporting and the guide dialog to the app.permission2 functions of
 * the same names, with the activity as a plain argument.
 */
package app.core.common.manager.permission

import androidx.appcompat.app.AppCompatActivity
import app.permission2.reportPermissionResult
import app.permission2.showGuideDialog

object PermissionGuide {

    /**
     * The package-qualified name is needed: an unqualified call with these arguments would resolve
     * to this member itself and recurse.
     */
    fun reportPermissionResult(source: String, requestCode: Int, granted: Boolean) =
        app.permission2.reportPermissionResult(source, requestCode, granted)

    fun showGuideDialog(activity: AppCompatActivity, permission: String, negativeAction: (() -> Unit)?, positiveAction: (() -> Unit)?) =
        activity.showGuideDialog(permission, negativeAction, positiveAction)
}
