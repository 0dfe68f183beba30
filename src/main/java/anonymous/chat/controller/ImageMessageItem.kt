/*
 * Binds an incoming image message to its row. It shows the scaled thumbnail, avatar and time,
 * sends a tap to onImageAction and opens a two-item option dialog on long press. Both the tap and
 * the dialog's first item use the origin image's url rather than the thumbnail's, passed through
 * stringOrDefault when origin or its url is null. Subclasses implement the four abstract hooks for
 * opening images, handling a message action and binding the avatar.
 */
package anonymous.chat.controller

import android.view.View
import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherImageMessage
import app.im.databinding.ReceiveImageMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMImageElem

abstract class ImageMessageItem : BindingItemAdapter<OtherImageMessage, ReceiveImageMessageBaseBinding>() {
    override fun getLayoutId() = R.layout.im_item_chat_message_image_other

    override fun bindItem(itemDataBinding: ReceiveImageMessageBaseBinding, itemData: OtherImageMessage, position: Int) {
        val chatMessage = itemData.value
        val elem = chatMessage.elem as? IMImageElem ?: return
        // Without a thumbnail imageView gets no image, but the click and long-press handlers are
        // still attached.
        elem.thumbnail?.let {
            // The thumbnail's own width and height go to the helper so it can scale imageView to
            // the picture's shape.
            MessageViewHelper.showScaledImage(it.url, itemDataBinding.imageView, it.width, it.height)
        }
        bindAvatar(chatMessage, itemDataBinding.avatarView)
        MessageViewHelper.showMessageTime(chatMessage, itemDataBinding.timeText)
        itemDataBinding.imageView.clickJitter {
            // The tap reports the row position along with the url, unlike the dialog's open-image
            // item, which calls onImageClick with the url only.
            onImageAction(elem.origin?.url.stringOrDefault(), position)
        }
        // The listener captures this bind's element, message and position, and each rebind
        // replaces it.
        itemDataBinding.imageView.setOnLongClickListener(ImageLongClickListener(itemDataBinding, elem, chatMessage, this, position))
    }

    private class ImageLongClickListener(private val binding: ReceiveImageMessageBaseBinding,
                                         private val elem: IMImageElem,
                                         private val message: AnonymousChatMessage,
                                         private val owner: ImageMessageItem,
                                         private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // A fresh dialog is built on every long press, so the captured element and position
            // are the ones current for this row at bind time.
            val dialog = dialogBuilder(binding.imageView.context)
                    .setTitle(R.string.im_message_option_dialog_title)
                    .setItems(R.array.im_message_option_dialog_items_image) { _, which ->
                        // Item 0 opens the original image, item 1 acts on the message
                        when (which) {
                            0 -> owner.onImageClick(elem.origin?.url.stringOrDefault())
                            1 -> owner.onMessageAction(message, position)
                        }
                    }.create()
            // Called after create and before show, so the change is in place before the dialog
            // first appears.
            dialog.disableAssistAndAutoFill()
            dialog.show()
            // True consumes the long press, so the tap handler does not also fire.
            return true
        }
    }

    /**
     * Receives only the origin url, with no position, when chosen from the long-press dialog.
     */
    abstract fun onImageClick(url: String)

    /**
     * Receives the origin url and row position when the image is tapped.
     */
    abstract fun onImageAction(url: String, position: Int)

    abstract fun onMessageAction(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatarView: AvatarView)
}
