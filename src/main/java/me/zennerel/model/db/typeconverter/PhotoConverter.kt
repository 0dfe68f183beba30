/*
 * Lets Room keep a list of Image as one JSON text column through Gson. setPhoto writes the list
 * and getPhoto parses it back.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.media.Image

/**
 * @Photo 、
 *
 */
class PhotoConverter {
    @TypeConverter
    fun getPhoto(s: String?): List<Image>? {
        val gson = Gson()
        // Gson builds an ArrayList of Image, which is returned as a List.
        return gson.fromJson(s, object : TypeToken<ArrayList<Image>>() {}.type)
    }

    @TypeConverter
    fun setPhoto(list: List<Image>?): String {
        var data = ""
        try {
            val gson = Gson()
            data = gson.toJson(list)
            // On success the JSON returns here; the method only reaches the last return after a
            // caught exception, and then it returns an empty string.
            return data
        } catch (e: Exception) {
            data = ""
        }
        return data
    }

}
