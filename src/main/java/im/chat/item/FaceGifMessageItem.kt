/*
 * Binds a received animated-face message row: the face is drawn from the underlying TIM message,
 * then the subclass draws the avatar and the time label is filled in. Subclasses supply the avatar
 * binding and react to avatar taps and to the long-press action. bindItem sets both listeners
 * again on every bind, so a reused row's listeners use the message and position of its latest
 * bind.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.im.databinding.AvatarGifBaseBinding
import app.chat.message.OtherGifEmojiMessage
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/** 动画表情消息项 */
abstract class FaceGifMessageItem :
    BindingItemAdapter<OtherGifEmojiMessage, AvatarGifBaseBinding>() {
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    abstract fun onAvatarClick(userId: Int)

    abstract fun onMessageLongClick(message: ChatMessage, position: Int)

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_face_gif_other

    override fun bindItem(
        itemDataBinding: AvatarGifBaseBinding,
        itemData: OtherGifEmojiMessage,
        position: Int
    ) {
        val message = itemData.chatMessage

        message.timMessage?.let {
            MessageViewHelper.instance.bindFaceMessage(it, itemDataBinding.faceGif, true)
        }
        bindAvatar(message, itemDataBinding.avatar)
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        clickJitter(itemDataBinding.avatar) {
            // A sender ID that is missing or not numeric still goes through intOrDefault, so
            // onAvatarClick always receives an Int.
            onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
        itemDataBinding.faceGif.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.faceGif.context) {
                onMessageLongClick(message, position)
            }
            // Returning true marks the long press as consumed.
            true
        }
    }
}
