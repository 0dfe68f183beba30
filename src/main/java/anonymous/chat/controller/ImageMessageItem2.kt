/*
 * Shows a static emoji sticker sent by the local user. A known sticker's local image is set
 * directly; otherwise the element's url is loaded. Next it binds the avatar, the time and a
 * send-status icon whose callback calls onResend. A long press opens a delete dialog leading to
 * onMenuItemSelected.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OwnEmojiMessage
import app.im.databinding.SendingMessageBaseBinding
import app.im.sticker.StickerManager
import app.ui.util.intOrDefault
import app.ui.util.load
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMFaceElem

abstract class ImageMessageItem2 : BindingItemAdapter<OwnEmojiMessage, SendingMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_image_me

    override fun bindItem(itemDataBinding: SendingMessageBaseBinding, itemData: OwnEmojiMessage, position: Int) {
        // Elements that are not IMFaceElem return before any view is bound.
        val elem = itemData.value.elem as? IMFaceElem ?: return
        val sticker = StickerManager.getSticker(elem.index)
        // Unlike the gif item, any sticker type is accepted here, and its resId is used only when
        // positive.
        val resId = sticker?.resId.intOrDefault()
        if (resId > 0) {
            itemDataBinding.imageOne.setImageResource(resId)
        } else {
            val url = elem.url
            // If there is no local sticker and the url is blank or null, the image is cleared here.
            if (!url.isNullOrBlank()) {
                itemDataBinding.imageOne.load(url)
            } else {
                itemDataBinding.imageOne.setImageDrawable(null)
            }
        }

        setSelfAvatar(itemDataBinding.avatar)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.textView)
        MessageViewHelper.bindSendStatusIcon(itemData.value, itemDataBinding.imageTwo) {
            onResend(itemData.value, position)
        }

        itemDataBinding.imageOne.setOnLongClickListener {
            MessageViewHelper.showDeleteDialog(itemDataBinding.imageOne.context) {
                onMenuItemSelected(itemData.value, position)
            }
            // Returning true consumes the long press, so no tap handling follows.
            true
        }
    }

    abstract fun onResend(message: AnonymousChatMessage, position: Int)

    abstract fun onMenuItemSelected(message: AnonymousChatMessage, position: Int)

    abstract fun setSelfAvatar(avatar: AvatarView)
}
