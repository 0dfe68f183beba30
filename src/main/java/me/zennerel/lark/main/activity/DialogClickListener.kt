/*
 * Dialog click listener kept as a single shared object; each button press only reports the dialog
 * and the pressed button index to Sensors Data auto-tracking.
 */
package me.zennerel.lark.main.activity

import android.content.DialogInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object DialogClickListener : DialogInterface.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
