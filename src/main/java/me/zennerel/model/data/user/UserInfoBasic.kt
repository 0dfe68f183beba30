/*
 * Holds a user's basic profile data, with photos as a list of Image items; every property has a
 * default, so it can be built with no arguments.
 */
package me.zennerel.model.data.user

import me.zennerel.model.data.media.Image

/**
 * Some flags are Booleans and others nullable Ints defaulting to 0, so each must be tested by its
 * own type.
 */
data class UserInfoBasic(val avatar: String? = null,
                    val birthday: String? = null,
                    val constellation: String? = null,
                    val gender: Int = 0,
                    val isFresh: Boolean = false,
                    val isPublishedMoments: Int? = 0,
                    val isSelf: Boolean = false,
                    val isSkill: Int? = 0,
                    val liveId: String? = null,
                    val motto: String? = null,
                    val name: String? = null,
                    val photos: List<Image>? = null,
                    val state: Int? = 0,
                    val userId: Int = 0)
