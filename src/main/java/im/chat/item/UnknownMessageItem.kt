/*
 * Shows a received message of an unrecognized type as a text row. It reuses the text-message
 * layout and binding, but always displays a fixed placeholder string and never reads the message
 * payload. Avatar, time and the long-press option dialog are bound the same way as for plain text.
 * Subclasses decide how to load avatars and handle taps and long presses.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.chat.message.OtherUnknownMessage
import app.im.databinding.ReceiveTextMessageBaseBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * 未知消息类型
 */
abstract class UnknownMessageItem :
    BindingItemAdapter<OtherUnknownMessage, ReceiveTextMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_other

    override fun bindItem(
        itemDataBinding: ReceiveTextMessageBaseBinding,
        itemData: OtherUnknownMessage,
        position: Int
    ) {
        val message = itemData.chatMessage

        itemDataBinding.contentText.run {
            val content = context.getString(R.string.im_message_unknown_type)
            // The placeholder is assigned directly through text, not through setTextCompat as in
            // TextMessageItem2.
            text = content
        }

        itemDataBinding.avatarView.run {
            bindAvatar(message, this)
            clickJitter {
                // A null or non-numeric sender id becomes an Int through intOrDefault before it
                // reaches onAvatarClick.
                onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
            }
        }

        MessageViewHelper.bindTime(message, itemDataBinding.timeText)

        itemDataBinding.contentText.run {
            setOnLongClickListener {
                // The dialog callback, not the long press, calls onMessageLongClick with the
                // position from this bind.
                MessageViewHelper.showVoiceOptionDialog(context) {
                    onMessageLongClick(message, position)
                }
                // Returning true consumes the long press.
                true
            }
        }
    }

    abstract fun onAvatarClick(uid: Int)
    abstract fun onMessageLongClick(message: ChatMessage, position: Int)
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)
}
