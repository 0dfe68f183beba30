/*
 * Binds an OwnWebViewMessage row: card title, content and icon from the underlying message, plus
 * the session user's avatar, the time and the send status. Link taps, avatar taps and resend taps
 * are routed to the abstract callbacks a subclass implements.
 */
package im.chat.item

import app.callstate.UserSession
import app.im.databinding.BaseChatItemBinding
import app.chat.message.OwnWebViewMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

abstract class WebMessageHolder : BindingItemAdapter<OwnWebViewMessage, BaseChatItemBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_web_me

    override fun bindItem(itemDataBinding: BaseChatItemBinding, itemData: OwnWebViewMessage, position: Int) {
        val message = itemData.value
        // A missing underlying message skips card binding, leaving those views as previously
        // bound.
        message.timMessage?.apply {
            MessageViewHelper.bindCardMessage(
                    this,
                    itemDataBinding.titleText,
                    itemDataBinding.contentText,
                    itemDataBinding.iconImage,
                    itemDataBinding.contentLayout) {
                onLinkClick(it)
            }
        }

        itemDataBinding.avatarView.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.avatarView.setAvatarFrame(UserSession.currentAvatarFrame)
        itemDataBinding.avatarView.clickJitter {
            onItemClick()
        }
        MessageViewHelper.bindTime(message, itemDataBinding.timeText)
        // The resend callback receives the message and position captured in this bind.
        MessageViewHelper.bindSendStatusIcon(message, itemDataBinding.resendIcon) {
            onResendClick(message, position)
        }
    }

    abstract fun onLinkClick(url: String)

    abstract fun onResendClick(message: ChatMessage, position: Int)

    abstract fun onItemClick()
}
