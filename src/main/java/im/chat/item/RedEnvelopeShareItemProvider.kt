/*
 * Binds the current user's own shared live-room red-packet message as a live-room card. When a
 * timMessage exists, bindLiveRoomCard fills the cover, owner name and message text and reports a
 * live ID to onLiveClick. Avatar and frame come from UserSession, and time and send status are
 * bound for every row. A long press opens the option dialog, with revoke offered according to
 * message.canRevoke().
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import app.chat.message.OwnShareLiveRedPacketMessage
import app.im.databinding.MessageBaseBinding
import app.callstate.UserSession
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * 分享红包
 */
abstract class RedEnvelopeShareItemProvider : BindingItemAdapter<OwnShareLiveRedPacketMessage, MessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_red_envelope_share_me

    override fun bindItem(itemDataBinding: MessageBaseBinding, itemData: OwnShareLiveRedPacketMessage, position: Int) {
        val message = itemData.chatMessage

        val timMessage = message.timMessage
        // The card views and the live-room click are set only when timMessage is non-null; a null
        // timMessage leaves them unbound.
        if (timMessage != null) {
            MessageViewHelper.instance.bindLiveRoomCard(
                timMessage,
                itemDataBinding.liveCover,
                itemDataBinding.ownerNameText,
                itemDataBinding.messageText,
                itemDataBinding.contentLayout
            ) { liveId ->
                onLiveClick(liveId)
            }
        }

        itemDataBinding.avatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatar.setAvatarFrame(UserSession.currentAvatarFrame)

        itemDataBinding.avatar.clickJitter { onAvatarClick() }
        MessageViewHelper.instance.bindTime(message, itemDataBinding.timeText)
        // Tapping the resend icon calls onResend with this row's message and position.
        MessageViewHelper.instance.bindSendStatusIcon(message, itemDataBinding.resend) {
            // 重发
            onResend(message, position)
        }
        itemDataBinding.contentLayout.setOnLongClickListener {
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.root.context, message.canRevoke()) {
                // Code 1 forwards and code 2 revokes; any other code from the dialog is ignored.
                when (it) {
                    1 -> {// 转发
                        onForward(message, position)
                    }
                    2 -> {// 撤回
                        onRevoke(message, position)
                    }
                }
            }
            // Returning true consumes the long press, so the content layout does not also receive
            // a click.
            true
        }
    }

    /**
     * 点击直播间
     */
    abstract fun onLiveClick(liveId: String)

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
