/*
 * Holds a user's profile, account, call and social fields and lets them pass between Android
 * components as a Parcelable. writeToParcel flattens every property into the Parcel in one fixed
 * sequence. CREATOR.createFromParcel reads them back in that same sequence and passes them
 * positionally to the constructor. The two sides share no state and agree only on the layout, so
 * any field added, removed or reordered on one side must be mirrored on the other. Nullable nested
 * values and lists are preceded by an int marker: 1 for present, 0 for null.
 */
package me.zennerel.model.data.user

import android.os.Parcel
import android.os.Parcelable
import me.zennerel.model.data.media.Image

/**
 * All properties are mutable vars with defaults, so PWUser() with no arguments is valid. gender
 * defaults to -1, and state defaults to -2, which matches neither STATE_ constant. Because
 * coConstellation and tags are arrays, the generated equals and hashCode compare them by identity,
 * not content.
 */
data class PWUser(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var frameUrl: String? = null,
        var frameExpire: Long? = null,
        var gender: Int = -1, // 性别

        var birthday: String? = null,
        var constellation: String? = null,
        var coConstellation: IntArray? = null,

        var photos: List<Image>? = null,
        var tags: Array<String>? = null,//Tag列表

        var userLabels: UserLabels? = null,
        var appealLabels: UserLabels? = null,
        var labelsShowType: Int = 0,
        var isSelf: Boolean = false,

        var labels: String? = null,
        var medal: ArrayList<UserAchievement>? = null,        //勋章列表

        var motto: String? = null,            //一句话介绍
        var phoneCode: String? = null,
        var mobile: String? = null,
        var city: String? = null,    //城市
        var province: String? = null,

        var callDuration: Long = 0,
        var callPrice: Int = 0,        //价格
        var balance: Long = 0,    //余额

        var level: UserLevel? = null,    //等级信息
        var state: Int = -2,    // 0 未初始化，1 已初始化
        var snsType: Int = 0,
        var verifyState: Int = 0, //是否认证
        var isSetedPwd: Boolean = false,  // 是否设置了密码

        var isNeedMobile: Boolean = false,
        var isPublishedMoments: Int = 0,    //是否发过动态
        var callBackground: String? = null,        //通话背景
        var geoSwitch: Int = 0,
        var relationship: Int = 0,    //与当前用户关系

        var garroTorSwitch: Boolean = false,        //匿名拨打开关
        var live: UserLiveInfo? = null,
        var loginTime: String? = null,
        var loginAccount: String? = null,

        var followersTotal: Int = 0,
        var incrNumber: Int = 0,
        var likeNumber: Int = 0,

        var iduetInfo: String? = null,
        var existIdue: Boolean = false,
        var isAuditing: Boolean = false,
        var isSkill: Int = 0,
        var isVIP: Boolean = false,    //是否vip

        var isFresh: Boolean = false,

        var opponentVersion: Boolean = true//对方版本

) : Parcelable {
    companion object {
        const val STATE_INITED = 1
        const val STATE_UNINITED = 0

        @JvmField
        val CREATOR: Parcelable.Creator<PWUser> = object : Parcelable.Creator<PWUser> {
            override fun createFromParcel(source: Parcel): PWUser {
                val userId = source.readInt()
                val name = source.readString()
                val avatar = source.readString()
                val frameUrl = source.readString()
                // Mirrors the presence marker written for frameExpire: a 0 means null and no long
                // follows, while 1 then 500 yields 500L.
                val frameExpire: Long? = if (source.readInt() != 0) {
                    source.readLong()
                } else {
                    null
                }
                val gender = source.readInt()
                val birthday = source.readString()
                val constellation = source.readString()
                // createIntArray returns null when writeIntArray was given null, so
                // coConstellation needs no separate marker; the same holds for tags via
                // createStringArray.
                val coConstellation = source.createIntArray()
                val photos: ArrayList<Image>? = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val temp = ArrayList<Image>(size)
                    // The loop variable is unused; size downTo 1 just runs size times, so a
                    // written count of 2 reads exactly two Image parcelables. The !! throws if an
                    // element comes back null.
                    for (i in size downTo 1) {
                        temp.add(source.readParcelable(PWUser::class.java.classLoader)!!)
                    }
                    temp
                } else {
                    null
                }
                val tags = source.createStringArray()
                // The label objects are written by calling their own writeToParcel directly, with
                // no class name, so they must be read through UserLabels.CREATOR rather than
                // readParcelable.
                val userLabels: UserLabels? = if (source.readInt() != 0) UserLabels.CREATOR.createFromParcel(source) else null
                val appealLabels: UserLabels? = if (source.readInt() != 0) UserLabels.CREATOR.createFromParcel(source) else null
                val labelsShowType = source.readInt()
                val isSelf = source.readInt() != 0
                val labels = source.readString()
                // Medals use the same marker, count and elements layout as photos.
                val medal: ArrayList<UserAchievement>? = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val temp = ArrayList<UserAchievement>(size)
                    for (i in size downTo 1) {
                        temp.add(source.readParcelable(PWUser::class.java.classLoader)!!)
                    }
                    temp
                } else {
                    null
                }
                val motto = source.readString()
                val phoneCode = source.readString()
                val mobile = source.readString()
                val city = source.readString()
                val province = source.readString()
                val callDuration = source.readLong()
                val callPrice = source.readInt()
                val balance = source.readLong()
                // level and live went through writeParcelable, which records the class name or a
                // null marker itself, so readParcelable can return null here without an extra
                // flag.
                val level = source.readParcelable<UserLevel>(PWUser::class.java.classLoader)
                val state = source.readInt()
                val snsType = source.readInt()
                val verifyState = source.readInt()
                val isSetedPwd = source.readInt() != 0
                val isNeedMobile = source.readInt() != 0
                val isPublishedMoments = source.readInt()
                val callBackground = source.readString()
                val geoSwitch = source.readInt()
                val relationship = source.readInt()
                val garroTorSwitch = source.readInt() != 0
                val live = source.readParcelable<UserLiveInfo>(PWUser::class.java.classLoader)
                val loginTime = source.readString()
                val loginAccount = source.readString()
                val followersTotal = source.readInt()
                val incrNumber = source.readInt()
                val likeNumber = source.readInt()
                val iduetInfo = source.readString()
                val existIdue = source.readInt() != 0
                val isAuditing = source.readInt() != 0
                // The int in this slot was written from isSkill; auditState is only a local name,
                // and positionally it fills the isSkill parameter.
                val auditState = source.readInt()
                val isVIP = source.readInt() != 0
                val isFresh = source.readInt() != 0
                // The last int comes from opponentVersion, and version is passed into that
                // position.
                val version = source.readInt() != 0
                // Arguments are positional, so they must track the constructor's declaration
                // order; inserting a property of the same type elsewhere would shift values
                // without a compile error.
                return PWUser(userId, name, avatar, frameUrl, frameExpire, gender, birthday, constellation, coConstellation,
                        photos, tags, userLabels, appealLabels, labelsShowType, isSelf, labels, medal,
                        motto, phoneCode, mobile, city, province, callDuration, callPrice, balance, level,
                        state, snsType, verifyState, isSetedPwd, isNeedMobile, isPublishedMoments, callBackground, geoSwitch,
                        relationship, garroTorSwitch, live, loginTime, loginAccount, followersTotal, incrNumber, likeNumber,
                        iduetInfo, existIdue, isAuditing, auditState, isVIP, isFresh, version)
            }

            // Used by Parcel when reading arrays of PWUser; slots start null and are filled by
            // createFromParcel.
            override fun newArray(size: Int): Array<PWUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Every write here must line up one-to-one with a read in createFromParcel. The flags argument
    // is passed on to list elements, level and live, but the label objects receive 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(userId)
            writeString(name)
            writeString(avatar)
            writeString(frameUrl)
            // The !! after the null check is needed because frameExpire is a mutable var, so
            // Kotlin cannot smart-cast it.
            if (null != frameExpire) {
                writeInt(1)
                writeLong(frameExpire!!)
            } else {
                writeInt(0)
            }
            writeInt(gender)
            writeString(birthday)
            writeString(constellation)
            writeIntArray(coConstellation)

            // The layout is 1, the element count, then each Image; a null list is just 0. An empty
            // list writes 1 and 0, so it reads back as an empty list, not null.
            if (null != photos) {
                writeInt(1)
                writeInt(photos!!.size)
                photos?.forEach {
                    writeParcelable(it, flags)
                }
            } else {
                writeInt(0)
            }
            // A null array is written as length -1 and reads back as null from createStringArray.
            writeStringArray(tags)
            if (null != userLabels) {
                writeInt(1)
                userLabels?.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (null != appealLabels) {
                writeInt(1)
                appealLabels?.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeInt(labelsShowType)
            // Booleans are stored as ints 1 or 0 and restored with != 0.
            writeInt(if (isSelf) 1 else 0)
            writeString(labels)
            if (null != medal) {
                writeInt(1)
                writeInt(medal!!.size)
                medal?.forEach {
                    writeParcelable(it, flags)
                }
            } else {
                writeInt(0)
            }
            writeString(motto)
            writeString(phoneCode)
            writeString(mobile)
            writeString(city)
            writeString(province)
            writeLong(callDuration)
            writeInt(callPrice)
            writeLong(balance)
            writeParcelable(level, flags)
            // state is copied raw, so -2 and any other value survive the round trip.
            writeInt(state)
            writeInt(snsType)
            writeInt(verifyState)
            writeInt(if (isSetedPwd) 1 else 0)
            writeInt(if (isNeedMobile) 1 else 0)
            writeInt(isPublishedMoments)
            writeString(callBackground)
            writeInt(geoSwitch)
            writeInt(relationship)
            writeInt(if (garroTorSwitch) 1 else 0)
            writeParcelable(live, flags)
            writeString(loginTime)
            writeString(loginAccount)
            writeInt(followersTotal)
            writeInt(incrNumber)
            writeInt(likeNumber)
            writeString(iduetInfo)
            writeInt(if (existIdue) 1 else 0)
            writeInt(if (isAuditing) 1 else 0)
            // isSkill occupies the slot that is read back as auditState.
            writeInt(isSkill)
            writeInt(if (isVIP) 1 else 0)
            writeInt(if (isFresh) 1 else 0)
            // This is the last value in the layout; anything appended after it must also be read
            // after version.
            writeInt(if (opponentVersion) 1 else 0)
        }
    }
}
