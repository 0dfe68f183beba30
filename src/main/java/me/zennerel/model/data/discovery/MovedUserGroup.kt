/*
 * Mutable data holders in which a group pairs a time string with a nullable list of users, and
 * each user may point to an Interaction. Every property has a default, so each class can be built
 * with no arguments.
 */
package me.zennerel.model.data.discovery

data class MovedUserGroup(
        var time: String? = null,
        var users: ArrayList<MovedUser>? = null) {

    /**
     * Numbers left unset stay 0 and flags stay false, so a missing value reads the same as a real
     * zero or false.
     */
    data class MovedUser(
            var userId: Int = 0,
            var name: String? = null,
            var avatar: String? = null,
            var frameUrl: String? = null,
            var gender: Int = 0,
            var motto: String? = null,
            var constellation: String? = null,
            var isNew: Boolean = false,
            var isReply: Boolean = false,
            var reasons: List<String>? = null,
            var isFresh: Boolean = false,
            var isVIP: Boolean = false,
            var city: String? = null,
            var interaction: Interaction? = null,
            var loginTime: String? = null,
            var timestamp: Long = 0L
    )

    data class Interaction(
            var homePage: String? = null,
            var momentLike: String? = null,
            var momentComment: String? = null
    )

}
