package me.zennerel.model.data.search

/**
 * 搜索的用戶信息
 */
data class SearchUserModel(
        var userId: Int = 0,
        var name: String? = null,
        var gender: Int = 0,
        var avatar: String? = null,
        var note: String? = null,
        var followersTotal: Int = 0) {

    // 是否选中
    var isSelected: Boolean = false
}
