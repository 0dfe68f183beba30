/*
 * Holds one contact record as a Gson-mapped value object whose JSON keys, set by @SerializedName,
 * match the property names. Every parameter has a default, so Kotlin emits a no-argument
 * constructor, and keys missing from the JSON keep those defaults.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover every property, including the mutable open_time_list,
 * and copy() hands the same list instance to the new object.
 */
data class Contact(
        @SerializedName("user_id")
        var user_id: Int = 0,

        @SerializedName("sync_id")
        var sync_id: Int? = 0,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("note")
        var note: String? = null,

        @SerializedName("gender")
        var gender: Int? = -1,

        @SerializedName("avatar")
        var avatar: String? = null,

        @SerializedName("birthday")
        var birthday: String? = null,

        @SerializedName("country_code")
        var country_code: String? = null,

        @SerializedName("province")
        var province: String? = null,

        @SerializedName("city")
        var city: String? = null,

        @SerializedName("motto")
        var motto: String? = null,

        @SerializedName("call_price")
        var call_price: Int? = 0,

        @SerializedName("constellation")
        var constellation: String? = null,

        @SerializedName("login_time")
        var login_time: String? = null,

        @SerializedName("call_duration")
        var call_duration: String? = null,

        @SerializedName("money_paid")
        var money_paid: Int? = 0,

        @SerializedName("relationship")
        var relationship: Int? = 0,

        @SerializedName("open_time_list")
        var open_time_list: ArrayList<Long> = ArrayList(),

        @SerializedName("open_time")
        var open_time: Long = 0
)
