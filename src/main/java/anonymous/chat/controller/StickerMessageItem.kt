/*
 * Binds an incoming static sticker message into the shared image-row layout and picks one of three
 * displays. It shows a bundled resource image found in StickerManager by the element's index, or
 * an image loaded from the element's url, or a fallback text built from the element's description
 * when neither exists. Because either imageView or contentText may be the visible view, both get a
 * long-press listener, and each goes through the delete dialog to onMessageAction. Subclasses
 * provide message handling and avatar binding.
 */
package anonymous.chat.controller

import android.view.View
import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherEmojiMessage
import app.callstate.Core
import app.im.databinding.ReceiveImageMessageBaseBinding
import app.im.sticker.StickerManager
import app.ui.util.intOrDefault
import app.ui.util.load
import app.ui.util.setVisibleOrGone
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMFaceElem

abstract class StickerMessageItem : BindingItemAdapter<OtherEmojiMessage, ReceiveImageMessageBaseBinding>() {
    override fun getLayoutId() = R.layout.im_item_chat_message_image_other

    override fun bindItem(itemDataBinding: ReceiveImageMessageBaseBinding, itemData: OtherEmojiMessage, position: Int) {
        val elem = itemData.value.elem as? IMFaceElem ?: return
        // There is no cast here, so any sticker type stored at this index can supply resId, unlike
        // the GIF row, which accepts only GifSticker.
        val sticker = StickerManager.getSticker(elem.index)
        val resId = sticker?.resId.intOrDefault()
        // Only a positive id is shown as a resource; otherwise the url decides between loading an
        // image and showing text.
        if (resId > 0) {
            // Every branch sets the visibility of both views, so exactly one of imageView and
            // contentText is shown.
            itemDataBinding.imageView.setVisibleOrGone(true)
            itemDataBinding.contentText.setVisibleOrGone(false)
            itemDataBinding.imageView.setImageResource(resId)
        } else {
            val url = elem.url
            if (url.isNullOrBlank()) {
                itemDataBinding.imageView.setVisibleOrGone(false)
                itemDataBinding.contentText.setVisibleOrGone(true)
                // The description is formatted into the unknown-sticker string through the
                // application context; a null description is formatted as the text "null" by
                // standard string formatting.
                itemDataBinding.contentText.text = Core.context.getString(R.string.im_message_face_unknown, elem.desc)
            } else {
                itemDataBinding.imageView.setVisibleOrGone(true)
                itemDataBinding.contentText.setVisibleOrGone(false)
                itemDataBinding.imageView.load(url)
            }
        }
        bindAvatar(itemData.value, itemDataBinding.avatarView)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
        // Both listeners are attached on every bind whichever view is visible, since a view set to
        // gone receives no touches.
        itemDataBinding.imageView.setOnLongClickListener(StickerImageLongClickListener(itemDataBinding, this, itemData, position))
        itemDataBinding.contentText.setOnLongClickListener(StickerTextLongClickListener(itemDataBinding, this, itemData, position))
    }

    /**
     * Differs from the text listener only in which view's context opens the dialog.
     */
    private class StickerImageLongClickListener(private val binding: ReceiveImageMessageBaseBinding,
                                                private val owner: StickerMessageItem,
                                                private val itemData: OtherEmojiMessage,
                                                private val position: Int) : View.OnLongClickListener {
        /**
         * Returns true so the long press is consumed.
         */
        override fun onLongClick(view: View): Boolean {
            MessageViewHelper.showDeleteDialog(binding.imageView.context) {
                owner.onMessageAction(itemData.value, position)
            }
            return true
        }
    }

    private class StickerTextLongClickListener(private val binding: ReceiveImageMessageBaseBinding,
                                               private val owner: StickerMessageItem,
                                               private val itemData: OtherEmojiMessage,
                                               private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            MessageViewHelper.showDeleteDialog(binding.contentText.context) {
                owner.onMessageAction(itemData.value, position)
            }
            return true
        }
    }

    /**
     * Reached only from the lambda given to showDeleteDialog, with the message and position
     * captured at bind time.
     */
    abstract fun onMessageAction(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatarView: AvatarView)
}
