package app.audio2

/**
 * 音频播放模式
 */
enum class PlaybackMode {
    /**
     * Declaration order sets ordinals; NONE is last, ordinal 4.
     */
    MANUAL, // 手动
    CALL, // 通话中
    LIVE,// 直播
    LARK,
    NONE
}
