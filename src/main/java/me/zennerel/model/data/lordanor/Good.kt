/*
 * Holds a selectable good with a label id, a name and a checked flag, and copies all three through
 * an Android Parcel field by field.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class Good(var labelId: Int = -1,
                var name: String? = null,
                var check: Boolean = false) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(labelId)
        dest.writeString(name)
        // check is sent as 1 or 0, and createFromParcel turns any non-zero int back into true.
        dest.writeInt(if (check) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Good> = object : Parcelable.Creator<Good> {
            override fun createFromParcel(source: Parcel): Good = Good(
                    source.readInt(),
                    source.readString(),
                    source.readInt() != 0
            )

            override fun newArray(size: Int): Array<Good?> = arrayOfNulls(size)
        }
    }
}
