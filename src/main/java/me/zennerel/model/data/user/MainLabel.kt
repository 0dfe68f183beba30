/*
 * Holds a label group, its sub-labels, and mutable selection, click and position state; positionY
 * starts at -1.
 */
package me.zennerel.model.data.user

data class MainLabel(
    var groupId: Int = 0,
    var name: String? = null,
    var labels: MutableList<SubLabel>? = null,
    var selection: Int = 0,
    var isChosen: Boolean = false,
    var count: Int = 0,
    var isClicked: Boolean = false,
    var positionY: Int = -1
)
