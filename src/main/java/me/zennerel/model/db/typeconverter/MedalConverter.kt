/*
 * Lets Room keep a list of UserAchievement as one JSON text column through Gson. setMedal writes
 * the list and getMedal reads it back.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.user.UserAchievement

/**
 * @Medal
 *
 */
class MedalConverter {
    @TypeConverter
    fun getMedal(s: String?): ArrayList<UserAchievement>? {
        val gson = Gson()
        // The ArrayList TypeToken tells Gson to build UserAchievement elements.
        return gson.fromJson(s, object : TypeToken<ArrayList<UserAchievement>>() {}.type)
    }

    @TypeConverter
    fun setMedal(list: ArrayList<UserAchievement>?): String {
        var data = ""
        // If serialization throws, the stored value falls back to an empty string, so the write
        // does not fail.
        try {
            val gson = Gson()
            data = gson.toJson(list)
        } catch (e: Exception) {
            data = ""
        }
        return data
    }

}
