/*
 * Pairs an owner uid with a Long access time, both mapped by Gson.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

data class LiveRoomHistory(
        @SerializedName("ownerUid")
        var ownerUid: Int = 0,
        @SerializedName("accessTime")
        var accessTime: Long = 0
)
