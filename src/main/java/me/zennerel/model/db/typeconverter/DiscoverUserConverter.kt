/*
 * Lets Room keep a DiscoveryCard.User in a single text column by writing it to JSON with Gson and
 * parsing it back. setUser writes and getUser reads.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.discovery.DiscoveryCard

/**
 * @DiscoverUserConverter: DiscoverUser 自定义类型转换
 *
 */
class DiscoverUserConverter {
    @TypeConverter
    fun getUser(s: String?): DiscoveryCard.User? {
        val gson = Gson()
        // The anonymous TypeToken subclass gives Gson the target type to build.
        return gson.fromJson(s, object : TypeToken<DiscoveryCard.User>() {}.type)
    }

    @TypeConverter
    fun setUser(user: DiscoveryCard.User?): String? {
        val gson = Gson()
        return gson.toJson(user)
    }

}
