/*
 * Binds an outgoing message whose type cannot be displayed: the bubble shows a fixed unknown-type
 * string instead of content, alongside the user's avatar, a time label and a long-press delete
 * listener. It reuses the self text layout and binding, but unlike SelfTextMessageItem it sets no
 * send-status icon and offers no resend.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.im.databinding.SystemMessageBaseBinding
import app.chat.message.variant.OwnUnknownMessage
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage

abstract class UnknownMessageItem: BindingItemAdapter<OwnUnknownMessage,SystemMessageBaseBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_text_me

    override fun getLayoutId(): Int = layoutRes

    override fun bindItem(
        itemDataBinding: SystemMessageBaseBinding,
        itemData: OwnUnknownMessage,
        position: Int
    ) {
        val unknownMessage = itemData.value
        itemDataBinding.textViewCompat.text = itemDataBinding.textViewCompat.context.getString(R.string.im_message_unknown_type)
        setSelfAvatar(itemDataBinding.avatar)
        MessageViewHelper.showMessageTime(unknownMessage, itemDataBinding.textView)
        itemDataBinding.textViewCompat.setOnLongClickListener(
            UnknownLongClickListener(itemDataBinding, unknownMessage, this, itemData, position)
        )
    }

    abstract fun setSelfAvatar(avatar: AvatarView)
    abstract fun onMessageLongClick(message: AnonymousChatMessage, position: Int)
}
