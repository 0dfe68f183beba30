/*
 * Holds two optional lists and moves them through a Parcel. Each list is written as a presence
 * flag, then, if present, its size and each element in order, first good and then bad. The Creator
 * reads back that same sequence, so the write and read sides must change together.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class LordanorOrderTags(var good: List<Good>? = null,
                             var bad: List<Bad>? = null) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A null list writes only 0 and reads back as null, while an empty list writes 1 then 0 and
    // reads back as an empty list.
    if (good != null) {
      dest.writeInt(1)
      dest.writeInt(good!!.size)
      good!!.forEach {
        it.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
    if (bad != null) {
      dest.writeInt(1)
      dest.writeInt(bad!!.size)
      bad!!.forEach {
        it.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<LordanorOrderTags> = Creator()
  }

  internal class Creator : Parcelable.Creator<LordanorOrderTags> {
    override fun createFromParcel(source: Parcel): LordanorOrderTags {
      var g: ArrayList<Good>? = null
      var b: ArrayList<Bad>? = null
      if (source.readInt() != 0) {
        var size = source.readInt()
        g = ArrayList(size)
        // Counting down from the stored size reads exactly that many elements, so a size of 3
        // reads three before the bad flag.
        while (size != 0) {
          val item = Good.CREATOR.createFromParcel(source)
          g.add(item)
          size--
        }
      }
      if (source.readInt() != 0) {
        var size = source.readInt()
        b = ArrayList<Bad>(size)
        while (size != 0) {
          val item = Bad.CREATOR.createFromParcel(source)
          b.add(item)
          size--
        }
      }
      return LordanorOrderTags(g, b)
    }

    override fun newArray(size: Int): Array<LordanorOrderTags?> = arrayOfNulls(size)
  }
}
