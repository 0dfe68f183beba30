package app.audio2

/**
 * 声音输出类型
 *
 * DEFAULT, 默认, 手机
 * EARPHONE, 耳机
 * BLUETOOTH, 蓝牙
 */
enum class AudioRoute {
    /**
     * Declaration order sets ordinals; reordering changes ordinal and compareTo results.
     */
    DEFAULT,
    EARPHONE,
    BLUETOOTH
}
