/*
 * Holds one discovered person's profile as Gson reads it from JSON. Each property is bound to a
 * fixed key by @SerializedName, so Kotlin names can be renamed freely while the quoted keys must
 * stay as written. Every property has a default, so Kotlin also generates a no-argument
 * constructor and absent keys keep those defaults.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * Most keys are snake_case, but publicLabels is camelCase and must match exactly. Labels, reasons
 * and photos are held as single raw strings, not parsed lists.
 */
data class DiscoverMatePerson(
    @SerializedName("user_id")
    var userId: Int = 0,
    @SerializedName("interaction")
    var interaction: String = "",
    @SerializedName("publicLabels")
    var publicLabels: String = "",
    @SerializedName("reasons")
    var reasons: String = "",
    @SerializedName("active_time")
    var activeTime: String = "",
    @SerializedName("age")
    var age: Int = 0,
    @SerializedName("audio")
    var audio: String = "",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("city")
    var city: String = "",
    @SerializedName("constellation")
    var constellation: String = "",
    @SerializedName("gender")
    var gender: Int = 0,
    @SerializedName("is_fresh")
    var isFresh: Boolean = false,
    @SerializedName("is_online")
    var isOnline: Boolean = false,
    @SerializedName("is_vip")
    var isVip: Boolean = false,
    @SerializedName("live_id")
    var liveId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("photos")
    var photos: String = "",
    @SerializedName("last_change_time")
    var lastChangeTime: Long = 0L
)
