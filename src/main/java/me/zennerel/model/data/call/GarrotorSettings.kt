/*
 * Groups call settings into confirm and infinite text lists, matching reason lists, and a nested
 * lark block, all nullable and mutable.
 */
package me.zennerel.model.data.call

import me.zennerel.model.data.setting.Reason

data class GarrotorSettings(
        var changeReason: SubstitutionReason? = null,
        var confirmText: MutableList<String>? = null,
        var infiniteText: MutableList<String>? = null,
        var lark: LarkSettings? = null
) {
    /**
     * Keeps the confirm and infinite reason lists apart, as the outer text lists are.
     */
    data class SubstitutionReason(
            var confirm: MutableList<Reason>? = null,
            var infinite: MutableList<Reason>? = null
    )

    /**
     * Defaults to closed, zero wait and null text.
     */
    data class LarkSettings(
            var isOpened: Boolean = false,
            var wait: Int = 0,
            var text: String? = null
    )
}
