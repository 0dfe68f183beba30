/*
 * Holds label and image fields and carries them across Android Parcels. writeToParcel and CREATOR
 * must visit the fields in identical order. The nullable list needs a flag and a length prefix,
 * because a Parcel has no built-in marker for a null or sized list of ints.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class Result(
        val mainLabelId: Int = 0,
        val mainLabelName: String? = null,
        val subLabelIds: List<Int>? = null,
        val aliasName: String? = null,
        val image: String? = null,
        val thumbnail: String? = null,
        val index: Int = 0
) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(mainLabelId)
        writeString(mainLabelName)
        // presence flag, then size and elements
        if (subLabelIds != null) {
            writeInt(1)
            writeInt(subLabelIds.size)
            for (id in subLabelIds) {
                writeInt(id)
            }
        } else {
            writeInt(0)
        }
        writeString(aliasName)
        writeString(image)
        writeString(thumbnail)
        writeInt(index)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
            // Arguments are evaluated left to right, so each read lines up with the matching write
            // in writeToParcel.
            override fun createFromParcel(source: Parcel): Result = with(source) {
                Result(
                    readInt(),
                    readString(),
                    if (readInt() != 0) {
                        val size = readInt()
                        val list = ArrayList<Int>(size)
                        repeat(size) { list.add(readInt()) }
                        list
                    } else {
                        null
                    },
                    readString(),
                    readString(),
                    readString(),
                    readInt()
                )
            }

            override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
        }
    }
}
