/*
 * Callbacks that a friend list UI fires to close, remove, search or select friends.
 */
package friend.listener

import me.zennerel.model.data.user.Friend

interface FriendActionListener {

    fun onClose()

    fun onRemove(friend: Friend)

    fun onSearch(keyword: String)

    fun onSelect(friend: Friend)
}
