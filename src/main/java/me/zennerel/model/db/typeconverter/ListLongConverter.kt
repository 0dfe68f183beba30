/*
 * Lets Room keep a list of Long values as one JSON array in a text column, using Gson for both
 * writing and reading.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * @ListLong ： List<Long> 自定义类型转换
 *
 */
class ListLongConverter {
    @TypeConverter
    fun getLongs(s: String?): ArrayList<Long> {
        val gson = Gson()
        // The ArrayList<Long> TypeToken makes Gson build the elements as Long rather than its
        // default number type.
        val list: ArrayList<Long> = gson.fromJson(s, object : TypeToken<ArrayList<Long>>() {}.type)
        return list
    }

    @TypeConverter
    fun setLongs(tags: ArrayList<Long>): String? {
        val gson = Gson()
        return gson.toJson(tags)
    }

}
