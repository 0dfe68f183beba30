package app.match.type

/**
 * 触发方式
 */
enum class MatchTrigger(val value: String) {
    // 手动触发
    MANUAL("manual"),
    // 自动触发
    AUTO("auto"),
    // 服务器信号
    SERVER_SIGNAL("server_signal"),
    // 声网信号
    AGORA_SIGNAL("aogra_signal"),
    // 设备信号
    DEVICE_SIGNAL("device_signal")
}
