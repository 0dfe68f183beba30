/*
 * Binds a received emoji or image message row. bindFaceMessage gets the TIM message, the image
 * view, false and the content text, then the avatar and the time are bound. Long presses on either
 * the image or the content text open the same option dialog, and both end in onMessageLongClick
 * with this row's message and position. An avatar tap reports the sender ID.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.im.databinding.ReceiveImageMessageBaseBinding
import app.chat.message.OtherEmojiMessage
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/** 图片消息项 */
abstract class ImageMessageItem :
    BindingItemAdapter<OtherEmojiMessage, ReceiveImageMessageBaseBinding>() {
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    abstract fun onAvatarClick(userId: Int)

    abstract fun onMessageLongClick(message: ChatMessage, position: Int)

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_image_other

    override fun bindItem(
        itemDataBinding: ReceiveImageMessageBaseBinding,
        itemData: OtherEmojiMessage,
        position: Int
    ) {
        val message = itemData.chatMessage

        // With no TIM message, neither the image nor the content text is filled, but the avatar,
        // time and listeners are still bound.
        message.timMessage?.let {
            MessageViewHelper.instance.bindFaceMessage(
                it,
                itemDataBinding.imageView,
                false,
                itemDataBinding.contentText
            )
        }
        bindAvatar(message, itemDataBinding.avatarView)
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        clickJitter(itemDataBinding.avatarView) {
            // A missing or non-numeric sender is passed through intOrDefault, so the callback
            // still receives an Int.
            onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
        itemDataBinding.imageView.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.imageView.context) {
                onMessageLongClick(message, position)
            }
            // Returning true consumes the long press.
            true
        }
        itemDataBinding.contentText.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.imageView.context) {
                onMessageLongClick(message, position)
            }
            true
        }
    }
}
