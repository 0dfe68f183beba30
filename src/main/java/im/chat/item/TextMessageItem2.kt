/*
 * Renders a received text message in a ReceiveTextMessageBaseBinding row with its content, time,
 * avatar and long-press option dialog. The content normally comes from the message's first
 * element. One message type shows a fixed string resource instead. Loading the avatar and reacting
 * to taps and long presses are left to subclasses through three abstract hooks.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.chat.message.OtherTextMessage
import app.im.databinding.ReceiveTextMessageBaseBinding
import com.tencent.imsdk.TIMTextElem
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * 文本消息
 */
abstract class TextMessageItem2 :
    BindingItemAdapter<OtherTextMessage, ReceiveTextMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_other

    override fun bindItem(
        itemDataBinding: ReceiveTextMessageBaseBinding,
        itemData: OtherTextMessage,
        position: Int
    ) {
        val message = itemData.chatMessage
        // For other types, the text is read from element 0 only when that element is a
        // TIMTextElem. A missing timMessage, a non-text element or null text all fall back to an
        // empty string.
        itemDataBinding.contentText.run {
            // 42: lordanor chat message
            val content = if (42 == message.messageType) {
                // For this type, the message payload is never read, so every such message shows
                // the same resource string.
                itemDataBinding.root.context.getString(R.string.im_lordanor_chat_receive)
            } else {
                (message.timMessage?.getElement(0) as? TIMTextElem)?.text ?: ""
            }
            setTextCompat(content)
        }

        itemDataBinding.timeText.run {
            MessageViewHelper.bindTime(message, this)
        }

        itemDataBinding.avatarView.run {
            bindAvatar(message, this)
            clickJitter {
                // The sender id string is parsed to Int. When the id is null or not numeric,
                // intOrDefault supplies the value.
                onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
            }
        }
        itemDataBinding.contentText.run {
            // Only the text bubble reacts to long presses. The avatar and time views get no
            // long-press listener here.
            setOnLongClickListener {
                MessageViewHelper.showVoiceOptionDialog(itemDataBinding.root.context) {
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
