/*
 * Maps user data between the database row types User and UserDraft, whose fields are snake_case,
 * and the PWUser model, and merges partial info objects into an existing PWUser. Reading a row
 * fills nullable columns with defaults: gender -1, state -2, 0 for the numeric fields and false
 * for isAuditing. Writing back copies each value as it stands. The three converter overloads each
 * set a separate group of fields, so they can be applied in any order to build one PWUser.
 */
package me.zennerel.model.db.converter

import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserInfoBasic
import me.zennerel.model.data.user.UserInfoDynamic
import me.zennerel.model.data.user.UserInfoExtra
import me.zennerel.model.data.user.UserLabels
import me.zennerel.model.db.vo.User
import me.zennerel.model.db.vo.UserDraft

object UserConverter {

    /**
     * A row whose gender and state are null yields gender -1 and state -2. Passing that result to
     * getUser writes -2 back instead of null.
     */
    fun getPWUser(user: User): PWUser = PWUser().apply {
        userId = user.user_id
        gender = user.gender ?: -1
        avatar = user.avatar
        frameUrl = user.avatarFrame
        birthday = user.birthday
        city = user.city
        balance = user.balance ?: 0L
        callPrice = user.call_price ?: 0
        province = user.province
        motto = user.motto
        state = user.state ?: -2
        name = user.name
        callDuration = user.call_duration ?: 0L
        mobile = user.mobile
        snsType = user.sns_type ?: 0
        verifyState = user.verify_state ?: 0
        callBackground = user.call_background
        geoSwitch = user.geo_switch ?: 0
        tags = user.tags
        medal = user.medal
        photos = user.photos
        level = user.level
        // Each label list is copied into a new ArrayList, so the PWUser owns its lists apart from
        // the row's. A null column becomes an empty list rather than null.
        userLabels = UserLabels().apply {
            own = ArrayList(user.label_own ?: emptyList())
            like = ArrayList(user.label_like ?: emptyList())
        }
        followersTotal = user.followers_total ?: 0
        constellation = user.constellation
        phoneCode = user.phone_code
        iduetInfo = user.iduet_info
        isAuditing = user.is_auditing ?: false
    }

    /**
     * No defaults are applied in this direction. The label lists are assigned by reference rather
     * than copied, unlike when reading.
     */
    fun getUser(user: PWUser): User = User().apply {
        user_id = user.userId
        gender = user.gender
        avatar = user.avatar
        avatarFrame = user.frameUrl
        birthday = user.birthday
        city = user.city
        balance = user.balance
        call_price = user.callPrice
        province = user.province
        motto = user.motto
        state = user.state
        name = user.name
        call_duration = user.callDuration
        mobile = user.mobile
        sns_type = user.snsType
        verify_state = user.verifyState
        call_background = user.callBackground
        geo_switch = user.geoSwitch
        tags = user.tags
        medal = user.medal
        photos = user.photos
        level = user.level
        // If userLabels is null, both label columns become null.
        label_own = user.userLabels?.own
        label_like = user.userLabels?.like
        followers_total = user.followersTotal
        constellation = user.constellation
        phone_code = user.phoneCode
        iduet_info = user.iduetInfo
        is_auditing = user.isAuditing
    }

    /**
     * Works like the User overload, except that frameUrl is not set from the draft.
     */
    fun getPWUser(user: UserDraft): PWUser = PWUser().apply {
        userId = user.user_id
        gender = user.gender ?: -1
        avatar = user.avatar
        birthday = user.birthday
        city = user.city
        balance = user.balance ?: 0L
        callPrice = user.call_price ?: 0
        province = user.province
        motto = user.motto
        state = user.state ?: -2
        name = user.name
        callDuration = user.call_duration ?: 0L
        mobile = user.mobile
        snsType = user.sns_type ?: 0
        verifyState = user.verify_state ?: 0
        callBackground = user.call_background
        geoSwitch = user.geo_switch ?: 0
        tags = user.tags
        medal = user.medal
        photos = user.photos
        level = user.level
        userLabels = UserLabels().apply {
            own = ArrayList(user.label_own ?: emptyList())
            like = ArrayList(user.label_like ?: emptyList())
        }
        followersTotal = user.followers_total ?: 0
        constellation = user.constellation
        phoneCode = user.phone_code
        iduetInfo = user.iduet_info
        isAuditing = user.is_auditing ?: false
    }

    /**
     * Writes no avatar frame, because that value is not read back from a UserDraft either.
     */
    fun getUserDraft(user: PWUser): UserDraft = UserDraft().apply {
        user_id = user.userId
        gender = user.gender
        avatar = user.avatar
        birthday = user.birthday
        city = user.city
        balance = user.balance
        call_price = user.callPrice
        province = user.province
        motto = user.motto
        state = user.state
        name = user.name
        call_duration = user.callDuration
        mobile = user.mobile
        sns_type = user.snsType
        verify_state = user.verifyState
        call_background = user.callBackground
        geo_switch = user.geoSwitch
        tags = user.tags
        medal = user.medal
        photos = user.photos
        level = user.level
        label_own = user.userLabels?.own
        label_like = user.userLabels?.like
        followers_total = user.followersTotal
        constellation = user.constellation
        phone_code = user.phoneCode
        iduet_info = user.iduetInfo
        is_auditing = user.isAuditing
    }

    /**
     * Changes the given PWUser in place and returns that same instance. userLabels is replaced as
     * a whole object, not merged with the existing labels.
     */
    fun converter(pwUser: PWUser, extraUser: UserInfoExtra) = pwUser.apply {
        appealLabels = extraUser.appealLabels
        userLabels = extraUser.userLabels
        callDuration = extraUser.callDuration
        coConstellation = extraUser.coConstellation
        existIdue = extraUser.existIduet
        iduetInfo = extraUser.iduetInfo
    }

    /**
     * None of these fields overlap with the ones set by the other two overloads, so their results
     * never override each other.
     */
    fun converter(pwUser: PWUser, bean: UserInfoDynamic) = pwUser.apply {
        callPrice = bean.callPrice
        city = bean.city
        geoSwitch = bean.geoSwitch
        isAuditing = bean.isAuditing
        isVIP = bean.isVIP
        level = bean.level
        loginTime = bean.loginTime
        medal = bean.medal
        province = bean.province
        relationship = bean.relationship
    }

    fun converter(pwUser: PWUser, basicUser: UserInfoBasic) = pwUser.apply {
        avatar = basicUser.avatar
        birthday = basicUser.birthday
        constellation = basicUser.constellation
        gender = basicUser.gender
        motto = basicUser.motto
        name = basicUser.name
        photos = basicUser.photos
        // A null state becomes -2, the same default used when reading a row. Every other field is
        // copied without a fallback.
        state = basicUser.state ?: -2
        userId = basicUser.userId
    }

}
