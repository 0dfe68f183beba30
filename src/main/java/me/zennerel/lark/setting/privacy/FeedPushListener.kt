/*
 * Reports each change of the feed push switch to SensorsTracker under "feed_push", with its new
 * checked state.
 */
package me.zennerel.lark.setting.privacy

import android.widget.CompoundButton
import app.match.type.SensorsTracker

internal object FeedPushListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SensorsTracker.instance.trackPushOnOffSwitch("feed_push", isChecked)
    }
}
