package me.zennerel.model.data.im

/**
 * 自定义的TIMUserProfile
 */
data class TimUserProfileWrap(
        var userId: Int = 0, //用户ID
        var name: String? = null, //用户昵称
        var avatar: String? = null,
        var frame: String? = null,
        var gender: Int = 1)
