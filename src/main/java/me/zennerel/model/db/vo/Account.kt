/*
 * Holds one account record that Gson maps to and from JSON, each @SerializedName key repeating its
 * property name so the JSON keys stay fixed if a property is renamed.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and missing JSON
 * keys keep these defaults; _id and show_in_phone_login are the only non-nullable fields.
 */
data class Account (
    @SerializedName("_id")
    var _id: Int = 0,
    @SerializedName("user_id")
    var user_id: Int? = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("login_account")
    var login_account: String? = null,
    @SerializedName("phone_code")
    var phone_code: String? = null,
    @SerializedName("login_state")
    var login_state: Int? = 0,
    @SerializedName("show_in_login_list")
    var show_in_login_list: Int? = 0,
    @SerializedName("show_in_account_list")
    var show_in_account_list: Int? = 0,
    @SerializedName("show_in_phone_login")
    var show_in_phone_login: Int = 0
)
