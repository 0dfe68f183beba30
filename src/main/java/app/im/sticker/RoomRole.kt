/*
 * Two room roles mapped to integer codes: admin 1, member 2.
 */
package app.im.sticker

enum class RoomRole(val value: Int) {

    // 管理员
    ADMIN(1),

    // 成员
    MEMBER(2),
}
