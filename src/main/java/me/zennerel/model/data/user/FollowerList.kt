package me.zennerel.model.data.user

/**
 * 粉丝列表信息实体类
 */
data class FollowerList(
        var followers: List<Contact>? = null,
        var total: Int = 0,
        var end: Int = 0,
        var hasMore: Boolean = false
)
