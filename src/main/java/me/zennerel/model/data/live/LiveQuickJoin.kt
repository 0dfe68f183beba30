package me.zennerel.model.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 快速加入房间
 */
@Parcelize
data class LiveQuickJoin(
        val liveId: String? = null
) : Parcelable
