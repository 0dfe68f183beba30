/*
 * Moves a nullable name and an integer owner id through a Parcel, with the name first on both the
 * write side and the read side.
 */
package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LordanorRoom(val name: String? = null,
                        val ownerId: Int = 0) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    dest.writeInt(ownerId)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<LordanorRoom> = Creator()
  }

  internal class Creator : Parcelable.Creator<LordanorRoom> {
    override fun createFromParcel(source: Parcel): LordanorRoom {
      return LordanorRoom(source.readString(), source.readInt())
    }

    override fun newArray(size: Int): Array<LordanorRoom?> = arrayOfNulls(size)
  }
}
