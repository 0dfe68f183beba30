/*
 * Holds a push type code, a user id and extra text, and lets Android pass them between components
 * through a Parcel. The companion CREATOR rebuilds an instance from the same Parcel layout.
 */
package me.zennerel.model.data.main

import android.os.Parcel
import android.os.Parcelable

data class MainBundle(var pushType: Int = 0, var userId: String? = null, var extra: String? = null) : Parcelable {

    /**
     * Reads the int and then the two nullable strings in exactly the order writeToParcel writes
     * them; reordering either side would swap userId and extra.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(pushType)
            writeString(userId)
            writeString(extra)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static Parcelable creator when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<MainBundle> {

        override fun createFromParcel(parcel: Parcel): MainBundle {
            return MainBundle(parcel)
        }

        override fun newArray(size: Int): Array<MainBundle?> {
            return arrayOfNulls(size)
        }

        /**
         * Known pushType codes cover 1 through 10 with no value repeated; each is a var, so it can
         * be reassigned at runtime.
         */
        var PUSH_TYPE_CALL = 2
        var PUSH_TYPE_CHAT = 4
        var PUSH_TYPE_CHATROOM = 5
        var PUSH_TYPE_EMOTION_DELIVERY = 7
        var PUSH_TYPE_GREETING = 3
        var PUSH_TYPE_HEARTBEAT = 9
        var PUSH_TYPE_LARK_INVITE = 1
        var PUSH_TYPE_LIVE = 6
        var PUSH_TYPE_MOMENT_DETAILS = 10
        var PUSH_TYPE_QUIETLY_LIKE = 8
    }

}
