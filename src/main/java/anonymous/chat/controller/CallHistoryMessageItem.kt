/*
 * Shows a call-history entry from the local user as a text bubble with a call icon on its right,
 * the sender avatar and the time. A tap calls onLongPress. A long press opens a delete dialog, and
 * its confirmation goes to onMenuItemSelected.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OwnCallHistoryMessage
import app.im.databinding.SystemMessageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.setCompoundDrawablesRes
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMCallHistoryElem

abstract class CallHistoryMessageItem : BindingItemAdapter<OwnCallHistoryMessage, SystemMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_text_me

    override fun bindItem(itemDataBinding: SystemMessageBaseBinding, itemData: OwnCallHistoryMessage, position: Int) {
        // Any other element type returns before the text, avatar, time or listeners are set.
        val elem = itemData.value.elem as? IMCallHistoryElem ?: return

        itemDataBinding.textViewCompat.text = elem.content
        itemDataBinding.textViewCompat.setCompoundDrawablesRes(right = R.drawable.im_message_call_history_me)

        setSelfAvatar(itemDataBinding.avatar)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.textView)

        itemDataBinding.textViewCompat.clickJitter {
            onLongPress()
        }

        itemDataBinding.textViewCompat.setOnLongClickListener {
            MessageViewHelper.showDeleteDialog(itemDataBinding.textViewCompat.context) {
                onMenuItemSelected(itemData.value, position)
            }
            // True consumes the long press, so the tap action does not also run.
            true
        }
    }

    abstract fun onLongPress()

    abstract fun onMenuItemSelected(message: AnonymousChatMessage, position: Int)

    abstract fun setSelfAvatar(avatar: AvatarView)

}
