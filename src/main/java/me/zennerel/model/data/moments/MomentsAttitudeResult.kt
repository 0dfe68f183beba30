/*
 * Carries only a likers count, which defaults to zero.
 */
package me.zennerel.model.data.moments

data class MomentsAttitudeResult(
        var likersTotal: Int = 0
)
