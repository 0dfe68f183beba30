/*
 * Fills one row from an OwnTextMessage and hands every user action back to the subclass through
 * the four abstract callbacks. MessageViewHelper supplies the time text, the send-status icon and
 * the long-press option dialog. The message text, avatar click, resend and the dialog choices are
 * all bound to the message and position given to bindItem.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnTextMessage
import app.im.databinding.SystemMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import com.tencent.imsdk.TIMTextElem
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * The user's own text message: content, own avatar, time, the resend icon of a failed send, and
 * delete or revoke on long press.
 */
abstract class OwnTextMessageItem : BindingItemAdapter<OwnTextMessage, SystemMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_me

    abstract fun onDelete(message: ChatMessage, position: Int)
    abstract fun onResend(message: ChatMessage, position: Int)
    abstract fun onRevoke(message: ChatMessage, position: Int)
    abstract fun onAvatarClick()

    override fun bindItem(itemDataBinding: SystemMessageBaseBinding, itemData: OwnTextMessage, position: Int) {
        val message = itemData.chatMessage
        // 42: the buyer's own order message, shown as the seller's copy is
        itemDataBinding.textViewCompat.setTextCompat(if (42 == message.messageType) itemDataBinding.root.context.getString(R.string.im_lordanor_chat_receive)
                else (message.timMessage?.getElement(0) as? TIMTextElem)?.text)
        // The avatar comes from the current session rather than the message, so it follows the
        // user's latest avatar on each bind.
        itemDataBinding.avatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatar.clickJitter { onAvatarClick() }
        MessageViewHelper.bindTime(message, itemDataBinding.textView)
        // The resend callback receives the message and the position this row was bound with.
        MessageViewHelper.bindSendStatusIcon(message, itemDataBinding.imageView) {
            onResend(message, position)
        }
        itemDataBinding.textViewCompat.setOnLongClickListener {
            // canRevoke decides whether revoke is offered. Choice 1 deletes, 2 revokes, and any
            // other value is ignored.
            MessageViewHelper.showVoiceOptionDialog(it.context, message.canRevoke()) { type ->
                when (type) {
                    1 -> onDelete(message, position)
                    2 -> onRevoke(message, position)
                }
            }
            // Returning true consumes the long press, so no normal click follows it.
            true
        }
    }
}
