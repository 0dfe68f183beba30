/*
 * Opens the delete dialog on a long press of an unknown-type outgoing message and hands the
 * message and its position to UnknownMessageItem's onMessageLongClick.
 */
package anonymous.chat.controller

import android.view.View
import app.im.databinding.SystemMessageBaseBinding
import app.chat.message.variant.OwnUnknownMessage
import me.zennerel.im.model.anonymous.AnonymousChatMessage

class UnknownLongClickListener(private val itemDataBinding: SystemMessageBaseBinding,
                               private val message: AnonymousChatMessage,
                               private val owner: UnknownMessageItem,
                               itemData: OwnUnknownMessage,
                               private val position: Int
):View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // The dialog takes its context from the bubble text view rather than the row root.
        MessageViewHelper.showDeleteDialog(itemDataBinding.textViewCompat.context) {
            owner.onMessageLongClick(message, position)
        }
        // Returning true consumes the long press.
        return true
    }
}
