package me.zennerel.model.data.user

/**
 * 用户级别
 */
data class LevelDetail(
    /**
     * 当前等级经验
     */
    var score: Long = 0L,

    /**
     * 下一级所需经验
     */
    var nextLevelScore: Long = 0L,

    /**
     * 当前等级积分
     */
    var promotionScore: Long = 0L,

    /**
     * 当前等级
     */
    var level: Int = 0,

    /**
     * 下一等级
     */
    var nextLevel: Int = 0,

    /**
     * 升级百分比
     */
    var promotionPercent: Int = 0
)
