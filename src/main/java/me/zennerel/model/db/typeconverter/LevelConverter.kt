/*
 * Turns a UserLevel into a JSON string with Gson and back, returning an empty string if
 * serialization throws.
 */
package me.zennerel.model.db.typeconverter

import com.google.gson.Gson
import me.zennerel.model.data.user.UserLevel

class LevelConverter {

    fun getLevel(level: String?): UserLevel? {
        return Gson().fromJson(level, UserLevel::class.java)
    }

    fun setLevel(level: UserLevel?): String {
        return try {
            Gson().toJson(level)
        } catch (e: Exception) {
            ""
        }
    }

}
