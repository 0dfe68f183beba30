package me.zennerel.model.data.moments

/**
 * 广场标签封装类
 */
data class MomentsLabels(
        val recommends: MutableList<MomentLabel>? = null
)
