/*
 * Sets a row's text from the custom "content" string of its message. If an "attatched" JSON object
 * is present, a line of labels is appended. Whether the labels come from otherIduet or userIduet
 * depends on isSelf. The text view is hidden when the result is blank, and a row with no
 * timMessage is not bound.
 */
package im.chat.item

import app.im.TimManager
import app.im.databinding.ItemTextBinding
import app.chat.message.SameTagMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.setVisibleOrGone
import com.google.gson.Gson
import me.zennerel.im.R
import me.zennerel.model.data.user.RelationshipResult

/**
 * 消息内容Item
 *
 */
class ContentItem : BindingItemAdapter<SameTagMessage, ItemTextBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_content

    override fun bindItem(itemDataBinding: ItemTextBinding, itemData: SameTagMessage, position: Int) {
        val timMessage = itemData.chatMessage.timMessage
        timMessage?.run {
            var content = TimManager.getCustomString(this, "content")
            val attached = TimManager.getCustomJsonObject(this, "attatched")
            attached?.let {
                val data = Gson().fromJson(it.toString(), RelationshipResult.IduetBrief::class.java)
                // Messages sent by the current user show otherIduet, and others show userIduet.
                val labels = (if (isSelf) data.otherIduet else data.userIduet)
                // A newline is added only when both parts are non-empty. For example, content "hi"
                // with labels [a, b] gives "hi", a newline, then the formatted string holding
                // "a、b".
                val separator = if (content.isNotEmpty() && !labels.isNullOrEmpty()) "\n" else ""
                val iduetLabel = if (labels.isNullOrEmpty()) "" else
                    itemDataBinding.contentText.context.getString(R.string.im_chat_iduet_labels, labels.joinToString("、"))
                content += "$separator$iduetLabel"
            }
            itemDataBinding.contentText.text = content
            // This covers content that is blank and has no labels.
            itemDataBinding.contentText.setVisibleOrGone(content.isNotBlank())
        }
    }
}
