/*
 * Holds an update notice with title, content, a link, two version numbers and two flags, and can
 * be passed through an Android Parcel. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, because a Parcel stores no field names.
 */
package me.zennerel.model.data.setting

import android.os.Parcel
import android.os.Parcelable

data class UpdateInfo(
        var title: String? = null,
        var content: String? = null,
        var url: String? = null,
        var minVersion: Int = 0,
        var targetVersion: Int = 0,
        var isHided: Boolean = false,
        var isForced: Boolean = false
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, and turns each byte back into
     * true when it is nonzero.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(url)
        parcel.writeInt(minVersion)
        parcel.writeInt(targetVersion)
        // Each flag takes one byte, 1 for true and 0 for false.
        parcel.writeByte(if (isHided) 1 else 0)
        parcel.writeByte(if (isForced) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateInfo> {
        override fun createFromParcel(parcel: Parcel): UpdateInfo {
            return UpdateInfo(parcel)
        }

        override fun newArray(size: Int): Array<UpdateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
