/*
 * Carries a single liveId for quickly joining a room, parcelled as one nullable string.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 快速加入房间
 */
data class LiveQuickJoin(
        val liveId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(liveId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LiveQuickJoin> = object : Parcelable.Creator<LiveQuickJoin> {
            override fun createFromParcel(source: Parcel): LiveQuickJoin = LiveQuickJoin(
                    source.readString()
            )

            override fun newArray(size: Int): Array<LiveQuickJoin?> = arrayOfNulls(size)
        }
    }
}
