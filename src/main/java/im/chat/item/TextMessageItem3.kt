/*
 * Binds the sender's own call-history row. bindCallHistory renders the IM message into
 * textViewCompat with the flag true. A tap calls onItemClick, an avatar tap calls onAvatarClick,
 * and a long press opens a dialog that can only lead to onDelete. There is no resend or revoke
 * path for this row.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnCallHistoryMessage
import app.im.databinding.SystemMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class TextMessageItem3 : BindingItemAdapter<OwnCallHistoryMessage, SystemMessageBaseBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_text_me

    override fun getLayoutId(): Int = layoutRes

    abstract fun onDelete(chatMessage: ChatMessage, position: Int)
    abstract fun onAvatarClick()
    abstract fun onItemClick()

    override fun bindItem(itemDataBinding: SystemMessageBaseBinding, itemData: OwnCallHistoryMessage, position: Int) {
        val chatMessage = itemData.chatMessage
        // Without an IM payload, no call text is rendered, but avatar, time and listeners are
        // still set.
        chatMessage.timMessage?.let {
            MessageViewHelper.instance.bindCallHistory(it, itemDataBinding.textViewCompat, true)
        }

        // 头像
        itemDataBinding.avatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatar.setAvatarFrame(UserSession.currentAvatarFrame)
        itemDataBinding.avatar.clickJitter { onAvatarClick() }

        // 消息时间
        MessageViewHelper.instance.bindTime(chatMessage, itemDataBinding.textView)

        // 点击消息事件
        itemDataBinding.textViewCompat.clickJitter {
            onItemClick()
        }

        itemDataBinding.textViewCompat.setOnLongClickListener {
            // No revoke flag is passed, and the callback ignores the returned code, so any choice
            // the dialog reports calls onDelete.
            MessageViewHelper.instance.showVoiceOptionDialog(itemDataBinding.textViewCompat.context) {
                onDelete(chatMessage, position)
            }
            // Returning true consumes the long press so the tap handler on textViewCompat does not
            // also run.
            return@setOnLongClickListener true
        }
    }
}
