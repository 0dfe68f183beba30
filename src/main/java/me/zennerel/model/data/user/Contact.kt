/*
 * Mutable contact record holding a user's profile fields and flags.
 */
package me.zennerel.model.data.user

data class Contact(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var frameUrl: String? = null,
        var gender: Int = 0,//性别
        var motto: String? = null,//座右铭
        var constellation: String? = null,//星座
        var isFresh: Boolean = false,
        var isVIP: Boolean = false,
        var loginTime: String? = null
){
        /**
         * Declared in the body, so equals, hashCode, toString and copy ignore it, and it cannot be
         * passed to the constructor.
         */
        var relationship: Int = 0
}
