package app.milerex.heartbeat

import app.paging.BaseItem
import me.zennerel.model.data.discovery.MovedUserConverter

class MovedUserItem(private val movedUser: MovedUserConverter) : BaseItem() {
    fun getMovedUser(): MovedUserConverter = movedUser
}
