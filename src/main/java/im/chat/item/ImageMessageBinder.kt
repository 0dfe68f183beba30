/*
 * Binds the sender's own image message into a chat row. It takes the preview from a local file
 * when one exists and falls back to the server images otherwise. Avatar, send time and resend
 * state are wired through MessageViewHelper. Taps and a long-press menu go to abstract callbacks
 * that a subclass implements. The path captured during binding is the one later passed to
 * onImageClick and onSaveImage.
 */
package im.chat.item

import android.graphics.BitmapFactory
import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnImageMessage
import app.im.databinding.SendingMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import java.io.File

abstract class ImageMessageBinder: BindingItemAdapter<OwnImageMessage, SendingMessageBaseBinding>() {
  override fun getLayoutId() = R.layout.im_item_chat_message_image_me

  override fun bindItem(itemDataBinding: SendingMessageBaseBinding, itemData: OwnImageMessage, position: Int) {
    val message = itemData.chatMessage
    // Rows whose first element is not an image element bind nothing at all, not even avatar or
    // time.
    val imageElem = message.timMessage?.getElement(0) as? TIMImageElem ?: return
    var imagePath: String? = null
    // When the local file is missing or deleted, the server copies are used: the Large image feeds
    // the preview and the Original URL becomes the path for viewing and saving. If no Original
    // entry exists, imagePath stays null.
    if (imageElem.path.isNullOrEmpty() || !File(imageElem.path).exists()) {
      imageElem.imageList.forEach {
        if (it.type == TIMImageType.Large) {
          MessageViewHelper.instance.loadScaledImage(it.url, itemDataBinding.imageOne, it.width.toInt(), it.height.toInt())
        } else if (it.type == TIMImageType.Original) {
          imagePath = it.url
        }
      }
    } else {
      imagePath = imageElem.path
      val opt = BitmapFactory.Options()
      // Decoding only the bounds fills outWidth and outHeight without allocating pixels, so the
      // scaled loader gets the real size of the local file cheaply.
      opt.inJustDecodeBounds = true
      BitmapFactory.decodeFile(imageElem.path, opt)
      MessageViewHelper.instance.loadScaledImage(imagePath, itemDataBinding.imageOne, opt.outWidth, opt.outHeight)
    }

    itemDataBinding.avatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
    itemDataBinding.avatar.setAvatarFrame(UserSession.currentAvatarFrame)
    itemDataBinding.avatar.clickJitter { onAvatarClick() }
    MessageViewHelper.instance.bindTime(message, itemDataBinding.textView)
    MessageViewHelper.instance.bindResendButton(message, itemDataBinding.imageTwo,
        itemDataBinding.progressBar, {onResendMessage(message, position)})

    itemDataBinding.imageOne.clickJitter {
      onImageClick(imagePath.stringOrDefault(), position)
    }

    itemDataBinding.imageOne.setOnLongClickListener {
      // 删除或撤销
      val dialog = dialogBuilder(itemDataBinding.imageOne.context)
          .setTitle(R.string.im_message_option_dialog_title)
          .setItems(if (message.canRevoke()) R.array.im_message_option_dialog_items_image_revoke
          else R.array.im_message_option_dialog_items_image)
          { dialog, which ->
            when(which) {
              0 -> onSaveImage(imagePath.stringOrDefault())
              // Index 1 means revoke or delete depending on which item array was shown. canRevoke
              // is checked again at tap time, so the menu and the action can disagree if
              // revocability changes in between.
              1 -> if (message.canRevoke()) { onRevokeMessage(message, position) } else { onDeleteMessage(message, position)}
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
          }
          .create()

      dialog.disableAssistAndAutoFill()
      dialog.show()
      // Returning true consumes the long press, so the image click handler does not also fire.
      true
    }
  }

  abstract fun onImageClick(path: String, position: Int)

  abstract fun onResendMessage(message: ChatMessage, position: Int)

  abstract fun onDeleteMessage(message: ChatMessage, position: Int)

  abstract fun onRevokeMessage(message: ChatMessage, position: Int)

  abstract fun onSaveImage(path: String)

  abstract fun onAvatarClick()
}
