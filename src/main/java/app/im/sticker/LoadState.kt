package app.im.sticker

/**
 * value gives each state a fixed integer code from 0 to 3.
 */
enum class LoadState(val value: Int) {

    // 默认
    DEFAULT(0),

    // 超时
    TIMEOUT(1),

    // 已访问，但是数据为空
    EMPTY(2),

    // 已访问，有数据
    OPENED(3),
}
