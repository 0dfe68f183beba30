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
        // Title, content and icon are bound only when a TIM message is attached.
        message.timMessage?.apply {
            MessageViewHelper.bindCardMessage(
                    this,
                    itemDataBinding.tvTitle,
                    itemDataBinding.tvContent,
                    itemDataBinding.ivIcon,
                    itemDataBinding.llContent) {
                onLinkClick(it)
            }
        }

        // Own-side row, so the avatar always comes from the current session.
        itemDataBinding.ivAvatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.ivAvatar.setAvatarFrame(UserSession.currentAvatarFrame)
        itemDataBinding.ivAvatar.clickJitter {
            onItemClick()
        }
        MessageViewHelper.bindTime(message, itemDataBinding.tvTime)
        // The resend callback passes the position captured at this bind.
        MessageViewHelper.bindSendStatusIcon(message, itemDataBinding.ivResend) {
            onResendClick(message, position)
        }
    }

    abstract fun onLinkClick(url: String)

    abstract fun onResendClick(message: ChatMessage, position: Int)

    abstract fun onItemClick()
}
