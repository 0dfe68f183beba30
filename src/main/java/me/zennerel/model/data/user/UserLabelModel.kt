/*
 * Mutable label entry that writes its four fields to a Parcel; CREATOR reads them back in the same
 * order.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable

data class UserLabelModel(
        var labelId: Int = 0,
        var name: String? = null,
        var showType: Int = 0,
        var isChosen: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(labelId)
        parcel.writeString(name)
        parcel.writeInt(showType)
        // isChosen is written as an int, 1 for true and 0 for false.
        parcel.writeInt(if (isChosen) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserLabelModel> {
        override fun createFromParcel(parcel: Parcel): UserLabelModel {
            // Arguments are read in the order writeToParcel wrote them, and any nonzero int
            // restores isChosen as true.
            return UserLabelModel(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<UserLabelModel?> {
            return arrayOfNulls(size)
        }
    }
}
