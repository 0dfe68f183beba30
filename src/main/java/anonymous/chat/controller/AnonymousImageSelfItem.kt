/*
 * Binds an outgoing image message of the anonymous chat into its list row, leaving every action to
 * subclasses through the abstract hooks. bindItem picks an image source, preferring a readable
 * local file and otherwise using the thumbnail, and shows it sized from that source. It then wires
 * the time, the resend state, a tap that opens the preview and a long press that opens an options
 * dialog. The same chosen path or URL feeds both the preview and the save action.
 */
package anonymous.chat.controller

import android.graphics.BitmapFactory
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import app.chat.message.variant.OwnImageMessage
import app.im.databinding.SendingMessageBaseBinding
import java.io.File
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMImageElem

abstract class AnonymousImageSelfItem : BindingItemAdapter<OwnImageMessage, SendingMessageBaseBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_image_me

    override fun bindItem(itemDataBinding: SendingMessageBaseBinding, itemData: OwnImageMessage, position: Int) {
        val helper = MessageViewHelper
        val message = itemData.value
        // Rows whose element is not an image stop here, so no avatar, time or listeners are bound
        // for them.
        val elem = message.elem as? IMImageElem ?: return

        // isNullOrEmpty is checked first so File is never built from a null path, and a missing
        // file also falls back to the thumbnail. With no thumbnail nothing is drawn and previewUrl
        // stays null.
        val previewUrl: String?
        if (message.msg?.localPath.isNullOrEmpty() || !File(message.msg?.localPath).exists()) {
            elem.thumbnail?.run {
                helper.showFittedImage(url, itemDataBinding.imageOne, width, height)
            }
            previewUrl = elem.thumbnail?.url
        } else {
            // Only the bounds of the local file are decoded to size the image view
            val bmpOptions = BitmapFactory.Options()
            bmpOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(message.msg?.localPath, bmpOptions)
            helper.showFittedImage(message.msg?.localPath, itemDataBinding.imageOne, bmpOptions.outWidth, bmpOptions.outHeight)
            previewUrl = message.msg?.localPath
        }
        setSelfAvatar(itemDataBinding.avatar)
        helper.showMessageTime(message, itemDataBinding.textView)
        // The lambda is passed to the helper as the resend action for this message and row
        // position.
        helper.bindResendState(message, itemDataBinding.imageTwo, itemDataBinding.progressBar) {
            resendMessage(message, position)
        }

        itemDataBinding.imageOne.clickJitter {
            previewImage(previewUrl.stringOrDefault(), position)
        }
        itemDataBinding.imageOne.setOnLongClickListener {
            // Item 0 saves and item 1 deletes, and any other index does nothing. The dialog is
            // built anew on every long press, and returning true marks the press as consumed.
            val dialog = dialogBuilder(itemDataBinding.imageOne.context).setTitle(R.string.im_message_option_dialog_title)
                    .setItems(R.array.im_message_option_dialog_items_image) { di, which ->
                        when (which) {
                            0 -> saveImage(previewUrl.stringOrDefault())
                            1 -> deleteMessage(message, position)
                        }
                    }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
            return@setOnLongClickListener true
        }

    }

    abstract fun saveImage(url: String)

    abstract fun resendMessage(message: AnonymousChatMessage, position: Int)

    abstract fun deleteMessage(message: AnonymousChatMessage, position: Int)

    abstract fun previewImage(url: String, position: Int)

    abstract fun setSelfAvatar(avatar: AvatarView)
}
