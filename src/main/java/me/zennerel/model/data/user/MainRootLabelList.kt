package me.zennerel.model.data.user

/**
 * 根标签列表
 */
data class MainRootLabelList(
    var labels: MutableList<MainLabel> = mutableListOf(),
    var totalCount: Int
)
