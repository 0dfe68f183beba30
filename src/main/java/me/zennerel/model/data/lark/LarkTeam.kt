/*
 * Team with an id, a song label, a member list and tuid that can be passed through an Android
 * Parcel. writeToParcel and the parcel constructor must keep the same field order. The nested
 * label and the members are written through their own Parcelable code.
 */
package me.zennerel.model.data.lark

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class LarkTeam(var teamId: String? = null, var songLabel: LarkSongLabel? = null, var members: ArrayList<LarkTeamMember>? = null, var tuid: Int = 0): Parcelable {
    /**
     * Reads fields in write order, loading the label with LarkSongLabel's class loader.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readParcelable<LarkSongLabel>(LarkSongLabel::class.java.classLoader), parcel.createTypedArrayList(LarkTeamMember.CREATOR), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamId)
        parcel.writeParcelable(songLabel, flags)
        // Pairs with createTypedArrayList on the read side.
        parcel.writeTypedList(members)
        parcel.writeInt(tuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LarkTeam> {
        override fun createFromParcel(parcel: Parcel): LarkTeam {
            return LarkTeam(parcel)
        }

        override fun newArray(size: Int): Array<LarkTeam?> {
            return arrayOfNulls(size)
        }
    }

}
