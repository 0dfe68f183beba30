/*
 * Binds a received red-envelope message by handing the element, the underlying message and the
 * row's views to MessageViewHelper.bindRedEnvelope with isMe false. The helper's click callback
 * passes a status Int, which is forwarded with the position and message to onEnvelopeClick, again
 * marked as not the user's own transaction. The avatar, time and long-press deletion are bound
 * after the envelope itself.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherRedPacketMessage
import app.im.databinding.ChatNoticeBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMRedEnvelopeElem

abstract class AbstractRedEnvelopeItem :
    BindingItemAdapter<OtherRedPacketMessage, ChatNoticeBinding>() {
    override fun getLayoutId(): Int = R.layout.im_item_chat_message_red_envelope_other

    override fun bindItem(itemDataBinding: ChatNoticeBinding, itemData: OtherRedPacketMessage, position: Int) {
        val elem = itemData.value.elem as? IMRedEnvelopeElem ?: return
        // Both the red-envelope element and the raw IMMessage are required; if either is missing,
        // nothing in the row is bound.
        val msg = itemData.value.msg ?: return
        with(itemDataBinding) {
            MessageViewHelper.bindRedEnvelope(
                elem = elem,
                message = msg,
                isMe = false,
                tvContent = contentText,
                ivIcon = iconImage,
                tvStatus = statusText,
                tvType = typeText,
                llRedEnvelope = contentLayout
            ) {
                // it is the status value the helper passes to this callback; false matches the
                // isMe flag given above.
                onEnvelopeClick(it, position, msg, false)
            }
            bindAvatar(itemData.value, avatarView)

            MessageViewHelper.showMessageTime(itemData.value, timeText)
            // Returning true consumes the long press, so contentLayout's click does not also fire.
            contentLayout.setOnLongClickListener {
                MessageViewHelper.showDeleteDialog(contentLayout.context) { onItemLongClick(itemData.value, position) }
                true
            }
        }
    }

    abstract fun onEnvelopeClick(status: Int, position: Int, message: IMMessage, isMyTransaction: Boolean)

    abstract fun onItemLongClick(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatar: AvatarView)
}
