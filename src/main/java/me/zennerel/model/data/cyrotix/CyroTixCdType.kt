package me.zennerel.model.data.cyrotix

/**
 * Reordering these entries changes their ordinal values.
 */
enum class CyroTixCdType {
    DEFAULT,
    RANK,       // 排行榜.
    FAVOR,      // 你会喜欢的.
    CREATE,     // 创建的歌单.
    STAR        // 收藏的歌单.
}
