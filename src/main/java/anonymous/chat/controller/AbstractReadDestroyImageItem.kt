/*
 * Binds a received read-destroy image message. The customInt of the underlying message chooses one
 * of three states: a destroyed notice, an expired notice, or the thumbnail with a tap that opens
 * the full image. markExpiredMessage is called before customInt is read. Time and avatar are bound
 * for every state that gets past the element check, and long-press deletion is attached to
 * whichever container is visible.
 */
package anonymous.chat.controller

import android.view.View
import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherReadDestroyImageMessage
import app.im.databinding.OtherMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMReadDestroyElem

abstract class AbstractReadDestroyImageItem :
    BindingItemAdapter<OtherReadDestroyImageMessage, OtherMessageBaseBinding>() {
    override fun getLayoutId(): Int = R.layout.im_item_chat_message_read_destroy_image_other

    override fun bindItem(itemDataBinding: OtherMessageBaseBinding, itemData: OtherReadDestroyImageMessage, position: Int) {
        val msg = itemData.value
        MessageViewHelper.markExpiredMessage(msg)
        // 2：已经销毁过了，3：过期了
        with(itemDataBinding) {
            var view: View? = null
            // A null msg gives a null type, which falls to the image branch, the same as any value
            // other than 2 or 3.
            val messageType = msg.msg?.customInt
            if (messageType == 2) {
                rlImage.visibility = View.GONE
                llOther.visibility = View.VISIBLE
                view = llOther
                ivOther.setImageResource(R.drawable.im_read_destroy_have_destroy)
                tvOther.text = tvOther.context.getString(R.string.im_message_read_destroy_have_destroy)
            } else if (messageType == 3) {
                rlImage.visibility = View.GONE
                llOther.visibility = View.VISIBLE
                view = llOther
                ivOther.setImageResource(R.drawable.im_read_destroy_out_of_date)
                tvOther.text = tvOther.context.getString(R.string.im_message_read_destroy_out_of_date)
            } else {
                rlImage.visibility = View.VISIBLE
                llOther.visibility = View.GONE
                view = rlImage

                // Returning here, after rlImage is already shown, skips the time, avatar and
                // long-press binding for a row whose element is not an IMReadDestroyElem.
                val elem = msg.elem as? IMReadDestroyElem ?: return
                // 显示缩略图
                val thumbnail = elem.thumbnail
                // Without a thumbnail, ivImage is left as it was.
                if (thumbnail != null) {
                    MessageViewHelper.showScaledImage(
                        imagePath = thumbnail.url,
                        iv_image = ivImage,
                        width = thumbnail.width,
                        height = thumbnail.height)
                }
                // 打开看大图
                rlImage.clickJitter {
                    // A missing origin URL is passed through stringOrDefault, so onImageClick
                    // always receives a non-null String.
                    elem.origin?.url.stringOrDefault().let { url ->
                        onImageClick(msg, position, url)
                    }
                }
            }
            tvTime.run {
                MessageViewHelper.showMessageTime(msg, this)
            }
            bindAvatar(msg, ivAvatar)
            // Every branch that reaches this point has set view, so the listener goes on the
            // container that is currently visible.
            view?.run {
                setOnLongClickListener {
                    MessageViewHelper.showDeleteDialog(context) { onItemLongClick(msg, position) }
                    true
                }
            }
        }
    }

    abstract fun onImageClick(message: AnonymousChatMessage, position: Int, url: String)

    abstract fun onItemLongClick(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatar: AvatarView)
}
