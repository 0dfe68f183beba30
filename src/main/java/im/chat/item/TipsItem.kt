/*
 * Binds a tip row whose first element is a TIMCustomElem with a JSON payload. The "content" field
 * becomes the tip text, and "style" decides whether a compound drawable is shown. The time is then
 * bound into cancelText. If the JSON is malformed, the method returns before binding the time. A
 * row whose first element is not a custom element is not bound.
 */
package im.chat.item

import app.im.databinding.TipsBaseBinding
import app.chat.message.TipsMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.setCompoundDrawablesRes
import com.tencent.imsdk.TIMCustomElem
import me.zennerel.im.R
import org.json.JSONException
import org.json.JSONObject

/**
 * 提示Item
 *
 */
class TipsItem : BindingItemAdapter<TipsMessage, TipsBaseBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_tips

    override fun bindItem(itemDataBinding: TipsBaseBinding, itemData: TipsMessage, position: Int) {
        val message = itemData.chatMessage
        val tips: String
        val timMessage = message.timMessage
        val element = timMessage?.getElement(0)
        if (element is TIMCustomElem) {
            val content = element.data.toString(Charsets.UTF_8)
            try {
                val custom = JSONObject(content)
                tips = custom.optString("content")
                // Only style 4 gets the drawable. Any other value, including a missing style that
                // optInt reads as 0, takes the else branch.
                if (custom.optInt("style") == 4) {
                    itemDataBinding.tipsText.setCompoundDrawablesRes(R.drawable.im_message_red_envelope_span)
                } else {
                    // Clearing the drawables keeps a recycled row from showing the drawable of an
                    // earlier style 4 tip.
                    itemDataBinding.tipsText.setCompoundDrawables(null, null, null, null)
                }
                itemDataBinding.tipsText.text = tips
            } catch (e: JSONException) {
                return
            }
            val h = MessageViewHelper
            // The time text goes into cancelText, so a recycled row keeps its old time when
            // parsing fails.
            h.bindTime(message, itemDataBinding.cancelText)
        }
    }
}
