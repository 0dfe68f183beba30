/*
 * Lets Room keep a list of String values as one JSON array in a text column. setReasons writes the
 * list and getReasons parses it back.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * @ListString ： List<String> 自定义类型转换
 *
 */
class ListStringConverter {
    @TypeConverter
    fun getReasons(s: String?): ArrayList<String>? {
        val gson = Gson()
        // The TypeToken keeps the element type String for Gson.
        return gson.fromJson(s, object : TypeToken<ArrayList<String>>() {}.type)
    }

    @TypeConverter
    fun setReasons(arr: ArrayList<String>): String? {
        val gson = Gson()
        return gson.toJson(arr)
    }

}
