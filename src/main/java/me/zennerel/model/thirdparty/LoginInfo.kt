/*
 * Mutable record of five non-null strings: ids, access token, name and avatar.
 */
package me.zennerel.model.thirdparty

data class LoginInfo(
    var socialUid: String,
    var accessToken: String,
    var unionId: String,
    var name: String,
    var avatar: String
)
