/*
 * Binds the current user's own red-packet message into a ChatMessageBinding row. When a timMessage
 * exists, bindRedEnvelope fills the content, icon, type text and layout, and hands its click value
 * to onEnvelopeClick together with the raw TIMMessage. Avatar, time and the send-status icon are
 * bound regardless, and a long press opens the option dialog, which can only forward.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import app.chat.message.OwnRedPacketMessage
import app.im.databinding.ChatMessageBinding
import app.callstate.UserSession
import com.tencent.imsdk.TIMMessage
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * 红包
 */
abstract class RedEnvelopeItemProvider : BindingItemAdapter<OwnRedPacketMessage, ChatMessageBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_red_envelope_me

    override fun bindItem(itemDataBinding: ChatMessageBinding, itemData: OwnRedPacketMessage, position: Int) {
        val message = itemData.chatMessage

        val timMessage = message.timMessage
        // Without a timMessage the envelope views are not filled and no envelope click is wired;
        // the rest of the row is still bound.
        if (timMessage != null) {
            MessageViewHelper.instance.bindRedEnvelope(
                timMessage,
                true,
                itemDataBinding.contentText,
                itemDataBinding.iconImage,
                null,
                itemDataBinding.typeText,
                itemDataBinding.contentLayout
            ) { it ->
                onEnvelopeClick(it, position, timMessage, true)
            }
        }

        itemDataBinding.avatarView.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatarView.setAvatarFrame(UserSession.currentAvatarFrame)

        itemDataBinding.avatarView.clickJitter { onAvatarClick() }
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        // Tapping the send-status icon calls onResend; how the icon reflects the send state is
        // left to bindSendStatusIcon.
        MessageViewHelper.instance.bindSendStatusIcon(message, itemDataBinding.resendIcon) {
            // 重发
            onResend(message, position)
        }
        itemDataBinding.contentLayout.setOnLongClickListener {
            // No canRevoke flag is passed and the callback ignores the option code, so any choice
            // forwards the message.
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.contentLayout.context) {
                onForward(message, position)
            }
            true
        }
    }

    /**
     * 重发
     */
    abstract fun onResend(message: ChatMessage, position: Int)

    /**
     * Gets the int that bindRedEnvelope passes to its click lambda, the row position and the
     * TIMMessage; isSelf is always true from this provider.
     */
    abstract fun onEnvelopeClick(it: Int, position: Int, message: TIMMessage, isSelf: Boolean)
    /**
     * 转发
     */
    abstract fun onForward(message: ChatMessage, position: Int)

    /**
     * 头像
     */
    abstract fun onAvatarClick()
}
