/*
 * Binds a received read-and-destroy image item. The message's customInt picks one of two
 * placeholder states or the normal image view. The chosen container view comes back from the when
 * block and gets the long-press menu. In the image state, the first image element supplies a large
 * variant to display and an original URL to hand to onImageClick. Subclasses handle the avatar
 * binding, sender taps and the message action.
 */
package im.chat.item

import android.view.View
import app.chat.message.OtherReadDestroyImageMessage
import app.im.databinding.OtherMessageBaseBinding
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class ReadDestroyImageOtherViewBinder : BindingItemAdapter<OtherReadDestroyImageMessage, OtherMessageBaseBinding>() {
    abstract fun onUserClick(userId: Int)
    abstract fun onMessageAction(message: ChatMessage, position: Int)
    abstract fun onImageClick(message: ChatMessage, position: Int, url: String)
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_read_destroy_image_other

    override fun bindItem(itemDataBinding: OtherMessageBaseBinding, itemData: OtherReadDestroyImageMessage, position: Int) {
        val message = itemData.chatMessage
        MessageViewHelper.instance.isResendExpired(message)
        // customInt 2: image already destroyed, 3: image out of date
        val timImageElem = when (message.timMessage?.customInt) {
            2 -> {
                itemDataBinding.rlImage.visibility = View.GONE
                itemDataBinding.llOther.visibility = View.VISIBLE
                itemDataBinding.ivOther.setImageResource(R.drawable.im_read_destroy_have_destroy)
                itemDataBinding.tvOther.text = itemDataBinding.tvOther.context.getString(R.string.im_message_read_destroy_have_destroy)
                itemDataBinding.llOther
            }
            3 -> {
                itemDataBinding.rlImage.visibility = View.GONE
                itemDataBinding.llOther.visibility = View.VISIBLE
                itemDataBinding.ivOther.setImageResource(R.drawable.im_read_destroy_out_of_date)
                itemDataBinding.tvOther.text = itemDataBinding.tvOther.context.getString(R.string.im_message_read_destroy_out_of_date)
                itemDataBinding.llOther
            }
            else -> {
                itemDataBinding.rlImage.visibility = View.VISIBLE
                itemDataBinding.llOther.visibility = View.GONE
                val count = message.timMessage?.elementCount.intOrDefault()
                var imageUrl: String? = null
                var imageElement: TIMImageElem? = null
                // first image element of the message
                for (index in 0..count) {
                    val element = message.timMessage?.getElement(index)
                    if (element is TIMImageElem) {
                        imageElement = element
                        break
                    }
                }
                if (imageElement == null) {
                    // Without an image element the method returns here, so the time, avatar,
                    // long-press and avatar click are not bound for this item.
                    return
                }
                imageElement.imageList.forEach {
                    // The Large variant is loaded into ivImage at its reported width and height.
                    // Original only sets the URL passed on tap, and if there is no Original entry
                    // the URL stays null and stringOrDefault supplies the value.
                    if (it.type == TIMImageType.Large) {
                        MessageViewHelper.instance.loadScaledImageCenterCrop(it.url, itemDataBinding.ivImage, it.width.toInt(), it.height.toInt())
                    } else if (it.type == TIMImageType.Original) {
                        imageUrl = it.url
                    }
                }
                itemDataBinding.rlImage.clickJitter {
                    onImageClick(message, position, imageUrl.stringOrDefault())
                }
                itemDataBinding.rlImage
            }
        }
        MessageViewHelper.instance.bindTime(message, itemDataBinding.tvTime)
        bindAvatar(message, itemDataBinding.ivAvatar)
        // Returning true consumes the long press, so no click follows it; the dialog callback
        // forwards to onMessageAction.
        timImageElem.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(timImageElem.context) {
                onMessageAction(message, position)
            }
            true
        }
        itemDataBinding.ivAvatar.clickJitter {
            onUserClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
    }
}
