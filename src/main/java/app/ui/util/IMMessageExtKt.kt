package app.ui.util

import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.Md5Util
import app.clock.ServerClock
import java.util.UUID
import me.zennerel.model.data.im.IMMessage

/**
 * 创建本地id
 * 注：当前时间md5
 */
fun IMMessage.createClientId(): IMMessage {
    // The id is the md5 of the server time plus a random UUID, so calls within the same
    // millisecond still get different values.
    clientMsgId = Md5Util.md5Hex(ServerClock.now().toString() + UUID.randomUUID().toString())
    this.timestamp = ServerClock.now()
    return this
}

fun IMMessage.isSelf(): Boolean {
    return sender?.userId == UserSession.currentUserId
}

fun IMMessage.saveCustomInt(){
    RoomDBRepository.updateMessageStatus(this.clientMsgId, this.customInt)
}
