/*
 * Holds a page of liker entries, each with profile fields and a likeTime, plus end and hasMore
 * paging fields.
 */
package me.zennerel.model.data.moments

data class MomentsLikers( var users: List<User>? = null, var end: Int = 0, var hasMore: Boolean = false) {
    data class User(var userId: Int = 0, var name: String? = null, var avatar: String? = null, var frameUrl: String? = null, var gender: Int = 0, var isFresh: Boolean = false, var isVIP: Boolean = false, var likeTime: Long = 0)
}
