/*
 * Binds a received image message row from the first element of its TIM message, which must be an
 * image element. The Large variant is loaded into the image view, scaled by its reported width and
 * height. The Original variant's URL is kept for taps: a plain tap hands it to onImageClick, and a
 * long press opens a two-item option dialog. Subclasses bind the avatar and handle every callback.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.im.databinding.ReceiveImageMessageBaseBinding
import app.chat.message.OtherImageMessage
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/** 图片列表消息项 */
abstract class ImageListMessageItem :
    BindingItemAdapter<OtherImageMessage, ReceiveImageMessageBaseBinding>() {
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    abstract fun onImageClick(url: String, position: Int)

    abstract fun onMessageLongClick(message: ChatMessage, position: Int)

    abstract fun onAvatarClick(userId: Int)

    abstract fun onOriginalImageClick(url: String)

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_image_other

    override fun bindItem(
        itemDataBinding: ReceiveImageMessageBaseBinding,
        itemData: OtherImageMessage,
        position: Int
    ) {
        val message = itemData.chatMessage
        // If the message is missing or its first element is not a TIMImageElem, the method returns
        // before touching any view, so no avatar, time or listener is bound for this row.
        val elem = message.timMessage?.getElement(0) as? TIMImageElem ?: return
        var originImgUrl: String? = null

        // When several Original entries exist, the last one in imageList sets originImgUrl. If
        // none exists, it stays null, and the click handlers pass it through stringOrDefault.
        elem.imageList.forEach { timImage ->
            if (timImage.type == TIMImageType.Large) {
                MessageViewHelper.instance.loadScaledImage(
                    url = timImage.url,
                    ivImage = itemDataBinding.imageView,
                    inWidth = timImage.width.toInt(),
                    inHeight = timImage.height.toInt()
                )
            } else if (timImage.type == TIMImageType.Original) {
                // Captured by the click lambdas below, which read it when they run, after this
                // loop has finished.
                originImgUrl = timImage.url
            }
        }
        bindAvatar(message, itemDataBinding.avatarView)
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        clickJitter(itemDataBinding.imageView) {
            onImageClick(originImgUrl.stringOrDefault(), position)
        }
        itemDataBinding.imageView.setOnLongClickListener {
            val dialog = dialogBuilder(itemDataBinding.imageView.context)
                .setTitle(R.string.im_message_option_dialog_title)
                .setItems(R.array.im_message_option_dialog_items_image) { _, which ->
                    when (which) {
                        0 -> onOriginalImageClick(originImgUrl.stringOrDefault())
                        1 -> onMessageLongClick(message, position)
                    }
                }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
            // Returning true consumes the long press.
            true
        }
        clickJitter(itemDataBinding.avatarView) {
            onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
    }
}
