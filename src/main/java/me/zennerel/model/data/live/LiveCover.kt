/*
 * Holds a cover image, an integer state and an image under audit, and moves all three through an
 * Android Parcel, reading them back through the secondary constructor.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 直播封面
 */

data class LiveCover(
        // 封面图
        var image : String? = null,
        // 状态
        var state : Int = 0,
        // 审核中的图片
        var auditingImage : String? = null
) : Parcelable {
    /**
     * Reads string, int and string in the order writeToParcel writes them; a mismatch would put
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeInt(state)
        parcel.writeString(auditingImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it to Java as the static LiveCover.CREATOR field that
     * Android's Parcelable loading looks up.
     */
    companion object CREATOR : Parcelable.Creator<LiveCover> {
        override fun createFromParcel(parcel: Parcel): LiveCover {
            return LiveCover(parcel)
        }

        override fun newArray(size: Int): Array<LiveCover?> {
            return arrayOfNulls(size)
        }
    }

}
