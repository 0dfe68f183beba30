/*
 * Pairs each relationship state with the integer code kept in value; the blocked states use the
 * codes 4, 7, 8, 11, 12 and 15.
 */
package me.zennerel.model.data.user

enum class UserRelationship(val value: Int) {
    /** 不存在状态 */
    UNKNOWN(-1),

    /** 陌生人 */
    STRANGE(0),

    /** 粉丝 */
    FOLLOWER(1),

    /** 关注 */
    FOLLOWEE(2),

    /** 好友 */
    FRIEND(3),

    /** 黑名单 */
    STRANGE_BE_BLOCKED(4),
    FRIEND_BE_BLOCKED(7),
    STRANGE_BLOCK(8),
    FRIEND_BLOCK(11),
    STRANGE_BLOCK_INTER(12),
    FRIEND_BLOCK_INTER(15)
}
