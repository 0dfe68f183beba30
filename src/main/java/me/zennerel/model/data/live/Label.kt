/*
 * Pairs a dictionary id with an optional name and moves both through an Android Parcel, writing
 * and reading the int first and then the string.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 直播标签.
 */

data class Label(
        // 对应字典id
        val labelId : Int = -1,
        // 标签名称
        val name : String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(labelId)
        dest.writeString(name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {
            // A default label written as -1 and null reads back as -1 and null.
            override fun createFromParcel(source: Parcel): Label = Label(
                    source.readInt(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<Label?> = arrayOfNulls(size)
        }
    }
}
