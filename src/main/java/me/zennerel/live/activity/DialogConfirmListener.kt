/*
 * Adapts a Kotlin lambda to a dialog button listener. On each click it runs the lambda first, then
 * passes the dialog and the pressed button to the auto-track helper.
 */
package me.zennerel.live.activity

import android.content.DialogInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DialogConfirmListener(val listener: () -> Unit) : DialogInterface.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.invoke()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
