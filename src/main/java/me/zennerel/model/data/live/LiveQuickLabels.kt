/*
 * Wraps a list of Result room labels and parcels it as a typed list, rebuilt through
 * Result.CREATOR.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间标签
 */
data class LiveQuickLabels(
        val results: List<Result>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList writes a marker for a null list, so a null results is still null after
        // createTypedArrayList.
        dest.writeTypedList(results)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LiveQuickLabels> = object : Parcelable.Creator<LiveQuickLabels> {
            override fun createFromParcel(source: Parcel): LiveQuickLabels = LiveQuickLabels(
                    source.createTypedArrayList(Result.CREATOR)
            )

            override fun newArray(size: Int): Array<LiveQuickLabels?> = arrayOfNulls(size)
        }
    }
}
