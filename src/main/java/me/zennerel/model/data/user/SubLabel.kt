/*
 * Describes a selectable sub-label with an id, a name, scope, group and display settings, and
 * writes its seven constructor fields to a Parcel in declaration order for createFromParcel to
 * read back.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class SubLabel(
        var labelId: Int = 0,
        var name: String? = null,
        var scope: Int = 0,
        var isChosen: Boolean = false,
        var groupId: Int = 0,
        var selection: Int = 0,
        var showType: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(labelId)
        parcel.writeString(name)
        parcel.writeInt(scope)
        // isChosen is stored as the int 1 or 0 and decoded on read with != 0, so any nonzero value
        // becomes true.
        parcel.writeInt(if (isChosen) 1 else 0)
        parcel.writeInt(groupId)
        parcel.writeInt(selection)
        parcel.writeInt(showType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubLabel> {
        override fun createFromParcel(parcel: Parcel): SubLabel {
            return SubLabel(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SubLabel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Declared in the class body, so isSmartFirst and isRecommendSubLabel are never parcelled and
     * read back as false; they are also left out of equals, hashCode, copy and toString.
     */
    var isSmartFirst: Boolean = false

    var isRecommendSubLabel = false
}
