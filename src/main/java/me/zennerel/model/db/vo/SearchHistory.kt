/*
 * Records a search keyword with a Long time and an Int type, all mapped by Gson.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

data class SearchHistory(
        @SerializedName("keyword")
        var keyword: String = "",
        @SerializedName("time")
        var time: Long = 0,
        @SerializedName("type")
        var type: Int = 0)
