/*
 * A shared, stateless dialog click listener. Its only action is to pass the clicked dialog and
 * button index to the Sensors Data tracker.
 */
package me.zennerel.live.activity

import android.content.DialogInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object TrackingDialogClickListener : DialogInterface.OnClickListener{

    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SensorsDataAutoTrackHelper.trackDialog(dialog,which)
    }

}
