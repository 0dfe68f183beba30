/*
 * Maps one followed user from JSON through Gson; its fields and keys match Fans one for one.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields let a missing key stay null, distinct from an empty string; user_id keeps its
 * JSON spelling as the property name.
 */
data class Follow(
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
