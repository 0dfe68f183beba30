/*
 * A Parcelable result carrying one nullable room id. writeToParcel and the Parcel constructor
 * write and read that single string in matching order, and CREATOR rebuilds instances through the
 * constructor.
 */
package me.zennerel.model.data.im

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomCreateResult(
        var roomId: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
    }

    /**
     * Returns 0 because only a string is written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomCreateResult> {
        override fun createFromParcel(parcel: Parcel): ChatRoomCreateResult {
            return ChatRoomCreateResult(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomCreateResult?> {
            // Array slots start as null.
            return arrayOfNulls(size)
        }
    }
}
