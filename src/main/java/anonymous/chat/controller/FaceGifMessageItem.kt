/*
 * Shows a gif sticker sent by the local user. It prefers the animation bundled with a known
 * sticker and falls back to the message's url. Next it binds the avatar, the time and a
 * send-status icon whose callback calls onResend. A long press opens a delete dialog that ends in
 * onMenuItemSelected.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OwnGifEmojiMessage
import app.im.databinding.ChatGifMessageBinding
import app.im.sticker.StickerManager
import app.ui.util.intOrDefault
import app.ui.util.loadGif
import app.ui.util.load
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.GifSticker
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMFaceElem

abstract class FaceGifMessageItem : BindingItemAdapter<OwnGifEmojiMessage, ChatGifMessageBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_face_gif_me

    override fun bindItem(itemDataBinding: ChatGifMessageBinding, itemData: OwnGifEmojiMessage, position: Int) {
        // An element that is not an IMFaceElem returns before anything is bound.
        val elem = itemData.value.elem as? IMFaceElem ?: return
        // The sticker is looked up by elem.index, and only a GifSticker counts. Any other result
        // leaves a null id for intOrDefault.
        val sticker = StickerManager.getSticker(elem.index) as? GifSticker
        val resId = sticker?.movieResId.intOrDefault()
        // Only a positive resource id is played as a local gif.
        if (resId > 0) {
            itemDataBinding.faceGifView.loadGif(resId)
        } else {
            val url = elem.url
            // With neither a local gif nor a non-blank url, the view is cleared here.
            if (!url.isNullOrBlank()) {
                itemDataBinding.faceGifView.load(url)
            } else {
                itemDataBinding.faceGifView.setImageDrawable(null)
            }
        }

        setSelfAvatar(itemDataBinding.avatarView)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
        MessageViewHelper.bindSendStatusIcon(itemData.value, itemDataBinding.resendIcon) {
            onResend(itemData.value, position)
        }

        itemDataBinding.faceGifView.setOnLongClickListener {
            MessageViewHelper.showDeleteDialog(itemDataBinding.faceGifView.context) {
                onMenuItemSelected(itemData.value, position)
            }
            // Returning true consumes the long press.
            true
        }
    }

    abstract fun onResend(message: AnonymousChatMessage, position: Int)

    abstract fun onMenuItemSelected(message: AnonymousChatMessage, position: Int)

    abstract fun setSelfAvatar(avatar: AvatarView)
}
