/*
 * Binds a received red-envelope item by handing the message and its views to
 * MessageViewHelper.bindRedEnvelope with isSelf false, then adds the time, avatar, sender tap and
 * a long-press menu. Envelope taps come back as a view id and are forwarded to onEnvelopeClick
 * with the position, the message and isSend false.
 */
package im.chat.item

import app.chat.message.OtherRedPacketMessage
import app.im.databinding.ChatNoticeBinding
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import com.tencent.imsdk.TIMMessage
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class RedEnvelopeOtherViewBinder : BindingItemAdapter<OtherRedPacketMessage, ChatNoticeBinding>() {
    abstract fun onUserClick(userId: Int)
    abstract fun onEnvelopeClick(viewId: Int, position: Int, timMessage: TIMMessage, isSend: Boolean)
    abstract fun onMessageAction(message: ChatMessage, position: Int)
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_red_envelope_other

    override fun bindItem(itemDataBinding: ChatNoticeBinding, itemData: OtherRedPacketMessage, position: Int) {
        val message = itemData.chatMessage
        // With no timMessage the envelope views are left unbound, while the avatar, time and
        // listeners below are still set.
        message.timMessage?.let { msg ->
            MessageViewHelper.instance.bindRedEnvelope(
                timMessage = msg,
                isSelf = false,
                tvContent = itemDataBinding.contentText,
                ivIcon = itemDataBinding.iconImage,
                tvStatus = itemDataBinding.statusText,
                tvType = itemDataBinding.typeText,
                llRedEnvelope = itemDataBinding.contentLayout,
                checkRedEnvelopStatus = { viewId -> onEnvelopeClick(viewId, position, msg, false) })
        }
        bindAvatar(message, itemDataBinding.avatarView)
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        itemDataBinding.avatarView.clickJitter {
            // A sender that is not a number falls back through intOrDefault.
            onUserClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
        }
        // A long press on the envelope body opens the option dialog, whose callback forwards to
        // onMessageAction; returning true consumes the press.
        itemDataBinding.contentLayout.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.contentLayout.context) {
                onMessageAction(message, position)
            }
            true
        }
    }
}
