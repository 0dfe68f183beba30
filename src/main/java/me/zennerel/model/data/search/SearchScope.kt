/*
 * Enumerates search scopes, each carrying a fixed integer code from 0 to 5.
 */
package me.zennerel.model.data.search

enum class SearchScope(val value: Int) {
    /**
     * 所有
     */
    RELATIONSHIP(0),
    /**
     * 好友(各人)
     */
    FRIENDS(1),
    FOLLOWEE(2),
    FOLLOWER(3),
    /**
     * 群组
     */
    CHATROOM(4),
    /**
     * 陌生人
     */
    USER (5)
}
