/*
 * Groups like records under one time string, and each nested LikeUser carries one liker's profile
 * fields, like count and friend flag.
 */
package me.zennerel.model.data.user

data class UserLikeGroup(var time: String = "", var users: List<LikeUser>? = null) {
    data class LikeUser(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var frameUrl: String? = null,
        var gender: Int = 0,
        var isFresh: Boolean = false,
        var isVIP: Boolean = false,
        var likeNumber: Int = 0,
        var isFriend: Boolean = false
    )
}
