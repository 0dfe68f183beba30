/*
 * Binds the sender's own GIF/face message row. It passes the IM message to
 * MessageViewHelper.bindFaceMessage with the flag true to draw the content into faceGifView.
 * Avatar, time and the send-status icon are bound through the same helper. Every user action is
 * forwarded to an abstract callback with the ChatMessage and adapter position.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnGifEmojiMessage
import app.im.databinding.ChatGifMessageBinding
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class FaceGifMessageItem2 : BindingItemAdapter<OwnGifEmojiMessage, ChatGifMessageBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_face_gif_me

    override fun getLayoutId(): Int = layoutRes

    abstract fun onDelete(chatMessage: ChatMessage, position: Int)
    abstract fun onRevoke(chatMessage: ChatMessage, position: Int)
    abstract fun onItemClick()
    abstract fun onResend(chatMessage: ChatMessage, position: Int)


    override fun bindItem(itemDataBinding: ChatGifMessageBinding, itemData: OwnGifEmojiMessage, position: Int) {
        val chatMessage = itemData.chatMessage
        // If the message has no IM payload, the content is not drawn, but avatar, time, status
        // icon and menu are still bound.
        chatMessage.timMessage?.let {
            MessageViewHelper.instance.bindFaceMessage(it, itemDataBinding.faceGifView, true)
        }

        // 头像
        itemDataBinding.avatarView.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatarView.setAvatarFrame(UserSession.currentAvatarFrame)
        // A tap on the avatar goes to onItemClick; this item declares no separate avatar callback.
        itemDataBinding.avatarView.clickJitter { onItemClick() }
        // 消息时间
        MessageViewHelper.instance.bindTime(chatMessage, itemDataBinding.timeText)
        // 失败重发按钮
        MessageViewHelper.instance.bindSendStatusIcon(chatMessage, itemDataBinding.resendIcon) {
            onResend(chatMessage, position)
        }

        itemDataBinding.faceGifView.setOnLongClickListener {
            // Revoke is offered according to canRevoke(). Only codes 1 and 2 are acted on; any
            // other result is ignored.
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.root.context, chatMessage.canRevoke()) {
                when (it) {
                    1 -> onDelete(chatMessage, position)
                    2 -> onRevoke(chatMessage, position)
                }
            }
            // Returning true consumes the long press, so no click follows it.
            return@setOnLongClickListener true
        }
    }
}
