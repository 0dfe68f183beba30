/*
 * Takes a MomentsAttitudeResult at construction without storing it, and exposes a checked-state
 * setter.
 */
package app.moments.attitude

import me.zennerel.model.data.moments.MomentsAttitudeResult

class AttitudeViewModel(value: MomentsAttitudeResult) {
    fun setChecked(checked: Boolean) {

    }
}
