/*
 * Binds an incoming GIF sticker message to its row. It looks up an animated bundled resource in
 * StickerManager by the element's index and falls back to loading the element's url. It then fills
 * in the avatar and time and attaches a long-press that goes through the delete dialog to
 * onMessageAction. Subclasses supply avatar binding and message handling through the two abstract
 * methods.
 */
package anonymous.chat.controller

import android.view.View
import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherGifEmojiMessage
import app.im.databinding.AvatarGifBaseBinding
import app.im.sticker.StickerManager
import app.ui.util.intOrDefault
import app.ui.util.load
import app.ui.util.loadGif
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.GifSticker
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMFaceElem

abstract class GifStickerMessageItem : BindingItemAdapter<OtherGifEmojiMessage, AvatarGifBaseBinding>() {
    override fun getLayoutId() = R.layout.im_item_chat_message_face_gif_other

    override fun bindItem(itemDataBinding: AvatarGifBaseBinding, itemData: OtherGifEmojiMessage, position: Int) {
        // Any element that is not an IMFaceElem makes the method return before any view is
        // touched.
        val elem = itemData.value.elem as? IMFaceElem ?: return
        // The safe cast means a non-GIF sticker stored at the same index counts as no sticker, so
        // the url path is taken instead.
        val sticker = StickerManager.getSticker(elem.index) as? GifSticker
        val resId = sticker?.movieResId.intOrDefault()
        // Only a positive result counts as a resource id; whatever intOrDefault returns for a null
        // sticker or id must fail this test for the url fallback to run.
        if (resId > 0) {
            itemDataBinding.faceGif.loadGif(resId)
        } else {
            val url = elem.url
            // With no resource id and a blank url, faceGif is cleared and no fallback text is
            // shown.
            if (!url.isNullOrBlank()) {
                itemDataBinding.faceGif.load(url)
            } else {
                itemDataBinding.faceGif.setImageDrawable(null)
            }
        }
        bindAvatar(itemData.value, itemDataBinding.avatar)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
        // Each bind installs a new listener that holds the binding, adapter, message and position
        // from this bind, replacing the previous one on faceGif.
        itemDataBinding.faceGif.setOnLongClickListener(GifStickerLongClickListener(itemDataBinding, this, itemData, position))
    }

    private class GifStickerLongClickListener(private val binding: AvatarGifBaseBinding,
                                              private val owner: GifStickerMessageItem,
                                              private val itemData: OtherGifEmojiMessage,
                                              private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            MessageViewHelper.showDeleteDialog(binding.faceGif.context) {
                owner.onMessageAction(itemData.value, position)
            }
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }

    abstract fun onMessageAction(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatarView: AvatarView)
}
