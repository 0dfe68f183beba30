/*
 * Describes a voice clip by duration and URL, and can travel in a Parcel or through Java
 * serialization. Only the two constructor fields go into a Parcel, so content survives
 * serialization but not parcelling.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Silences the lint check for a missing CREATOR; the companion object below supplies it.
 */
@SuppressLint("ParcelCreator")
data class Audio(var duration: Int = 0,
                 var url: String? = null) : Parcelable, Serializable {

    /** The text that speech recognition made of a moment's voice clip; read from the server, not parcelled. */
    var content: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes duration then url, the order Creator reads them back; content is left out, so it is
     * null after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        parcel.writeString(url)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = Creator()
    }

    class Creator : Parcelable.Creator<Audio> {
        override fun createFromParcel(parcel: Parcel): Audio {
            return Audio(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Audio?> {
            return arrayOfNulls(size)
        }
    }
}
