/*
 * Reports each change of the call push switch to SensorsTracker under "call_push", with its new
 * checked state.
 */
package me.zennerel.lark.setting.privacy

import android.widget.CompoundButton
import app.match.type.SensorsTracker

internal object CallPushListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SensorsTracker.instance.trackPushOnOffSwitch("call_push", isChecked)
    }
}
