/*
 * Binds an incoming call-history message as a text row. It shows the call content with a call icon
 * on the right, plus the avatar and time. A tap goes to onContentClick and a long press offers
 * deletion through onMessageAction. Only IMCallHistoryElem elements are shown; any other element
 * makes bindItem return early without touching the views.
 */
package anonymous.chat.controller

import android.view.View
import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OtherCallHistoryMessage
import app.im.databinding.ReceiveTextMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.setCompoundDrawablesRes
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMCallHistoryElem

abstract class TextMessageItem : BindingItemAdapter<OtherCallHistoryMessage, ReceiveTextMessageBaseBinding>() {
    override fun getLayoutId() = R.layout.im_item_chat_message_text_other

    override fun bindItem(itemDataBinding: ReceiveTextMessageBaseBinding, itemData: OtherCallHistoryMessage, position: Int) {
        val elem = itemData.value.elem as? IMCallHistoryElem ?: return
        itemDataBinding.contentText.text = elem.content
        // Only the right-side drawable is given, marking the text as a call record.
        itemDataBinding.contentText.setCompoundDrawablesRes(right = R.drawable.im_message_call_history_other)
        bindAvatar(itemData.value, itemDataBinding.avatarView)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
        // The tap carries no message or position, so onContentClick cannot tell which row was
        // tapped.
        itemDataBinding.contentText.clickJitter {
            onContentClick()
        }
        // Each bind installs a new listener holding this bind's message and position, replacing
        // any earlier one.
        itemDataBinding.contentText.setOnLongClickListener(TextLongClickListener(itemDataBinding, this, itemData, position))
    }

    private class TextLongClickListener(private val binding: ReceiveTextMessageBaseBinding,
                                        private val owner: TextMessageItem,
                                        private val itemData: OtherCallHistoryMessage,
                                        private val position: Int) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            MessageViewHelper.showDeleteDialog(binding.contentText.context) {
                owner.onMessageAction(itemData.value, position)
            }
            // Returning true consumes the long press, so the tap handler is not run as well.
            return true
        }
    }

    abstract fun onMessageAction(message: AnonymousChatMessage, position: Int)

    abstract fun bindAvatar(message: AnonymousChatMessage, avatarView: AvatarView)

    /**
     * Called with no arguments on every tap of the content text.
     */
    abstract fun onContentClick()
}
