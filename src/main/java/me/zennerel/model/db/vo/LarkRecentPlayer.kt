/*
 * Holds a user id with an update time string, each mapped by Gson to its own JSON key.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName

data class LarkRecentPlayer(@SerializedName("user_id")
                            var user_id: Int = 0,
                            @SerializedName("update_time")
                            var update_time: String? = null)
