/*
 * Wraps an optional list of labels. It is parcelled as a presence marker, then a count, then each
 * label written by its own writeToParcel. createFromParcel reads the same sequence back into an
 * ArrayList sized from that count.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class LordanorTag(val labels:List<Label>?=null):Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes a single 0. An empty list writes 1 then 0 and comes back as an empty
        // list rather than null.
        if (labels != null) {
            dest.writeInt(1)
            dest.writeInt(labels.size)
            for (label in labels) {
                label.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LordanorTag> {
        override fun createFromParcel(parcel: Parcel): LordanorTag {
            val labels = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val labels = ArrayList<Label>(size)
                var i_size = size
                while (i_size != 0) {
                    labels.add(Label.CREATOR.createFromParcel(parcel))
                    i_size--
                }
                labels
            } else {
                null
            }
            return LordanorTag(labels)
        }

        override fun newArray(size: Int): Array<LordanorTag?> {
            return arrayOfNulls(size)
        }

    }
}
