/*
 * Reports a label being moved to x, y coordinates or selected.
 */
package app.anim

import me.zennerel.model.data.user.SubLabel

interface LabelStateListener {
    fun onLabelMoved(x: Float, y: Float, label: SubLabel)
    fun onLabelSelected(label: SubLabel)
}
