package me.zennerel.model.data.anonymousim

import android.os.Parcel
import android.os.Parcelable

/** What the anonymous chat hands its settings screen: the peer, the session, its shown name and whether it is limited (2) or kept (1). */
data class AnonymousImSetting(
        var remoteUser: AnonymousImUser? = null,
        var sessionId: String? = null,
        var displayName: String? = null,
        var infinite: Int = -1
        ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnonymousImSetting> {
            override fun createFromParcel(parcel: Parcel) = AnonymousImSetting(
                parcel.readParcelable(AnonymousImUser::class.java.classLoader), parcel.readString(), parcel.readString(), parcel.readInt())
            override fun newArray(size: Int): Array<AnonymousImSetting?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(remoteUser, flags)
        parcel.writeString(sessionId)
        parcel.writeString(displayName)
        parcel.writeInt(infinite)
    }
}
