package app.live.util

/**
 * value is the Int code for each status: 0, 1 and 2.
 */
enum class LiveStatus2(val value: Int) {
    ON_LIVE(0), // 直播中
    ON_PAUSE(1), // 暂停
    CLOSED(2) // 结束
}
