/*
 * Carries a list of like groups along with start, next and end values and a hasMore flag.
 */
package me.zennerel.model.data.user

data class UserLikeList(var data: List<UserLikeGroup>? = null,
                        var start: Int = 0,
                        var next: Long = 0,
                        var end: Int = 0,
                        var hasMore: Boolean = false)
