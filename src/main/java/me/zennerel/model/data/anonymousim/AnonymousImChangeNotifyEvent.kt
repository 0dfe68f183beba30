/*
 * Parcelable event that carries no data of its own; only a presence marker crosses the parcel.
 */
package me.zennerel.model.data.anonymousim

import android.os.Parcel
import android.os.Parcelable

class AnonymousImChangeNotifyEvent : Parcelable, IAnonymousImEvent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The 1 is a presence flag, and createFromParcel returns null on reading 0, so this write
        // must stay non-zero.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnonymousImChangeNotifyEvent> = object : Parcelable.Creator<AnonymousImChangeNotifyEvent> {
            // Reads only the one int written above; any non-zero value yields a fresh event.
            override fun createFromParcel(source: Parcel): AnonymousImChangeNotifyEvent? =
                if (source.readInt() != 0) AnonymousImChangeNotifyEvent() else null

            override fun newArray(size: Int): Array<AnonymousImChangeNotifyEvent?> = arrayOfNulls(size)
        }
    }
}
