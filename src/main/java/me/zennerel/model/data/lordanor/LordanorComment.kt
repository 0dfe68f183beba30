/*
 * Holds a rating, text content, an anonymous flag kept as an int, and a list of label strings, and
 * sends them all through an Android Parcel.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The CREATOR reads the fields in the order writeToParcel writes them.
 */
@SuppressLint("ParcelCreator")
data class LordanorComment(
        var rating: Int = 0,
        var content: String? = null,
        var anonymous: Int = 0,
        var labels: List<String>? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rating)
        dest.writeString(content)
        dest.writeInt(anonymous)
        // writeStringList writes a null list as a marker that createStringArrayList reads back as
        // null, and a non-null list returns as an ArrayList.
        dest.writeStringList(labels)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LordanorComment> = object : Parcelable.Creator<LordanorComment> {
            override fun createFromParcel(source: Parcel): LordanorComment = LordanorComment(
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.createStringArrayList()
            )

            override fun newArray(size: Int): Array<LordanorComment?> = arrayOfNulls(size)
        }
    }
}
