/*
 * Holds four relationship counts, each defaulting to -1 until a value is set.
 */
package me.zennerel.model.data.user

data class RelationshipCount(
        var friendsCount: Int = -1, // 好友数
        var followersCount: Int = -1, // 粉丝数
        var followeesCount: Int = -1, // 关注数
        var chatRoomsCount: Int = -1) // 聊天室数
