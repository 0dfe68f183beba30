/*
 * Handles clicks on the moment action menu for the BaseActivity helper: item 0 opens the
 * permission picker, item 1 deletes, any other index closes the menu. Deleting a moment whose
 * scope is null or anything but 2 goes through momentService with two callbacks, and a nested
 * action reopens showMomentPermissionDialog on the stored icon, forwarding the chosen index to
 * changePermission.
 */
package app.moments

import android.content.DialogInterface
import android.widget.ImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.service.ServiceRegistry
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.moments.Moment

internal class PermissionMenuClickListener(private val activity: BaseActivity, private val showMomentPermissionDialog: () -> Unit, private val moment: Moment, private val menuView: ImageView, private val changePermission: (Int) -> Unit, private val momentDelete: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> {
                showMomentPermissionDialog.invoke()
                getPermissionDialog()?.dismiss()
            }

            1 -> {
                // Example: scope 2 deletes at once; scope null or 1 hands off to
                // openMomentsWithCallbacks, and nothing happens if momentService is null.
                if (moment.scope == null || moment.scope != 2) {
                        ServiceRegistry.momentService?.openMomentsWithCallbacks(activity, ShowPermissionMenuAction(), {
                            momentDelete.invoke()
                        })
                } else {
                    momentDelete.invoke()
                }
            }

            else -> {
                getPermissionDialog()?.dismiss()
            }
        }

        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * These inner classes read the listener's activity, menuView and changePermission, so they act
     * on the same moment the menu was opened for.
     */
    private inner class ShowPermissionMenuAction : () -> Unit {
        override fun invoke() {
            activity.showMomentPermissionDialog(menuView, PermissionChangeAction())
        }

        private inner class PermissionChangeAction : (Int) -> Unit {
            override fun invoke(type: Int) {
                changePermission.invoke(type)
            }
        }
    }
}
