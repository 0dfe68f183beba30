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
    /**
     * Null or empty text gives null, as does the text "null".
     */
    @TypeConverter
    fun getUser(s: String?): IMUser? {
        var user: IMUser? = null
        val gson = Gson()
        user = gson.fromJson(s, object : TypeToken<IMUser>() {}.type)
        return user
    }

    /**
     * A null user is written as the text "null", not as SQL NULL.
     */
    @TypeConverter
    fun setUser(user: IMUser?): String? {
        var data: String? = ""
        val gson = Gson()
        data = gson.toJson(user)
        return data
    }

}
