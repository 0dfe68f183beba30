package me.zennerel.model.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 直播标签.
 */

@Parcelize
data class Label(
        // 对应字典id
        val labelId : Int = -1,
        // 标签名称
        val name : String? = null
) : Parcelable
