/*
 * Binds a received web card message into a BaseChatIconBinding row.
 * MessageViewHelper.bindCardMessage fills the title, content, icon and container from the
 * timMessage and reports link taps as a String. Avatar and time are bound for every row, but the
 * card is bound only when a timMessage exists. Unlike the other items here, no long-press listener
 * is set.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.chat.message.OtherWebViewMessage
import app.im.databinding.BaseChatIconBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage

/**
 * im web 嵌套消息
 */
abstract class WebMessageItem : BindingItemAdapter<OtherWebViewMessage, BaseChatIconBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_web_other

    override fun bindItem(
        itemDataBinding: BaseChatIconBinding,
        itemData: OtherWebViewMessage,
        position: Int
    ) {
        val message = itemData.chatMessage
        message.timMessage?.let { msg ->
            itemDataBinding.run {
                MessageViewHelper.bindCardMessage(
                    msg,
                    titleText,
                    contentText,
                    iconImage,
                    contentLayout
                ) {
                    // The String from bindCardMessage is passed on as the url.
                    onLinkClick(it)
                }
            }
        }
        itemDataBinding.run {
            bindAvatar(message, avatarView)
            MessageViewHelper.bindTime(message, timeText)
            avatarView.clickJitter {
                // The sender id string goes through toIntOrNull. When it is null or not numeric,
                // intOrDefault supplies the Int given to onAvatarClick.
                onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault())
            }
        }
    }

    abstract fun onAvatarClick(uid: Int)
    abstract fun onLinkClick(url: String)
    abstract fun bindAvatar(message: ChatMessage, avatar: AvatarView)
}
