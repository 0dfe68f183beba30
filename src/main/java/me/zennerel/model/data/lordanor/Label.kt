/*
 * Carries a label string with its count and moves both through an Android Parcel.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class Label(val label: String? = null,
                 val count: Int = -1) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeInt(count)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {
            // Reads label and then count, matching the write order in writeToParcel; a label
            // written as null comes back as null.
            override fun createFromParcel(source: Parcel): Label = Label(
                    source.readString(),
                    source.readInt()
            )

            override fun newArray(size: Int): Array<Label?> = arrayOfNulls(size)
        }
    }
}
