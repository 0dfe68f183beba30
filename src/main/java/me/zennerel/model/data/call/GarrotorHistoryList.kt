/*
 * Pairs an optional tips string with a nullable list of call-history records.
 */
package me.zennerel.model.data.call

data class GarrotorHistoryList(
        var tips: String? = null,
        var users: List<GarrotorHistory>? = null
)
