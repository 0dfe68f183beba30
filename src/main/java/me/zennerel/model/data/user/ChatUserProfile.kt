/*
 * Read-only chat user profile; every field has a default, so any constructor argument may be
 * omitted.
 */
package me.zennerel.model.data.user

data class ChatUserProfile(
    val avatar: String? = null,
    val frameExpire: Long = 0,
    val frameUrl: String? = null,
    val loginTime: String? = null,
    val name: String? = null,
    val relationship: Int = 0,
    val userId: Int = 0
)
