/*
 * Holds one page of Lives entries with its paging bounds and implements Parcelable by hand.
 * writeToParcel writes hasMore as an int, then start, end, a null marker and, when the list
 * exists, its size followed by each entry. CREATOR.createFromParcel reads the same values in the
 * same order, so any change to one side must be made on the other.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveIndexLists(val hasMore: Boolean = false,
                          val start: Int = 0,
                          val end: Int = 0,
                          val lives: List<Lives>? = null): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.hasMore)1 else 0)
        dest.writeInt(this.start)
        dest.writeInt(this.end)
        var livesLen = 0
        if (this.lives == null){
            // A 0 marker stands for a null list, and no size or entries follow it.
            dest.writeInt(0)
        } else{
            dest.writeInt(1)
            livesLen = this.lives.size
            dest.writeInt(livesLen)
            lives.forEach {
                it.writeToParcel(dest, 0)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<LiveIndexLists> {
        override fun createFromParcel(parcel: Parcel): LiveIndexLists {
            val hasMore = parcel.readInt() != 0
            val start = parcel.readInt()
            val end = parcel.readInt()
            var livesLen = 0
            var lives: ArrayList<Lives>? = null
            // An empty list comes back as an empty ArrayList rather than null, because its marker
            // is 1 and its size is 0.
            val livesNotNull = parcel.readInt() != 0
            if (livesNotNull){
                livesLen = parcel.readInt()
                lives = ArrayList(livesLen)
                for (i in 0 until livesLen){
                    lives.add(Lives.CREATOR.createFromParcel(parcel))
                }
            }
            return LiveIndexLists( hasMore, start, end, lives)
        }

        override fun newArray(size: Int): Array<LiveIndexLists?> {
            return arrayOfNulls(size)
        }
    }
}
