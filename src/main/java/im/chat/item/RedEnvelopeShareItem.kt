/*
 * Binds an incoming shared live-room red-packet message into a LiveMessageBaseBinding row: the
 * room card, avatar, time and touch handlers. Card rendering, time display and the option dialog
 * come from MessageViewHelper. Subclasses supply the rest through four abstract hooks: opening the
 * room, loading the avatar, avatar taps and long-press actions. The card is bound only when the
 * chat message carries a timMessage, while avatar, time and listeners are bound for every row.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.chat.message.OtherShareLiveRedPacketMessage
import app.im.databinding.LiveMessageBaseBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * im 直播间分享红包消息
 */
abstract class RedEnvelopeShareItem : BindingItemAdapter<OtherShareLiveRedPacketMessage, LiveMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_red_envelope_share_other

    override fun bindItem(
        itemDataBinding: LiveMessageBaseBinding,
        itemData: OtherShareLiveRedPacketMessage,
        position: Int
    ) {
        val message = itemData.chatMessage
        // When timMessage is null, this block is skipped and the card views are not touched here.
        message.timMessage?.let { msg ->
            itemDataBinding.run {
                MessageViewHelper.bindLiveRoomCard(
                    msg,
                    liveCover,
                    ownerNameText,
                    messageText,
                    contentLayout
                ) {
                    // bindLiveRoomCard hands back a String, which is forwarded unchanged as the
                    // live id.
                    onLiveClick(it)
                }
            }
        }
        itemDataBinding.run {
            bindAvatar(message, avatar)
            MessageViewHelper.bindTime(message, timeText)
            avatar.clickJitter {
                // A null sender or a sender that is not a number parses to null, and intOrDefault
                // still turns that into an Int for the hook.
                onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
            }
            contentLayout.setOnLongClickListener {
                // onMessageLongClick runs from the dialog callback, not from the long press
                // itself, using the position captured at bind time.
                MessageViewHelper.showVoiceOptionDialog(contentLayout.context) {
                    onMessageLongClick(message, position)
                }
                // Returning true marks the long press as consumed.
                true
            }
        }
    }

    abstract fun onLiveClick(liveId: String)
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)
    abstract fun onAvatarClick(uid: Int)
    abstract fun onMessageLongClick(message: ChatMessage, position: Int)
}
