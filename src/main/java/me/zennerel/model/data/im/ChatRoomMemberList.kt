/*
 * Wraps a nullable, mutable list of room members and is not Parcelable itself.
 */
package me.zennerel.model.data.im

data class ChatRoomMemberList(var members: MutableList<ChatRoomMember>? = null) {
}
