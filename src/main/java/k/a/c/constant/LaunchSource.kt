/*
 * Launch origins identified only by name and declaration order, carrying no explicit codes.
 */
package k.a.c.constant

enum class LaunchSource {
    DEFAULT,
    LIVE_ROOM,
    LIVE_VIDEO,
    LIVE_CREATE,
    PLACE_HOLDER1,
    PLACE_HOLDER2,
    PLACE_HOLDER3,
    WEB_ACTIVITY,
    LARK_RANK,
    LIVE_END
}
