/*
 * Binds an outgoing text message into the shared binding: the text content, the current user's
 * avatar, a time label, a send-status icon whose callback resends, and a long-press listener that
 * leads to deletion. Subclasses supply the avatar loading, the long-press handling and the resend,
 * so this adapter only wires views to those three hooks.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.im.databinding.SystemMessageBaseBinding
import app.chat.message.variant.OwnTextMessage
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMTextElem

abstract class SelfTextMessageItem: BindingItemAdapter<OwnTextMessage, SystemMessageBaseBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_text_me

    override fun getLayoutId(): Int = layoutRes

    override fun bindItem(
        itemDataBinding: SystemMessageBaseBinding,
        itemData: OwnTextMessage,
        position: Int
    ) {
        val tiElem = itemData.value.elem
        // Messages whose element is not an IMTextElem return here and leave every view of the row
        // as it was.
        if (tiElem !is IMTextElem) {
            return
        }
        itemDataBinding.textViewCompat.setTextCompat(tiElem.content)
        setSelfAvatar(itemDataBinding.avatar)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.textView)
        MessageViewHelper.bindSendStatusIcon(itemData.value, itemDataBinding.imageView) {
            resend(itemData.value, position)
        }
        // A new listener is made on each bind so it captures this row's message and position.
        itemDataBinding.textViewCompat.setOnLongClickListener(
            SelfTextLongClickListener(itemDataBinding, this, itemData, position)
        )
    }

    abstract fun setSelfAvatar(avatar: AvatarView)
    abstract fun onMessageLongClick(message: AnonymousChatMessage, position: Int)
    abstract fun resend(message: AnonymousChatMessage, position: Int)
}
