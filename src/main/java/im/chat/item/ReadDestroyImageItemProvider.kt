/*
 * Binds the current user's own read-and-destroy image message into an ImageMessageBaseBinding row.
 * The message's customInt selects one of three states: a destroyed placeholder, an expired
 * placeholder, or the image itself. In the image state it takes the first TIMImageElem. It prefers
 * an existing local file, sized with a bounds-only decode; otherwise it shows the Large remote
 * variant and keeps the Original URL for the tap callback. The view returned by the when gets the
 * long-press menu, then the avatar and time are bound, and subclasses supply every user action.
 */
package im.chat.item

import android.graphics.BitmapFactory
import androidx.core.view.isVisible
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.chat.message.OwnReadDestroyImageMessage
import app.im.databinding.ImageMessageBaseBinding
import app.callstate.UserSession
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import java.io.File

/**
 * 阅后即焚图片
 */
abstract class ReadDestroyImageItemProvider : BindingItemAdapter<OwnReadDestroyImageMessage, ImageMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_read_destroy_image_me

    override fun bindItem(itemDataBinding: ImageMessageBaseBinding, itemData: OwnReadDestroyImageMessage, position: Int) {
        val message = itemData.chatMessage
        MessageViewHelper.instance.isResendExpired(message)

        // customInt drives the state: 2 means destroyed and 3 means expired; any other value,
        // including null when there is no timMessage, falls to the image branch.
        val elemCount = message.timMessage?.customInt
        when (elemCount) {
            2 -> {
                // 已销毁
                itemDataBinding.rlImage.isVisible = false
                itemDataBinding.progressBar.isVisible = false
                itemDataBinding.ivResend.isVisible = false
                itemDataBinding.llOther.isVisible = true
                itemDataBinding.ivOther.setImageResource(R.drawable.im_read_destroy_have_destroy)
                itemDataBinding.tvOther.text = itemDataBinding.root.context.getString(R.string.im_message_read_destroy_have_destroy)
                // Each branch ends with a View because the when's value is the view that receives
                // the long-click listener attached after it.
                itemDataBinding.llOther
            }
            3 -> {
                // 已过期
                itemDataBinding.rlImage.isVisible = false
                itemDataBinding.progressBar.isVisible = false
                itemDataBinding.ivResend.isVisible = false
                itemDataBinding.llOther.isVisible = true
                itemDataBinding.ivOther.setImageResource(R.drawable.im_read_destroy_out_of_date)
                itemDataBinding.tvOther.text = itemDataBinding.root.context.getString(R.string.im_message_read_destroy_out_of_date)
                itemDataBinding.llOther
            }
            else -> {
                itemDataBinding.rlImage.isVisible = true
                itemDataBinding.llOther.isVisible = false
                var imageUrl: String? = null
                // 取消息中的第一个图片元素
                var elem: TIMImageElem? = null
                val count = message.timMessage?.elementCount.intOrDefault()
                // The range is inclusive, so with count 2 indices 0, 1 and 2 are passed to
                // getElement; the loop breaks at the first TIMImageElem found.
                for (index in 0..count) {
                    val element = message.timMessage?.getElement(index)
                    if (element is TIMImageElem) {
                        elem = element
                        break
                    }
                }
                // With no image element the method returns here, so the long-click menu, avatar
                // and time are not bound for this row.
                if (elem == null) return
                if (!elem.path.isNullOrEmpty() && File(elem.path).exists()) {
                    // 优先使用本地文件
                    imageUrl = elem.path

                    val options = BitmapFactory.Options()
                    // inJustDecodeBounds makes decodeFile only fill outWidth and outHeight without
                    // building a bitmap, giving the loader the file's real dimensions.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(elem.path, options)

                    MessageViewHelper.instance.loadScaledImageCenterCrop(
                        imageUrl,
                        itemDataBinding.ivImage,
                        options.outWidth,
                        options.outHeight
                    )
                } else {
                    // The Large entry is what gets displayed, while the Original entry only sets
                    // imageUrl; if there is no Original, imageUrl stays null and stringOrDefault
                    // supplies the value passed to onImageClick.
                    for (image in elem.imageList) {
                        if (image.type == TIMImageType.Large) {
                            // 大图
                            MessageViewHelper.instance.loadScaledImageCenterCrop(
                                image.url,
                                itemDataBinding.ivImage,
                                image.width.toInt(),
                                image.height.toInt()
                            )
                        } else if (image.type == TIMImageType.Original) {
                            // 原图
                            imageUrl = image.url
                        }
                    }
                }
                // Resend handling and its progress bar are wired only in the image state; both
                // placeholder states hide them.
                MessageViewHelper.instance.bindResendButton(
                    message,
                    itemDataBinding.ivResend,
                    itemDataBinding.progressBar
                ) {
                    // 重发
                    onResend(message, position)
                }
                // imageUrl is read when the tap happens, so it reflects the local path or Original
                // URL chosen above.
                itemDataBinding.rlImage.clickJitter {
                    onImageClick(message, position, imageUrl.stringOrDefault())
                }
                itemDataBinding.rlImage
            }
        }.setOnLongClickListener {
            // The dialog receives message.canRevoke() and reports an option code: 1 forwards, 2
            // revokes, and any other code does nothing.
            MessageViewHelper.instance.showVoiceOptionDialog(
                itemDataBinding.root.context,
                message.canRevoke()
            ) {
                when (it) {
                    1 -> {// 转发
                        onForward(message, position)
                    }
                    2 -> {// 撤回
                        onRevoke(message, position)
                    }
                }
            }
            // Returning true marks the long press as consumed, so a click is not also delivered to
            // the same view.
            true
        }

        // Avatar and frame come from UserSession's current user rather than from the message.
        itemDataBinding.ivAvatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.ivAvatar.setAvatarFrame(UserSession.currentAvatarFrame)
        itemDataBinding.ivAvatar.clickJitter { onAvatarClick() }
        MessageViewHelper.instance.bindTime(message, itemDataBinding.tvTime)
    }

    /**
     * 图片点击
     */
    abstract fun onImageClick(message: ChatMessage, position: Int, imageUrl: String)

    /**
     * 重发
     */
    abstract fun onResend(message: ChatMessage, position: Int)

    /**
     * 转发
     */
    abstract fun onForward(message: ChatMessage, position: Int)

    /**
     * 撤回
     */
    abstract fun onRevoke(message: ChatMessage, position: Int)

    /**
     * 头像
     */
    abstract fun onAvatarClick()
}
