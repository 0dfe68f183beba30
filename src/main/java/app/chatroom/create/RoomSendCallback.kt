/*
 * Logs the outcome of sending a share message to a chat room, keyed by its room id.
 */
package app.chatroom.create

import app.ui.util.LogUtil
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.model.data.im.ChatRoomInfo

internal class RoomSendCallback(private val room: ChatRoomInfo): TIMValueCallBack<TIMMessage> {

    override fun onSuccess(message: TIMMessage) {
        LogUtil.logInfo("tim send red envelop share message to ${room.roomId} success")
    }

    override fun onError(code: Int, err: String?) {
        // Only the error text is logged; the code is dropped.
        LogUtil.logInfo("tim send red envelop share message to ${room.roomId} error: $err")
    }
}
