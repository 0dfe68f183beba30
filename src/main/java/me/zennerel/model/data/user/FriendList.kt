package me.zennerel.model.data.user

/**
 * 好友列表信息实体类
 */
data class FriendList(
        var friends: List<Friend>? = null,
        var total: Int = 0,
        var end: Int = 0,
        var next: Long = 0,
        var hasMore: Boolean = false
)
