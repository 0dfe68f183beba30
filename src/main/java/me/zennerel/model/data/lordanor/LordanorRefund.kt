/*
 * Carries two nullable strings and a long through a Parcel. The fields are written in declaration
 * order, and the Creator reads them back in that exact order.
 */
package me.zennerel.model.data.lordanor

import android.os.Parcel
import android.os.Parcelable

data class LordanorRefund(var reason: String? = null,
                          var note: String? = null,
                          var remainTime: Long = 0
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(reason)
    dest.writeString(note)
    dest.writeLong(remainTime)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<LordanorRefund> = Creator()
  }

  internal class Creator : Parcelable.Creator<LordanorRefund> {
    override fun createFromParcel(source: Parcel): LordanorRefund {
      // Kotlin evaluates these arguments left to right, so the reads match the write order of
      // reason, note and remainTime.
      return LordanorRefund(source.readString(), source.readString(), source.readLong())
    }

    override fun newArray(size: Int): Array<LordanorRefund?> = arrayOfNulls(size)
  }
}
