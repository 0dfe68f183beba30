/*
 * Handles a long press on the current user's text message by opening MessageViewHelper's delete
 * dialog, whose callback passes the wrapped message and its list position back to the owning
 * SelfTextMessageItem.
 */
package anonymous.chat.controller

import android.view.View
import app.im.databinding.SystemMessageBaseBinding
import app.chat.message.variant.OwnTextMessage

class SelfTextLongClickListener(private val itemDataBinding: SystemMessageBaseBinding, private val owner: SelfTextMessageItem
        , private val itemData: OwnTextMessage, private val position: Int
):View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        MessageViewHelper.showDeleteDialog(itemDataBinding.root.context) {
            owner.onMessageLongClick(itemData.value, position)
        }
        // Returning true consumes the long press.
        return true
    }
}
