/*
 * Carries a live room's editable settings and makes them Parcelable. writeToParcel emits the
 * eleven fields in a fixed order, and CREATOR rebuilds the object through the secondary
 * constructor, which reads them back in that same order.
 */
package me.zennerel.model.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveSettings(
        var liveId: String? = null,//直播间id
        var topic: String? = null,//直播话题
        var liveType: Int = 0,//直播间类型
        var label: LiveLabelBrief? = null,//直播间标签
        var cover: LiveCover? = null,//封面
        var background: String? = null,//背景
        var geoSwitch: Boolean = false,//是否显示地理位置
        var platform: Int = 0,//直播间来源
        var state: Int = 0,//直播间状态
        var isShowGuide: Boolean = false,
        var isAuditing: Boolean = false //是否审核中
) : Parcelable {

    /**
     * Reads must match the writes in type and position; changing one side alone shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable<LiveLabelBrief>(LiveLabelBrief::class.java.classLoader),
            parcel.readParcelable<LiveCover>(LiveCover::class.java.classLoader),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(liveId)
        parcel.writeString(topic)
        parcel.writeInt(liveType)
        // writeParcelable also accepts null, so a missing label or cover reads back as null.
        parcel.writeParcelable(label, flags)
        parcel.writeParcelable(cover, flags)
        parcel.writeString(background)
        parcel.writeByte(if (geoSwitch) 1 else 0)
        parcel.writeInt(platform)
        parcel.writeInt(state)
        parcel.writeByte(if (isShowGuide) 1 else 0)
        parcel.writeByte(if (isAuditing) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so it surfaces as the static field Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<LiveSettings> {
        override fun createFromParcel(parcel: Parcel): LiveSettings {
            return LiveSettings(parcel)
        }

        override fun newArray(size: Int): Array<LiveSettings?> {
            return arrayOfNulls(size)
        }
    }
}
