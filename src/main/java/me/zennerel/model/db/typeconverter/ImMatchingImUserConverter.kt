/*
 * Lets Room keep an IMUser in a single text column as Gson JSON. setUser turns the object into
 * text and getUser parses that text back.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.im.IMUser

/**
 * @ImMatchingImUserConverter: ImMatchingImUser 自定义类型转换
 *
 */
class ImMatchingImUserConverter {
    @TypeConverter
    fun getUser(s: String?): IMUser? {
        val gson = Gson()
        // The TypeToken subclass tells Gson which class to build.
        return gson.fromJson(s, object : TypeToken<IMUser>() {}.type)
    }

    @TypeConverter
    fun setUser(user: IMUser?): String? {
        val gson = Gson()
        return gson.toJson(user)
    }

}
