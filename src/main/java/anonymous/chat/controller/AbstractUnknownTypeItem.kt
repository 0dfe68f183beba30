/*
 * Renders a received message of an unrecognized type in the same text layout and binding used by
 * AbstractTextItem. Instead of message content it shows a fixed unknown-type string, and it binds
 * the time, the avatar and long-press deletion.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherUnknownMessage
import app.im.databinding.ReceiveTextMessageBaseBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage

abstract class AbstractUnknownTypeItem :
    BindingItemAdapter<OtherUnknownMessage, ReceiveTextMessageBaseBinding>() {
    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_other

    /**
     * Unlike the text item, nothing is cast here, so every message of this variant is bound
     * whatever its element holds.
     */
    override fun bindItem(itemDataBinding: ReceiveTextMessageBaseBinding, itemData: OtherUnknownMessage, position: Int) {
        with(itemDataBinding) {
            val msg = itemData.value
            contentText.run {
                text = contentText.context.getString(R.string.im_message_unknown_type)
            }
            bindAvatar(msg, itemDataBinding.avatarView)

            timeText.run {
                MessageViewHelper.showMessageTime(msg, this)
            }
            // Deletion still goes through the confirmation dialog, so unknown messages can be
            // removed the same way as text ones.
            contentText.setOnLongClickListener {
                MessageViewHelper.showDeleteDialog(contentText.context) {
                    onItemLongClick(msg, position)
                }
                true
            }
        }
    }

    abstract fun onItemLongClick(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatar: AvatarView)
}
