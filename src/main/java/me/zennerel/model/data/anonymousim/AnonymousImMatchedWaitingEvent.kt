/*
 * Parcelable event carrying only a seconds count, which defaults to 20 when the event is built
 * directly.
 */
package me.zennerel.model.data.anonymousim

import android.os.Parcel
import android.os.Parcelable

data class AnonymousImMatchedWaitingEvent(var seconds: Int = 20) : Parcelable, IAnonymousImEvent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This single int is the whole parcel content, so createFromParcel reads exactly one int,
        // and an unparcelled event never falls back to 20.
        dest.writeInt(seconds)
    }

    companion object CREATOR : Parcelable.Creator<AnonymousImMatchedWaitingEvent> {
        override fun createFromParcel(parcel: Parcel): AnonymousImMatchedWaitingEvent {
            return AnonymousImMatchedWaitingEvent(parcel.readInt())
        }

        override fun newArray(size: Int): Array<AnonymousImMatchedWaitingEvent?> {
            return arrayOfNulls(size)
        }
    }
}
