/*
 * Binds a received text message: the element's content goes into contentText, then the time, the
 * avatar through the subclass, and a long press that asks for confirmation before calling
 * onItemLongClick.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherTextMessage
import app.im.databinding.ReceiveTextMessageBaseBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMTextElem

abstract class AbstractTextItem :
    BindingItemAdapter<OtherTextMessage, ReceiveTextMessageBaseBinding>() {
    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_other

    override fun bindItem(itemDataBinding: ReceiveTextMessageBaseBinding, itemData: OtherTextMessage, position: Int) {
        // A message whose element is not an IMTextElem returns before any view is set.
        val elem = itemData.value.elem as? IMTextElem ?: return
        with(itemDataBinding) {
            contentText.setTextCompat(elem.content)
            timeText.run {
                MessageViewHelper.showMessageTime(itemData.value, this)
            }
            bindAvatar(itemData.value, itemDataBinding.avatarView)
            // Only contentText carries the long press; returning true marks it handled, and
            // onItemLongClick runs only from the dialog's callback.
            contentText.setOnLongClickListener {
                MessageViewHelper.showDeleteDialog(itemDataBinding.root.context) {
                    onItemLongClick(itemData.value, position)
                }
                true
            }
        }
    }

    abstract fun onItemLongClick(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatar: AvatarView)
}
