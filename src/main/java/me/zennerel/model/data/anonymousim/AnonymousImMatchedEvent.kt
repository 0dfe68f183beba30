/*
 * Holds a session id, two AnonymousImUser sides, three string lists and a seconds count, and moves
 * them through Android parcels. writeToParcel and CREATOR.createFromParcel must touch fields in
 * the same order: initiative flag, session id, left user, right user, the three lists, then
 * seconds.
 */
package me.zennerel.model.data.anonymousim

import android.os.Parcel
import android.os.Parcelable

data class AnonymousImMatchedEvent(
    var isInitiative: Boolean = false,
    var sessionId: String? = null,
    var leftUser: AnonymousImUser? = null,
    var rightUser: AnonymousImUser? = null,
    var ownLabels: List<String>? = null,
    var similarLabels: List<String>? = null,
    var iduetBrief: List<String>? = null,
    var seconds: Int = 10
) : Parcelable, IAnonymousImEvent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (isInitiative) 1 else 0))
        dest.writeString(sessionId)

        // Each user is written as 1 followed by its own fields, or as a lone 0, and the reader
        // checks this int before calling AnonymousImUser.CREATOR.
        if (leftUser != null) {
            dest.writeInt(1)
            leftUser!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (rightUser != null) {
            dest.writeInt(1)
            rightUser!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // Null lists are allowed and come back as null, while any other List is read back as an
        // ArrayList.
        dest.writeStringList(ownLabels)
        dest.writeStringList(similarLabels)
        dest.writeStringList(iduetBrief)
        dest.writeInt(seconds)

    }

    companion object CREATOR : Parcelable.Creator<AnonymousImMatchedEvent> {
        override fun createFromParcel(parcel: Parcel): AnonymousImMatchedEvent {

            // Booleans travel as ints, so any non-zero value reads back as true.
            val isInitiative = parcel.readInt() != 0

            val sessionId = parcel.readString()

            var leftUser: AnonymousImUser? = null
            if (parcel.readInt() != 0) {
                leftUser = AnonymousImUser.CREATOR.createFromParcel(parcel)
            }

            var rightUser: AnonymousImUser? = null
            if (parcel.readInt() != 0) {
                rightUser = AnonymousImUser.CREATOR.createFromParcel(parcel)
            }

            val ownLabels = parcel.createStringArrayList()
            val similarLabels = parcel.createStringArrayList()
            val iduetBrief = parcel.createStringArrayList()
            // Read last to mirror the writer; the default of 10 applies only when the event is
            // built directly.
            val seconds = parcel.readInt()

            return AnonymousImMatchedEvent(isInitiative, sessionId, leftUser, rightUser, ownLabels, similarLabels, iduetBrief, seconds)
        }

        override fun newArray(size: Int): Array<AnonymousImMatchedEvent?> {
            return arrayOfNulls(size)
        }
    }
}
