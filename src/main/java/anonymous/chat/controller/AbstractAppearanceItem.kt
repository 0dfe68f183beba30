/*
 * Binds one of the user's own appearance messages into a chat row. The row shows the user's avatar
 * through the subclass, the target avatar from the element's URL, and the time and send status.
 * Click, long-press and resend events are routed to abstract hooks, so subclasses supply the
 * avatar loading and every action while this class only connects views to them.
 */
package anonymous.chat.controller

import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OwnAppearanceMessage
import app.im.databinding.BaseAvatarBinding
import app.ui.util.clickJitter
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMAppearanceElem

abstract class AbstractAppearanceItem : BindingItemAdapter<OwnAppearanceMessage, BaseAvatarBinding>() {
    override fun getLayoutId(): Int = R.layout.im_item_chat_message_appearance_me

    override fun bindItem(itemDataBinding: BaseAvatarBinding, itemData: OwnAppearanceMessage, position: Int) {
        // Returns before touching any view when the element is not an IMAppearanceElem, so such a
        // row keeps whatever its views already held.
        val elem = itemData.value.elem as? IMAppearanceElem ?: return
        with(itemDataBinding) {
            setSelfAvatar(avatarView = avatarView)
            targetAvatarView.setAvatar(elem.url)

            MessageViewHelper.showMessageTime(itemData.value, timeText)
            MessageViewHelper.bindSendStatusIcon(itemData.value, resendIcon) {
                onResend(itemData.value, position)
            }

            bgView.clickJitter { onBackgroundClick() }
            bgView.setOnLongClickListener {
                // Deletion runs only from the dialog's callback, so the long press alone never
                // calls onItemLongClick.
                MessageViewHelper.showDeleteDialog(itemDataBinding.root.context) {
                    onItemLongClick(itemData.value, position)
                }
                true
            }
        }
    }

    abstract fun setSelfAvatar(avatarView: AvatarView)

    abstract fun onItemLongClick(message: AnonymousChatMessage, position: Int)

    abstract fun onResend(message: AnonymousChatMessage, position: Int)

    abstract fun onBackgroundClick()
}
