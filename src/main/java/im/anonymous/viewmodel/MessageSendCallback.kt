/*
 * Send listener for one anonymous chat message. Whatever the outcome, it writes the same IMMessage
 * back into the view model's updatedMessage so that observers refresh it. On success it also
 * applies the limit state and counts a round; on error it calls updateSendCounts with false.
 */
package im.anonymous.viewmodel

import app.im.ImMessageSender
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMMessage

/**
 * 消息发送回调
 *
 * @param updatedMessage 需要更新的IM消息
 * @param viewModel [AnonymousChatViewModel]
 * @param chatMessage [AnonymousChatMessage]
 */
class MessageSendCallback(
        private val updatedMessage: IMMessage,
        private val viewModel: AnonymousChatViewModel,
        private val chatMessage: AnonymousChatMessage,
) : ImMessageSender.SendListener {

    override fun onSuccess(msg: IMMessage) {
        // Limit state is applied per message type, before the message is republished.
        viewModel.applyLimitState(chatMessage.messageType)

        viewModel.apply {
            updatedMessage.value = this@MessageSendCallback.updatedMessage
            // 每次成功消息发送后，消息回合数递增
            messageRound++
        }

    }

    override fun onError() {
        viewModel.apply {
            updatedMessage.value = this@MessageSendCallback.updatedMessage
            // The same message type is passed with false, so the adjustment targets the counter of
            // the kind of message that failed.
            updateSendCounts(false, chatMessage.messageType)
        }

    }

}
