package app.call.nav

/**
 * Declaration order fixes each ordinal, so new reasons belong at the end.
 */
enum class CallEndReason {
    // 默认
    DEFAULT,
    // 呼叫未接通
    UNCONNECTED,
    // 通话结束
    CALL_END,
    // 呼叫超时
    CALL_TIMEOUT,
    // 系统打断
    SYSTEM_INTERRUPT
}
