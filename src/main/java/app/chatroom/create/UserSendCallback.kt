/*
 * Logs whether a share message to one friend, identified by user id, was sent.
 */
package app.chatroom.create

import app.ui.util.LogUtil
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

internal class UserSendCallback(private val userId: Int): TIMValueCallBack<TIMMessage> {

    override fun onSuccess(message: TIMMessage) {
        LogUtil.logInfo("tim send red envelop share message to $userId success")
    }

    override fun onError(code: Int, err: String?) {
        // The error code is not written to the log.
        LogUtil.logInfo("tim send red envelop share message to $userId error: $err")
    }
}
