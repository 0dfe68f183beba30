/*
 * Binds a received live-share chat item. It shows the sender avatar and time, decodes the
 * message's first custom element into a LiveShare, and fills the cover, host avatar, host name,
 * topic and gender icon from it. Subclasses supply the avatar binding and decide what a tap does:
 * a tap on the sender passes the sender id, and a tap on the card passes the live id.
 */
package im.chat.item

import app.chat.message.OtherLiveShareMessage
import app.im.databinding.BaseLiveChatBinding
import app.album.ui.BindingItemAdapter
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.loadRoundedImage
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import com.tencent.imsdk.TIMCustomElem
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.user.LiveShare
import me.zennerel.model.data.user.UserGender
import org.json.JSONObject

abstract class LiveShareOtherViewBinder : BindingItemAdapter<OtherLiveShareMessage, BaseLiveChatBinding>() {
    abstract fun onUserClick(userId: Int)
    abstract fun onLiveClick(liveId: String)
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_live_share_other

    override fun bindItem(itemDataBinding: BaseLiveChatBinding, itemData: OtherLiveShareMessage, position: Int) {
        val message = itemData.chatMessage
        bindAvatar(message, itemDataBinding.avatarView)
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        itemDataBinding.avatarView.clickJitter {
            // The sender id is parsed from the string sender, so a missing or non-numeric sender
            // goes through intOrDefault instead of throwing.
            onUserClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
        (message.timMessage?.getElement(0) as? TIMCustomElem)?.let { elem ->
            val elemData = String(elem.data)
            // If the JSON or Gson fails, an empty LiveShare is used, so every field read below must
            // tolerate null.
            val liveShare: LiveShare = try {
                // Parsing with JSONObject first makes malformed text throw already here, so it
                // lands in the catch below.
                val json = JSONObject(elemData)
                Gson().fromJson(json.toString(), LiveShare::class.java)
            } catch (ex: Exception) {
                LogUtil.logError("OtherLiveShareMessageViewBinder exception : ${ex.message}")
                LiveShare()
            }
            // These views and the card click are set only when element 0 is a custom element, and
            // other messages leave them as they were.
            itemDataBinding.run {
                contentText.text = root.context.getString(R.string.im_live_share_title)
                coverImage.loadRoundedImage(liveShare.live?.coverUrl.stringOrDefault(), 24f)
                val gender = liveShare.live?.owner?.gender
                targetAvatarImage.loadCircle(liveShare.live?.owner?.avatar.stringOrDefault())
                targetNameText.text = liveShare.live?.owner?.name
                liveTitleText.text = liveShare.live?.topicName
                // Any gender other than the male value shows the female icon, including null from
                // a failed parse.
                val genderIcon = if (gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female
                targetNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderIcon, 0)
                root.clickJitter {
                    onLiveClick(liveShare.live?.liveId.stringOrDefault())
                }
            }
        }
    }
}
