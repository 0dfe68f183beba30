/*
 * Saves a non-empty page of friends to the local database and maps it to the page's hasMore flag.
 * A null or empty page saves nothing and yields false, which ends paging.
 */
package me.zennerel.core.service

import app.db.RoomDBRepository
import io.reactivex.rxjava3.functions.Function
import me.zennerel.model.data.user.FriendList

object ContactSyncFilter : Function<FriendList, Boolean> {
    override fun apply(t: FriendList): Boolean {
        return uploadContacts(t)
    }

    private fun uploadContacts(friendList: FriendList): Boolean {
        friendList.friends?.let {
            if (it.isNotEmpty()) {
                RoomDBRepository.saveFriendList(friendList)
                return friendList.hasMore
            }
        }
        return false
    }
}
