/*
 * Binds the sender's own live-share message. Avatar, time and send status are bound first. The
 * custom element's bytes are then parsed into a LiveShare, whose nested live data fills the cover,
 * owner avatar, name, gender icon and topic. A long press opens the shared option dialog and a tap
 * enters the live room, both through abstract callbacks.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnLiveShareMessage
import app.im.databinding.MessageItemBaseBinding
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import com.tencent.imsdk.TIMCustomElem
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.user.LiveShare
import me.zennerel.model.data.user.UserGender
import org.json.JSONObject

abstract class LiveShareMessageBinder: BindingItemAdapter<OwnLiveShareMessage, MessageItemBaseBinding>() {
  override fun getLayoutId() = R.layout.im_item_chat_message_live_share_me

  override fun bindItem(itemDataBinding: MessageItemBaseBinding, itemData: OwnLiveShareMessage, position: Int) {
    val message = itemData.chatMessage
    itemDataBinding.avatarView.setAvatar(UserSession.currentAvatar.stringOrDefault())
    itemDataBinding.avatarView.setAvatarFrame(UserSession.currentAvatarFrame)
    itemDataBinding.avatarView.clickJitter { onAvatarClick() }
    MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
    MessageViewHelper.instance.bindSendStatusIcon(message, itemDataBinding.resendImage) { onResendMessage(message, position) }

    // Without a custom element, only avatar, time and send status get bound; the content views are
    // left as they were.
    val customElem = message.timMessage?.getElement(0) as? TIMCustomElem ?: return

    // Starts from an empty LiveShare so a JSON or Gson failure leaves every field below null or
    // default instead of aborting the bind.
    var whisper = LiveShare()
    try {
      // Kotlin's String(ByteArray) decodes as UTF-8. JSONObject throws on text that is not a JSON
      // object, which sends it to the catch before Gson maps the fields.
      val json = JSONObject(String(customElem.data))
      whisper = Gson().fromJson(json.toString(), LiveShare::class.java)
    } catch (e: Exception) {
      LogUtil.logError("OwnLiveShareMessageViewBinder exception : ${e.message}")
    }

    itemDataBinding.contentText.text = itemDataBinding.root.context.getString(R.string.im_live_share_title)
    itemDataBinding.imageView.loadRoundedImage(whisper.live?.coverUrl.stringOrDefault(), 24.0f)

    itemDataBinding.genderImage.loadCircle(whisper.live?.owner?.avatar.stringOrDefault())
    itemDataBinding.nameText.text = whisper.live?.owner?.name
    itemDataBinding.secondaryText.text = whisper.live?.topicName

    val gender = whisper.live?.owner?.gender
    // A null gender counts as not male, so an owner with no gender gets the female icon, the same
    // as any value other than MALE's.
    val male = gender?.let { it == UserGender.MALE.value } ?: false
    itemDataBinding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        if (male) { R.drawable.gender_male } else { R.drawable.gender_female }, 0)

    itemDataBinding.root.setOnLongClickListener {
      MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.root.context, message.canRevoke()) { which ->
        when (which) {
          // The callback's index picks the action: 1 deletes and 2 revokes, while 0 or any other
          // index does nothing here.
          1 -> onDeleteMessage(message, position)
          2 -> onRevokeMessage(message, position)
        }
      }
      true
    }

    itemDataBinding.root.clickJitter {
      // A missing live or liveId still reaches onEnterLiveRoom, with stringOrDefault's fallback
      // value as the ID.
      onEnterLiveRoom(whisper.live?.liveId.stringOrDefault())
    }
  }

  abstract fun onEnterLiveRoom(liveId: String)

  abstract fun onResendMessage(message: ChatMessage, position: Int)

  abstract fun onDeleteMessage(message: ChatMessage, position: Int)

  abstract fun onRevokeMessage(message: ChatMessage, position: Int)

  abstract fun onAvatarClick()
}
