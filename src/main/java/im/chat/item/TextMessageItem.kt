/*
 * Binds a received call-history entry as a text row: bindCallHistory writes into the content text,
 * then the avatar and the time are bound. The content text carries two listeners. A tap calls
 * onContentClick with no arguments, and a long press leads to onMessageLongClick through the
 * option dialog. Subclasses supply the avatar drawing and all three reactions.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.im.databinding.ReceiveTextMessageBaseBinding
import app.chat.message.OtherCallHistoryMessage
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/** 文本消息项 */
abstract class TextMessageItem :
    BindingItemAdapter<OtherCallHistoryMessage, ReceiveTextMessageBaseBinding>() {
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    abstract fun onAvatarClick(userId: Int)

    abstract fun onMessageLongClick(message: ChatMessage, position: Int)

    abstract fun onContentClick()

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_other

    override fun bindItem(
        itemDataBinding: ReceiveTextMessageBaseBinding,
        itemData: OtherCallHistoryMessage,
        position: Int
    ) {
        val message = itemData.chatMessage

        message.timMessage?.let {
            MessageViewHelper.instance.bindCallHistory(it, itemDataBinding.contentText, false)
        }
        bindAvatar(message, itemDataBinding.avatarView)
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        clickJitter(itemDataBinding.avatarView) {
            // A missing or non-numeric sender still yields an Int through intOrDefault.
            onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
        clickJitter(itemDataBinding.contentText) {
            onContentClick()
        }
        itemDataBinding.contentText.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.contentText.context) {
                onMessageLongClick(message, position)
            }
            // Returning true consumes the long press.
            true
        }
    }
}
