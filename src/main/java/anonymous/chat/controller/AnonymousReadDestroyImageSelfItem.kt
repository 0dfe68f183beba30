/*
 * Binds the current user's burn-after-reading image messages in the anonymous chat, choosing among
 * three layouts by the message's customInt. Values 2 and 3 hide the image, progress and resend
 * views and show a notice with its own icon and text, and a long press there only offers deletion.
 * Any other value shows the image from a local file or its thumbnail, with resend state, deletion
 * on long press and preview on tap. Avatar and time are bound after the branch, and every action
 * is handed to abstract hooks.
 */
package anonymous.chat.controller

import android.graphics.BitmapFactory
import android.view.View
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import app.chat.message.variant.OwnReadDestroyImageMessage
import app.im.databinding.ImageMessageBaseBinding
import java.io.File
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMReadDestroyElem

abstract class AnonymousReadDestroyImageSelfItem : BindingItemAdapter<OwnReadDestroyImageMessage, ImageMessageBaseBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_read_destroy_image_me

    override fun bindItem(itemDataBinding: ImageMessageBaseBinding, itemData: OwnReadDestroyImageMessage, position: Int) {
        val helper = MessageViewHelper
        val message = itemData.value
        // This is called before customInt is read, so whatever it changes on the message decides
        // the branch below.
        helper.markExpiredMessage(message)
        // 2: already destroyed after reading, 3: out of date, otherwise the image is still shown
        val customInt = message.msg?.customInt
        // A null customInt, as when msg is null, falls to the else branch like any value other
        // than 2 or 3.
        when {
            customInt == 2 -> {
                itemDataBinding.rlImage.visibility = View.GONE
                itemDataBinding.progressBar.visibility = View.GONE
                itemDataBinding.ivResend.visibility = View.GONE
                itemDataBinding.llOther.visibility = View.VISIBLE
                itemDataBinding.ivOther.setImageResource(R.drawable.im_read_destroy_have_destroy)
                itemDataBinding.tvOther.text = itemDataBinding.root.context.getString(R.string.im_message_read_destroy_have_destroy)
                itemDataBinding.llOther.setOnLongClickListener {
                    helper.showDeleteDialog(itemDataBinding.llOther.context) {
                        deleteMessage(message, position)
                    }
                    true
                }
            }
            customInt == 3 -> {
                itemDataBinding.rlImage.visibility = View.GONE
                itemDataBinding.progressBar.visibility = View.GONE
                itemDataBinding.ivResend.visibility = View.GONE
                itemDataBinding.llOther.visibility = View.VISIBLE
                itemDataBinding.ivOther.setImageResource(R.drawable.im_read_destroy_out_of_date)
                itemDataBinding.tvOther.text = itemDataBinding.root.context.getString(R.string.im_message_read_destroy_out_of_date)
                itemDataBinding.llOther.setOnLongClickListener {
                    helper.showDeleteDialog(itemDataBinding.llOther.context) {
                        deleteMessage(message, position)
                    }
                    true
                }
            }
            else -> {
                // Every branch sets the visibility of both containers, so a reused row never shows
                // the image and the notice together.
                itemDataBinding.rlImage.visibility = View.VISIBLE
                itemDataBinding.llOther.visibility = View.GONE
                // A wrong element type returns here, which also skips the avatar and time that are
                // bound at the end of the method.
                val elem = message.elem as? IMReadDestroyElem ?: return

                val previewUrl: String?
                if (message.msg?.localPath.isNullOrEmpty() || !File(message.msg?.localPath).exists()) {
                    elem.thumbnail?.run {
                        helper.showScaledImage(url, itemDataBinding.ivImage, width, height)
                    }
                    // The image on screen comes from the thumbnail, but the preview gets the
                    // origin URL. When a local file exists, both use its path.
                    previewUrl = elem.origin?.url
                } else {
                    // Only the bounds of the local file are decoded to size the image view
                    val bmpOptions = BitmapFactory.Options()
                    bmpOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(message.msg?.localPath, bmpOptions)
                    helper.showScaledImage(message.msg?.localPath, itemDataBinding.ivImage, bmpOptions.outWidth, bmpOptions.outHeight)
                    previewUrl = message.msg?.localPath
                }
                helper.bindResendState(message, itemDataBinding.ivResend, itemDataBinding.progressBar) {
                    resendMessage(message, position)
                }
                itemDataBinding.rlImage.setOnLongClickListener {
                    helper.showDeleteDialog(itemDataBinding.rlImage.context) {
                        deleteMessage(message, position)
                    }
                    true
                }
                // stringOrDefault turns a possibly null previewUrl into the String that the hook
                // requires.
                itemDataBinding.rlImage.clickJitter {
                    previewMessage(message, position, previewUrl.stringOrDefault())
                }
            }
        }
        // This runs after the branch for customInt 2, for customInt 3 and for a valid image
        // element, so all those rows get an avatar and a time.
        setSelfAvatar(itemDataBinding.ivAvatar)
        helper.showMessageTime(message, itemDataBinding.tvTime)
    }

    abstract fun resendMessage(message: AnonymousChatMessage, position: Int)

    abstract fun deleteMessage(message: AnonymousChatMessage, position: Int)

    abstract fun previewMessage(message: AnonymousChatMessage, position: Int, url: String)

    abstract fun setSelfAvatar(avatar: AvatarView)
}
