/*
 * Holds a mode, an SNS type and optional url, name and mobile strings, and carries them across
 * Android Parcels as two ints followed by three nullable strings.
 */
package me.zennerel.model.data.user

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Result(
        val mode: Int = -1,
        val snsType: Int = -1,
        val url: String? = null,
        val name: String? = null,
        val mobile: String? = null
) : Parcelable {
    /**
     * Fields are written in declaration order, and createFromParcel reads them back in exactly
     * this order, so adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mode)
        parcel.writeInt(snsType)
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }
}
