/*
 * Lets Room keep a DiscoveryCard.AudioInfo in a single text column by writing it to JSON with Gson
 * and parsing it back. setUser writes and getUser reads.
 */
package me.zennerel.model.db.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.zennerel.model.data.discovery.DiscoveryCard

/**
 * @AudioConverter: DiscoverAudio 自定义类型转换
 *
 */
class DiscoverAudioConverter {
    @TypeConverter
    fun getUser(s: String?): DiscoveryCard.AudioInfo? {
        val gson = Gson()
        // The anonymous TypeToken subclass gives Gson the target type to build.
        return gson.fromJson(s, object : TypeToken<DiscoveryCard.AudioInfo>() {}.type)
    }

    @TypeConverter
    fun setUser(info: DiscoveryCard.AudioInfo?): String? {
        val gson = Gson()
        return gson.toJson(info)
    }

}
