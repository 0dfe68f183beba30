/*
 * Binds an OwnUnknownMessage row with a fixed unknown-type string, the session user's avatar and
 * frame, and the message time. Avatar taps go to onItemClick, and a long press on the text opens
 * an option dialog whose selection is forwarded to onMessageAction with the message and position
 * captured at bind time; subclasses supply both callbacks.
 */
package im.chat.item

import android.view.View
import app.callstate.UserSession
import app.im.databinding.SystemMessageBaseBinding
import app.chat.message.OwnUnknownMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class UnknownMessageHolder : BindingItemAdapter<OwnUnknownMessage, SystemMessageBaseBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_text_me

    override fun bindItem(itemDataBinding: SystemMessageBaseBinding, itemData: OwnUnknownMessage, position: Int) {
        val message = itemData.value
        itemDataBinding.textViewCompat.text = itemDataBinding.textViewCompat.context.getString(R.string.im_message_unknown_type)
        // The avatar and frame are taken from UserSession, not from the message.
        itemDataBinding.avatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatar.setAvatarFrame(UserSession.currentAvatarFrame)
        itemDataBinding.avatar.clickJitter {
            onItemClick()
        }
        MessageViewHelper.bindTime(message, itemDataBinding.textView)
        // A new listener is attached on each bind, replacing the previous one, so the callback
        // carries this item's message and position.
        itemDataBinding.textViewCompat.setOnLongClickListener(UnknownMessageLongClickListener(itemDataBinding, message, this, itemData, position))
    }

    abstract fun onItemClick()

    abstract fun onMessageAction(message: ChatMessage, position: Int)

    class UnknownMessageLongClickListener(private val binding: SystemMessageBaseBinding,
                                          private val message: ChatMessage,
                                          private val holder: UnknownMessageHolder,
                                          itemData: OwnUnknownMessage,
                                          private val position: Int) : View.OnLongClickListener {

        override fun onLongClick(view: View): Boolean {
            val context = binding.textViewCompat.context
            MessageViewHelper.showVoiceOptionDialog(context,
                    selectType = {
                        holder.onMessageAction(message, position)
                    })
            // Returning true consumes the long press.
            return true
        }
    }

}
