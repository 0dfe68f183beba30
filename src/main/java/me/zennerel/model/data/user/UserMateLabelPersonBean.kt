/*
 * Holds an end value, a hasMore flag and a list of users, each with labels and profile fields.
 */
package me.zennerel.model.data.user

data class UserMateLabelPersonBean(
        var end: Int? = 0,
        var hasMore: Boolean? = false,
        var users: List<User>? = emptyList()
) {

    /**
     * Declared in the body, so hasRequest is left out of equals, hashCode, toString and copy.
     */
    var hasRequest: Boolean = false

    data class User(
            var activeTime: String? = "",
            var avatar: String? = "",
            var gender: Int? = 0,
            var labels: List<String>? = emptyList(),
            var name: String? = "",
            var userId: Int? = 0
    )
}
