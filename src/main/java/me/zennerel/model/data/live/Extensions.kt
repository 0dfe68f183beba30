package me.zennerel.model.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize serializes only these constructor properties; gameDuration defaults to 15.
 */
@Parcelize
data class Extensions(
        val type : Int = 0,
        val expire : Int = 0,
        var userWords : MutableList<UserWord>? = null,
        // 默认游戏时长
        var gameDuration : Int = 15
) : Parcelable
