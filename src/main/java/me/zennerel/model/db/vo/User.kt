/*
 * Holds one user's profile, wallet, call and label data as a value object that Gson maps from
 * JSON, each property taking its key from its @SerializedName.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLevel

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and Gson can use it. A key missing from the JSON then keeps its default here, while an explicit
 * JSON null still sets the property to null. The defaults differ by field: gender is -1, state is
 * -2, call_duration is null, and the other numeric fields are 0. All properties are var, so any
 * holder of an instance can change it, and equals and hashCode follow the current values.
 */
data class User(
        @SerializedName("user_id")
        var user_id: Int = 0,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("gender")
        var gender: Int? = -1,
        @SerializedName("avatar")
        var avatar: String? = null,
        @SerializedName("avatarFrame")
        var avatarFrame: String? = null,
        @SerializedName("phone_code")
        var phone_code: String? = null,// 区号
        @SerializedName("mobile")
        var mobile: String? = null,// 手机号码
        @SerializedName("birthday")
        var birthday: String? = null,// 出生日期
        @SerializedName("province")
        var province: String? = null,// 省
        @SerializedName("city")
        var city: String? = null,// 城市
        @SerializedName("tags")
        var tags: Array<String>? = null,
        @SerializedName("medal")
        var medal: ArrayList<UserAchievement>? = null,//已有徽章
        @SerializedName("motto")
        var motto: String? = null,//签名
        @SerializedName("photos")
        var photos: List<Image>? = null,
        @SerializedName("call_price")
        var call_price: Int? = 0,//通话定价
        @SerializedName("balance")
        var balance: Long? = 0,//钱包余额
        @SerializedName("level")
        var level: UserLevel? = null,
        @SerializedName("call_duration")
        var call_duration: Long? = null,//累计通话时长
        @SerializedName("state")
        var state: Int? = -2,
        @SerializedName("sns_type")
        var sns_type: Int? = 0,
        @SerializedName("verify_state")
        var verify_state: Int? = 0,//认证信息
        @SerializedName("call_background")
        var call_background: String? = null,//通话背景
        @SerializedName("geo_switch")
        var geo_switch: Int? = 0,
        @SerializedName("followers_total")
        var followers_total: Int? = 0,//粉丝总数
        @SerializedName("constellation")
        var constellation: String? = null,//星座
        @SerializedName("iduet_info")
        var iduet_info: String? = null,
        @SerializedName("label_own")
        var label_own: List<UserLabelModel>? = null,
        @SerializedName("label_like")
        var label_like: List<UserLabelModel>? = null,
        @SerializedName("is_auditing")
        var is_auditing: Boolean? = false
)//true 审核中
