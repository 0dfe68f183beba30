/*
 * Carries a theme's id, name, version, color and four image path strings, each bound by Gson to
 * its own JSON key.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

/**
 * As a plain class rather than a data class, two instances compare equal only when they are the
 * same object.
 */
class RedTheme(
        @SerializedName("red_id")
        var red_id: Int = 0,
        @SerializedName("red_name")
        var red_name: String? = null,
        @SerializedName("red_version")
        var red_version: Int? = 0,
        @SerializedName("red_color")
        var red_color: String? = null,
        @SerializedName("red_top_image_path")
        var red_top_image_path: String?=null,

        @SerializedName("red_bottom_image_path")
        var red_bottom_image_path: String?=null,

        @SerializedName("red_open_image_path")
        var red_open_image_path: String?=null,

        @SerializedName("red_result_image_path")
        var red_result_image_path: String?=null
)
