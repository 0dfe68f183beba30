/*
 * Passes the dialog and clicked button value of every click to the Sensors Data auto-track helper;
 * no other behavior is attached.
 */
package me.zennerel.user.userinfo.activity

import android.content.DialogInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object NeutralDialogTracker:DialogInterface.OnClickListener{
    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SensorsDataAutoTrackHelper.trackDialog(dialog,which)
    }
}
