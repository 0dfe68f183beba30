/*
 * Holds one emoji string as a value: equals and hashCode use only unicode, so equal strings
 * compare equal in sets and maps.
 */
package me.zennerel.common.emojikeyboard.emoji.emoticons

import android.os.Parcel
import android.os.Parcelable

class Emoticon(val unicode: String) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return other === this || other is Emoticon && unicode == other.unicode
    }

    override fun hashCode(): Int = unicode.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unicode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Emoticon> = object : Parcelable.Creator<Emoticon> {
            // Reads back the single string writeToParcel wrote, so the rebuilt object equals the
            // one that was parceled.
            override fun createFromParcel(source: Parcel) = Emoticon(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Emoticon>(size)
        }
    }
}
