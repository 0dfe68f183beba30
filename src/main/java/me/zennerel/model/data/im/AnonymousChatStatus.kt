package me.zennerel.model.data.im

/**
 * 描述：匿名聊天 聊天状态
 */
data class AnonymousChatStatus(
        var isBlocked: Boolean = false,
        var isLimit: Boolean = false,
        var unLimitUserId: Int = -1
)
