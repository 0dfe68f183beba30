/*
 * Holds one gift record for Gson, each field read from and written to the JSON key named in its
 * SerializedName. Every property has a default, so a no-argument constructor exists.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

data class Gift(
    @SerializedName("gift_id")
    var gift_id: Int = 0,
    @SerializedName("gift_name")
    var gift_name: String? = null,
    @SerializedName("gift_style")
    var gift_style: Int? = 0,
    @SerializedName("gift_image_path")
    var gift_image_path: String? = null,
    @SerializedName("gift_version")
    var gift_version: Int? = 0,
    @SerializedName("gift_json_path")
    var gift_json_path: String? = null
)
