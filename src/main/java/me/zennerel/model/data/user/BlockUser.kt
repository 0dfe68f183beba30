/*
 * Carries one blocked user's id, name, avatar and blockedTime; unset strings stay null.
 */
package me.zennerel.model.data.user

data class BlockUser(
    var userId: Int = 0,
    var name: String? = null,
    var avatar: String? = null,
    var blockedTime: String? = null
)
