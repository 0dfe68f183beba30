/*
 * Carries one red envelope material record (ids, name, URL, version, color and four image paths)
 * across Android Parcel boundaries: writeToParcel flattens the fields in a fixed order, and
 * CREATOR.createFromParcel rebuilds the object through the Parcel constructor, which reads them
 * back in that same order.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveRedEnvelopeMaterial(
        var id: Int = 0,
        var name: String? = null,
        var url: String? = null,
        var version: Int = 0,
        var color: String? = null,
        var topImagePath: String? = null,
        var bottomImagePath: String? = null,
        var openImagePath: String? = null,
        var resultImagePath: String? = null) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly (Int, two Strings, Int, five Strings); changing the
     * order or adding a field on one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Null strings are written as null and come back as null from readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeInt(version)
        parcel.writeString(color)
        parcel.writeString(topImagePath)
        parcel.writeString(bottomImagePath)
        parcel.writeString(openImagePath)
        parcel.writeString(resultImagePath)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRedEnvelopeMaterial> {
        override fun createFromParcel(parcel: Parcel): LiveRedEnvelopeMaterial {
            return LiveRedEnvelopeMaterial(parcel)
        }

        override fun newArray(size: Int): Array<LiveRedEnvelopeMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
