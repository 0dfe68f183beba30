/*
 * Holds one call-history record in a mutable data class.
 */
package me.zennerel.model.data.call

/**
 * Every property has a default, null for text and zero or false otherwise, so it can be built with
 * no arguments.
 */
data class GarrotorHistory(
        var callId: String? = null,
        var duration: String? = null,
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var gender: Int = 0,
        var startTime: Long = 0L,
        var isLight: Int = 0,
        var isLiked: Boolean = false,
        var isReported: Boolean = false,
        var isMessaged: Boolean = false
)
