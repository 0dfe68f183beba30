/*
 * Stores one discovery history entry, nesting the DiscoveryCard user and audio types under JSON
 * keys set by @SerializedName.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName
import me.zennerel.model.data.discovery.DiscoveryCard

/**
 * Every property except user_id is nullable and defaults to null, so absent keys read back as
 * null.
 */
data class DiscoverHistory(
        @SerializedName("user_id")
        var user_id: Int = 0,

        @SerializedName("user")
        var user: DiscoveryCard.User? = null,

        @SerializedName("audio")
        var audio: DiscoveryCard.AudioInfo? = null,

        @SerializedName("reasons")
        var reasons: ArrayList<String>? = null,

        @SerializedName("time")
        var time: Long? = null
)
