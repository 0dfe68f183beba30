package me.zennerel.model.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 房间标签
 */
@Parcelize
data class LiveQuickLabels(
        val results: List<Result>? = null
) : Parcelable
