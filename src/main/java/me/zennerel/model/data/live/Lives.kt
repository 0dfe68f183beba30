/*
 * Carries one live entry's fields and converts them to and from an Android Parcel, so instances
 * can pass between components. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order to rebuild the constructor
 * arguments. Nested Owner, Extensions and RedPacket values are written by their own writeToParcel
 * and read back through their CREATOR.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class Lives(
        val topic: String? = null,

        val guestNumber: Int = 0,

        val coverImage: String? = null,

        val owner: Owner? = null,

        val category: String? = null,

        val name: String? = null,

        val liveId: String? = null,

        val subLabelName: String? = null,

        val isPK: Boolean = false,

        val weight: Double = 0.toDouble(),

        val extensions: Extensions? = null,

        val address: String? = null,

        val redPacket: RedPacket? = null

) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each nullable nested object is preceded by an int flag: 1 followed by its data, or 0 alone,
     * so a null owner writes just 0. Adding or reordering a write without the same change in the
     * reader shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(topic)
            writeInt(guestNumber)
            writeString(coverImage)
            if (owner != null) {
                writeInt(1)
                owner!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(category)
            writeString(name)
            writeString(liveId)
            writeString(subLabelName)
            writeInt((if (isPK) 1 else 0))
            writeDouble(weight)
            if (extensions != null) {
                writeInt(1)
                extensions!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(address)
            if (redPacket != null) {
                writeInt(1)
                redPacket!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<Lives> {
        /**
         * Reads in the writer's order; a flag of 0 gives null without touching the nested CREATOR,
         * and any nonzero int read for isPK becomes true.
         */
        override fun createFromParcel(source: Parcel): Lives = Lives(
                source.readString(),
                source.readInt(),
                source.readString(),
                if (source.readInt() != 0) Owner.CREATOR.createFromParcel(source) else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readDouble(),
                if (source.readInt() != 0) Extensions.CREATOR.createFromParcel(source) else null,
                source.readString(),
                if (source.readInt() != 0) RedPacket.CREATOR.createFromParcel(source) else null
        )

        override fun newArray(size: Int): Array<Lives?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Lives> = Creator()
    }

}
