package me.zennerel.model.data.user

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and each field
 * can be set after construction.
 */
data class UserBrief(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var gender: Int = 0,
        var loginTime: String? = null,
        /*
        *  用户备注
        * */
        var note: String? = null,
        var relationship: Int = 0) {

    // Not part of the data-class identity (equals/hashCode/copy)
    var isSelected: Boolean = false
}
