/*
 * Holds search results grouped by relationship category, with one nullable slot per category.
 */
package me.zennerel.model.data.search

/**
 * Each slot defaults to null when a category is absent.
 */
data class SearchRelationshipResult(var friend: SearchFriendResult? = null,
                                    var follower: SearchFollowerResult? = null,
                                    var followee: SearchFolloweeResult? = null,
                                    var chatroom: SearchChatRoomResult? = null,
                                    var user: SearchAllUserResult? = null)
