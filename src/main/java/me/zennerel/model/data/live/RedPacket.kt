/*
 * Carries a single integer rpId through a Parcel. writeToParcel writes it and CREATOR reads it
 * back; rpId defaults to -1 when no value is given.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class RedPacket(
        val rpId: Int = -1
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rpId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RedPacket> = object : Parcelable.Creator<RedPacket> {
            override fun createFromParcel(source: Parcel): RedPacket = RedPacket(
                    source.readInt()
            )

            override fun newArray(size: Int): Array<RedPacket?> = arrayOfNulls(size)
        }
    }
}
