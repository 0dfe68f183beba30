package app.callstate

/**
 * The business that keeps the user busy, as CallBusyGuard records it: none, a call, an anonymous
 * call, a live room as guest or owner, a lark team or a lark room.
 */
enum class CallBusiness {
    IDLE,
    CALL,
    GARROTOR,
    LIVE_GUEST,
    LIVE_OWNER,
    LARK_TEAM,
    LARK_ROOM
}
