/*
 * Binds the sender's own static emoji or image message row. bindFaceMessage draws the content into
 * imageOne with the flag false. imageTwo serves as the send-status icon, and clicking it triggers
 * onResend. A long press on imageOne opens the option menu. Every action is forwarded to an
 * abstract callback with the ChatMessage and adapter position.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnEmojiMessage
import app.im.databinding.SendingMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class ImageMessageItem2 : BindingItemAdapter<OwnEmojiMessage, SendingMessageBaseBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_image_me

    override fun getLayoutId(): Int = layoutRes

    abstract fun onDelete(chatMessage: ChatMessage, position: Int)
    abstract fun onRevoke(chatMessage: ChatMessage, position: Int)
    abstract fun onItemClick()
    abstract fun onResend(chatMessage: ChatMessage, position: Int)


    override fun bindItem(itemDataBinding: SendingMessageBaseBinding, itemData: OwnEmojiMessage, position: Int) {
        val chatMessage = itemData.chatMessage
        // Without an IM payload, imageOne is left as it is, while the rest of the row is still
        // bound.
        chatMessage.timMessage?.let {
            MessageViewHelper.instance.bindFaceMessage(it, itemDataBinding.imageOne, false)
        }

        // 头像
        itemDataBinding.avatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatar.setAvatarFrame(UserSession.currentAvatarFrame)
        // Avatar taps are reported as onItemClick; no avatar-specific callback exists here.
        itemDataBinding.avatar.clickJitter { onItemClick() }
        // 消息时间
        MessageViewHelper.instance.bindTime(chatMessage, itemDataBinding.textView)
        // 失败重发按钮
        MessageViewHelper.instance.bindSendStatusIcon(chatMessage, itemDataBinding.imageTwo) {
            onResend(chatMessage, position)
        }

        itemDataBinding.imageOne.setOnLongClickListener {
            // Codes 1 and 2 map to delete and revoke, and revoke is offered only as canRevoke()
            // allows. Other codes do nothing.
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.root.context, chatMessage.canRevoke()) {
                when (it) {
                    1 -> onDelete(chatMessage, position)
                    2 -> onRevoke(chatMessage, position)
                }
            }
            // Consuming the long press keeps a normal click from also firing on imageOne.
            return@setOnLongClickListener true
        }
    }
}
