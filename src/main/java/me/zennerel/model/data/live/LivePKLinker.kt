/*
 * Plain data holder pairing a user id with gender, avatar and a mute flag.
 */
package me.zennerel.model.data.live

data class LivePKLinker(var userId: Int = 0,
                        var gender: Int = 0,
                        var avatar: String? = null,
                        var isMute: Boolean = false)
