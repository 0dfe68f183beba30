/*
 * Binds a tips row: it picks an icon and a text from the element's style and then shows the
 * message time. For styles 10003 and 10004 the text becomes a fixed string resource in which a
 * link phrase is made clickable, and a tap on that phrase calls the subclass's onTipLinkClick
 * hook.
 */
package anonymous.chat.controller

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.album.ui.BindingItemAdapter
import app.ui.util.booleanOrDefault
import app.ui.util.isSelf
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setTextColorRes
import app.callstate.Core
import app.im.databinding.TipsBaseBinding
import app.chat.message.variant.TipsMessage
import me.zennerel.im.R
import me.zennerel.model.data.im.IMTipsElem

abstract class TipsMessageItem : BindingItemAdapter<TipsMessage, TipsBaseBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_tips

    override fun getLayoutId(): Int = layoutRes

    override fun bindItem(itemDataBinding: TipsBaseBinding, itemData: TipsMessage, position: Int) {
        val tipsElem = itemData.value.elem
        if (tipsElem !is IMTipsElem) {
            return
        }
        // style 4 tips carry the red envelope icon
        if (tipsElem.style == 4) {
            itemDataBinding.tipsText.setCompoundDrawablesRes(R.drawable.im_message_red_envelope_span)
        } else {
            // Every style other than 4 goes through this call as well, so the icon is set on each
            // bind and not only when the envelope is wanted.
            itemDataBinding.tipsText.setCompoundDrawablesRes()
        }
        when (tipsElem.style) {
            // text depends on whether the message was sent by the current user
            5 ->  itemDataBinding.tipsText.setText(if (itemData.value.msg?.isSelf().booleanOrDefault()) tipsElem.content else tipsElem.otherContent)
            // These two styles ignore the element's content and show a string resource chosen in
            // setClickableTip, drawn in colour c7 outside the link.
            10003, 10004 -> {
                itemDataBinding.tipsText.setTextColorRes(R.color.zennerel_color_c7)
                itemDataBinding.tipsText.setClickableTip(tipsElem.style)
            }
            else ->  itemDataBinding.tipsText.text = tipsElem.content
        }
        MessageViewHelper.showMessageTime(itemData.value,itemDataBinding.cancelText)
    }

    /**
     * Picks the string for 10003 and the other one for any other style (here only 10004), finds
     * the click phrase in it with indexOf, and wraps that phrase in a ClickableSpan drawn in c18
     * without an underline.
     */
    private fun TextView.setClickableTip(style: Int) {
        val clickTag = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onTipLinkClick()
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(Core.context, R.color.zennerel_color_c18)
                textPaint.isUnderlineText = false
            }
        }
        val linkResId = if (style == 10003) R.string.im_anonymous_conversation_appearance_to_appearance_3
                else R.string.im_anonymous_conversation_appearance_to_appearance_11
        val tips = Core.contextStr.getString(linkResId)
        val span = SpannableStringBuilder(tips)
        val link = Core.contextStr.getString(R.string.im_anonymous_conversation_appearance_to_appearance_click_1)
        // The span covers exactly the phrase: a phrase of length 4 found at index 12 spans 12 to
        // 16, and the exclusive flags stop it growing when text is inserted at either end.
        val index = span.indexOf(link)
        span.setSpan(clickTag, index, index + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        text = span
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the span
        // is drawn but never fires.
        movementMethod = LinkMovementMethod.getInstance()
    }
    /**
     * Called on a tap of the link phrase; subclasses decide what it leads to.
     */
    abstract fun onTipLinkClick()

}
