package me.zennerel.model.data.live

// 连麦列表响应
data class LiveRequestLinkList(
        var linkList: List<LiveGuest>? = null,
        var start: Int = 0,
        var end: Int = 0,
        var hasTeam: Boolean = false,
        var hasMore: Boolean = false
)
