/*
 * Holds one cluster record that Gson maps to and from JSON under keys matching its property names.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * All parameters default, so absent keys keep these values; room_id is the only non-nullable
 * field.
 */
data class Cluster(
    @SerializedName("room_id")
    var room_id: String = "",
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("notice")
    var notice: String? = null,
    @SerializedName("owner_id")
    var owner_id: Int? = 0,
    @SerializedName("member_type")
    var member_type: Int? = 0,
    @SerializedName("member_total")
    var member_total: Int? = 0
)
