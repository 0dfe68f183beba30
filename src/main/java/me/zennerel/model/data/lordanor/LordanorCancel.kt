/*
 * Holds a cancellation reason and an optional note, and copies both strings through an Android
 * Parcel.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class LordanorCancel(var reason: String? = null,
                          var note: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reason)
        dest.writeString(note)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LordanorCancel> = object : Parcelable.Creator<LordanorCancel> {
            // reason is read before note because writeToParcel writes them in that order; swapping
            // either side would swap the two values.
            override fun createFromParcel(source: Parcel): LordanorCancel = LordanorCancel(
                    source.readString(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<LordanorCancel?> = arrayOfNulls(size)
        }
    }
}
