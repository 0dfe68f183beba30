/*
 * Holds a list of anonymous chat sessions and lets the list and each session pass through an
 * Android Parcel. Each session carries two users, unread and send counts, limit settings and
 * timestamps. Each writeToParcel emits its fields in a fixed order that the matching Parcel
 * constructor reads back in the same order, so the two must change together.
 */
package me.zennerel.model.data.im.anonymous

import android.os.Parcel
import android.os.Parcelable
import me.zennerel.model.data.im.IMUser

data class AonoymousConversationListBean(
        var sessions: List<Session>? = emptyList()) : Parcelable {
    data class Session(
            var sessionId: String? = null,
            var unreadMsgCount: Int = 0,
            var leftUser: IMUser? = null,
            var rightUser: IMUser? = null,
            var displayName: String? = null,
            var isLimit: Boolean = true,
            var unLimitUserId: Int = -1,
            var limitSendMsgCount: Int = 0,
            var content: String? = null,
            var updateTime: Long = 0,
            var localSynTime: Long = 0,
            var sendMsgCount: Int = 0) : Parcelable {

        /**
         * Declared outside the primary constructor, so the parcel code never writes or reads it
         * and a parceled copy starts as false.
         */
        var isTop = false //是否置顶

        constructor(inParcel: Parcel) : this(
                inParcel.readString(),
                inParcel.readInt(),
                if (inParcel.readInt() != 0) IMUser.CREATOR.createFromParcel(inParcel) else null,
                if (inParcel.readInt() != 0) IMUser.CREATOR.createFromParcel(inParcel) else null,
                inParcel.readString(),
                inParcel.readInt() != 0,
                inParcel.readInt(),
                inParcel.readInt(),
                inParcel.readString(),
                inParcel.readLong(),
                inParcel.readLong(),
                inParcel.readInt())

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(sessionId)
            parcel.writeInt(unreadMsgCount)
            if (leftUser != null) {
                parcel.writeInt(1)
                leftUser!!.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            if (rightUser != null) {
                parcel.writeInt(1)
                rightUser!!.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(displayName)
            parcel.writeInt(if (isLimit) 1 else 0)
            parcel.writeInt(unLimitUserId)
            parcel.writeInt(limitSendMsgCount)
            parcel.writeString(content)
            parcel.writeLong(updateTime)
            parcel.writeLong(localSynTime)
            parcel.writeInt(sendMsgCount)
        }

        companion object CREATOR : Parcelable.Creator<Session> {
            override fun createFromParcel(parcel: Parcel) = Session(parcel)

            override fun newArray(size: Int): Array<Session?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the layout writeToParcel produces: a presence flag, then a count, then that many
     * sessions. For two sessions the stream is 1, 2, session, session, while a null list is a
     * single 0.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                val list = mutableListOf<Session?>()
                // The range bound calls readInt once, before any session is read, so the count is
                // consumed ahead of the entries.
                for (i in 0 until parcel.readInt()) {
                    list.add(Session.createFromParcel(parcel))
                }
                // Every element comes from createFromParcel, so this check turns the list into a
                // List<Session> without dropping anything.
                list.requireNoNulls()
            } else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (sessions != null) {
            parcel.writeInt(1)
            parcel.writeInt(sessions!!.size)
            for (session in sessions!!) {
                session.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AonoymousConversationListBean> {
        override fun createFromParcel(parcel: Parcel) = AonoymousConversationListBean(parcel)

        override fun newArray(size: Int) = arrayOfNulls<AonoymousConversationListBean>(size)
    }
}
