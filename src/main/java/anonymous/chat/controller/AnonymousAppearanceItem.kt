/*
 * Binds a chat row that shows the other side's appearance photo from an IMAppearanceElem message.
 * Subclasses supply the avatar, whether the hint shows, and every click action through abstract
 * hooks. bindItem fills the views. It sends a background tap to onBgClick, and a long press opens
 * a delete dialog whose callback calls onItemLongClick. bindSendHint can show a hint line where
 * only one substring is tappable, and a tap there goes to onHintClick.
 */
package anonymous.chat.controller

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import app.callstate.Core
import app.chat.message.variant.OtherAppearanceMessage
import app.im.databinding.ItemAvatarBaseBinding
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMAppearanceElem

/**
 * 外貌
 */

abstract class AnonymousAppearanceItem : BindingItemAdapter<OtherAppearanceMessage, ItemAvatarBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_appearance_other

    override fun bindItem(itemDataBinding: ItemAvatarBaseBinding, itemData: OtherAppearanceMessage, position: Int) {
        // A message whose elem is not an IMAppearanceElem returns here, so none of the views below
        // get bound or wired.
        val value = itemData.value.elem as? IMAppearanceElem ?: return
        bindAvatar(itemData.value, itemDataBinding.avatar)
        // Shows the appearance photo URL from the message; avatar is left to the subclass.
        itemDataBinding.avatarReal.setAvatar(value.url)
        bindSendHint(itemDataBinding.sendHintText)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
        itemDataBinding.background.clickJitter {
            onBgClick()
        }
        // Returning true consumes the long press. onItemLongClick runs only from the dialog's
        // callback, not directly on the press.
        itemDataBinding.background.setOnLongClickListener {
            MessageViewHelper.showDeleteDialog(itemDataBinding.root.context) {
                onItemLongClick(itemData.value, position)
            }
            true
        }
    }

    abstract fun bindAvatar(itemData: AnonymousChatMessage, avatarView: AvatarView)
    abstract fun onItemLongClick(itemData: AnonymousChatMessage, position: Int)

    fun bindSendHint(view: TextView) {
        if (isHintHidden()) {
            view.setVisibleOrGone(false)
            return
        }
        view.setVisibleOrGone(true)
        // The span colours its text with c18 and removes the default underline, so only the
        // tappable words stand out.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onHintClick()
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(Core.appContext, R.color.zennerel_color_c18)
                textPaint.isUnderlineText = false
            }
        }
        val sp = SpannableStringBuilder(Core.contextStr.getString(
                R.string.im_anonymous_conversation_appearance_to_appearance))
        val clickText = Core.contextStr.getString(
                R.string.im_anonymous_conversation_appearance_to_appearance_click)
        // Only the first occurrence of the click string in the full hint gets the span. For
        // example, a match at index 5 with length 3 covers indices 5 to 7.
        val wordStart = sp.indexOf(clickText)
        val wordLength = clickText.length
        sp.setSpan(clickableSpan, wordStart, wordStart + wordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = sp
        // LinkMovementMethod forwards touches on the TextView to the ClickableSpan; without it
        // onHintClick would never fire.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    abstract fun isHintHidden(): Boolean
    abstract fun onHintClick()
    abstract fun onBgClick()
}
