/*
 * Maps one fan entry from JSON through Gson, keyed by @SerializedName; its fields and keys are the
 * same as Follow's.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * Only user_id is non-null, defaulting to 0; every other field stays null when its key is absent.
 */
data class Fans(
    @SerializedName("user_id")
    var user_id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("motto")
    var motto: String? = null,
    @SerializedName("relationship")
    var relationship: Int? = null,
    @SerializedName("constellation")
    var constellation: String? = null
)
