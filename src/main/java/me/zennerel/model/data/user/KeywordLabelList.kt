package me.zennerel.model.data.user

/**
 * 关键词标签列表
 */
data class KeywordLabelList(
    var keywords: MutableList<SubLabel>?
)
