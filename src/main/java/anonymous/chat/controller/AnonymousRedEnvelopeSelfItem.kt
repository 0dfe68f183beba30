/*
 * Binds the current user's own red envelope message in the anonymous chat. The helper fills the
 * content views and reports a tap back as an Int, which is forwarded to openRedEnvelope with
 * isSelf set to true. The send status, time, avatar and long-press deletion are bound next, each
 * delegating to an abstract hook.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OwnRedPacketMessage
import app.im.databinding.ChatMessageBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMRedEnvelopeElem

abstract class AnonymousRedEnvelopeSelfItem : BindingItemAdapter<OwnRedPacketMessage, ChatMessageBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_red_envelope_me

    override fun bindItem(itemDataBinding: ChatMessageBinding, itemData: OwnRedPacketMessage, position: Int) {
        val helper = MessageViewHelper
        // Both the red envelope element and the raw msg are required, and if either is missing the
        // row is left unbound.
        val elem = itemData.value.elem as? IMRedEnvelopeElem ?: return
        val message = itemData.value.msg ?: return
        helper.bindRedEnvelope(elem, message, true, itemDataBinding.contentText, itemDataBinding.iconImage,
                null, itemDataBinding.typeText, itemDataBinding.contentLayout) {
            openRedEnvelope(it, position, message, true)
        }
        setSelfAvatar(itemDataBinding.avatarView)
        helper.showMessageTime(itemData.value, itemDataBinding.timeText)
        // Unlike the image rows, send status here uses bindSendStatusIcon, which takes only an
        // icon and no progress view.
        helper.bindSendStatusIcon(itemData.value, itemDataBinding.resendIcon) {
            resendMessage(itemData.value, position)
        }
        itemDataBinding.contentLayout.setOnLongClickListener {
            helper.showDeleteDialog(itemDataBinding.contentLayout.context) {
                deleteMessage(itemData.value, position)
            }
            true
        }
    }

    abstract fun setSelfAvatar(avatar: AvatarView)

    abstract fun resendMessage(message: AnonymousChatMessage, position: Int)

    abstract fun deleteMessage(message: AnonymousChatMessage, position: Int)

    abstract fun openRedEnvelope(data: Int, position: Int, message: IMMessage, isSelf: Boolean)
}
