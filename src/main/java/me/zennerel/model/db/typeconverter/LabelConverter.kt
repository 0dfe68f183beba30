/*
 * Lets Room keep a list of UserLabelModel as one JSON text column through Gson. setLabel writes
 * the list and getLabel reads it back.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.user.UserLabelModel

/**
 * @List<LabelModel> 自定义类型转换
 *
 */
class LabelConverter {
    @TypeConverter
    fun getLabel(s: String?): List<UserLabelModel>? {
        val gson = Gson()
        // Gson builds an ArrayList here, which is returned as a List.
        return gson.fromJson(s, object : TypeToken<ArrayList<UserLabelModel>>() {}.type)
    }

    @TypeConverter
    fun setLabel(list: List<UserLabelModel>?): String {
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
