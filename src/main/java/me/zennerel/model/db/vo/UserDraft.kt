/*
 * Holds a user's profile as a mutable record that Gson reads from and writes to JSON. Each
 * property is bound to its snake_case key by @SerializedName, so renaming a Kotlin property leaves
 * the JSON keys unchanged.
 */
package me.zennerel.model.db.vo

import com.google.gson.annotations.SerializedName
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLevel

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that reflective mappers can use. Most fields start as null, but gender and state start at -1 and
 * -2, and several counters start at 0, so an unset field keeps those numbers. Because tags is an
 * Array, the generated equals and hashCode compare it by reference, not by content, unlike the
 * List fields.
 */
data class UserDraft(
    @SerializedName("user_id")
    var user_id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("gender")
    var gender: Int? = -1,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("phone_code")
    var phone_code: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("birthday")
    var birthday: String? = null,
    @SerializedName("province")
    var province: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("tags")
    var tags: Array<String>? = null,
    @SerializedName("medal")
    var medal: java.util.ArrayList<UserAchievement>? = null,
    @SerializedName("motto")
    var motto: String? = null,
    @SerializedName("photos")
    var photos: List<Image>? = null,
    @SerializedName("call_price")
    var call_price: Int? = 0,
    @SerializedName("balance")
    var balance: Long? = 0,
    @SerializedName("level")
    var level: UserLevel? = null,
    @SerializedName("call_duration")
    var call_duration: Long? = null,
    @SerializedName("state")
    var state: Int? = -2,
    @SerializedName("sns_type")
    var sns_type: Int? = 0,
    @SerializedName("verify_state")
    var verify_state: Int? = 0,
    @SerializedName("call_background")
    var call_background: String? = null,
    @SerializedName("geo_switch")
    var geo_switch: Int? = 0,
    @SerializedName("followers_total")
    var followers_total: Int? = 0,
    @SerializedName("constellation")
    var constellation: String? = null,
    @SerializedName("iduet_info")
    var iduet_info: String? = null,
    @SerializedName("label_own")
    var label_own: List<UserLabelModel>? = null,
    @SerializedName("label_like")
    var label_like: List<UserLabelModel>? = null,
    @SerializedName("is_auditing")
    var is_auditing: Boolean? = false
)
