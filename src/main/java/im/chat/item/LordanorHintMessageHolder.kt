/*
 * Binds a two-line hint row from a chat message along one of two paths. When the message carries
 * parsed lordanor data, the title gets a fixed icon, no background, and text chosen by
 * getHintStringRes from the message type and the viewer's role. Otherwise the first element of the
 * underlying message, if it is a custom element, supplies JSON with seller and buyer texts shown
 * beside a coin icon. The title view's tag, keyed by the layout id, carries the original
 * background between the two paths.
 */
package im.chat.item

import android.graphics.drawable.Drawable

import app.callstate.UserSession
import app.im.databinding.BaseTwoTextBinding
import app.chat.message.LordanorHintMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.booleanOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.stringOrDefault
import com.tencent.imsdk.TIMCustomElem
import me.zennerel.im.R
import org.json.JSONException
import org.json.JSONObject

abstract class LordanorHintMessageHolder : BindingItemAdapter<LordanorHintMessage, BaseTwoTextBinding>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_palymate_hint

    override fun bindItem(itemDataBinding: BaseTwoTextBinding, itemData: LordanorHintMessage, position: Int) {
        val message = itemData.value

        val lordanorMessage = message.lordanorMessage
        // Parsed lordanor data takes precedence, and the raw custom element is read only when it
        // is absent.
        if (lordanorMessage != null) {
            // The original background is saved only on the first pass through this branch, so the
            // null set below is never stored over it and a later bind through the else branch can
            // put it back.
            if (itemDataBinding.titleText.getTag(R.layout.im_item_chat_message_palymate_hint) == null) {
                itemDataBinding.titleText.setTag(R.layout.im_item_chat_message_palymate_hint, itemDataBinding.titleText.background)
            }
            itemDataBinding.titleText.background = null
            MessageViewHelper.bindTime(message, itemDataBinding.subtitleText)
            itemDataBinding.titleText.setCompoundDrawablesRes(R.drawable.im_chat_lordanor_hint)
            // isBuyer compares the order's buyerId with the signed-in user, while isSelf comes
            // from the underlying message, with booleanOrDefault covering a missing one.
            itemDataBinding.titleText.text = itemDataBinding.titleText.context.getString(
                    getHintStringRes(lordanorMessage.msgType,
                            lordanorMessage.buyerId == UserSession.currentUserId,
                            message.timMessage?.isSelf.booleanOrDefault()))
        } else {
            // A custom element carries the seller and buyer hint texts as JSON
            (itemDataBinding.titleText.getTag(R.layout.im_item_chat_message_palymate_hint) as? Drawable)?.let {
                // Puts back the background saved by the parsed branch; if that branch never ran on
                // this view, the tag is empty and nothing changes.
                itemDataBinding.titleText.background = it
            }
            val timMessage = message.timMessage
            val element = timMessage?.getElement(0)
            // Only the first element is examined; a missing underlying message or any other
            // element type leaves title, icon and time as they were bound before.
            if (element != null && element is TIMCustomElem) {
                val data = element.data
                val jsonStr = String(data)
                // Malformed JSON returns before time, icon or text are set, so the row keeps its
                // earlier content apart from the restored background.
                val json = try {
                    JSONObject(jsonStr)
                } catch (e: JSONException) {
                    return
                }
                MessageViewHelper.bindTime(message, itemDataBinding.subtitleText)
                itemDataBinding.titleText.setCompoundDrawablesRes(R.drawable.im_chat_lordanor_hint_coin)
                // optInt yields 0 for a missing or non-numeric sellerId, so sellerContent is
                // picked only when the parsed id matches the current user, and buyerContent
                // otherwise.
                itemDataBinding.titleText.text = if (json.optInt("sellerId") == UserSession.currentUserId) {
                    json.optString("sellerContent").stringOrDefault()
                } else {
                    json.optString("buyerContent").stringOrDefault()
                }
            }
        }
    }

    // Maps a lordanor order message type to the hint text shown to buyer or provider
    fun getHintStringRes(type: Int, isBuyer: Boolean, isSelf: Boolean): Int {
        // Example: type 43 with isBuyer true gives im_lordanor_boss_chat_provider_timeout, and
        // with false the provider variant. Type 44 branches on isSelf rather than isBuyer; 46, 47,
        // 51, 52, 54 and 56 ignore both flags, and 54 returns the same string as 53 does for a
        // non-buyer. Any type outside 43 to 58 falls back to the string used for 51.
        return when (type) {
            43 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_provider_timeout
            } else {
                R.string.im_lordanor_provider_chat_provider_timeout
            }
            44 -> if (isSelf) {
                R.string.im_lordanor_provider_chat_self_cancel
            } else {
                R.string.im_lordanor_provider_chat_refund
            }
            45 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_refund
            } else {
                R.string.im_lordanor_provider_chat_refund_receive
            }
            46 -> R.string.im_lordanor_provider_chat_refund_success
            47 -> R.string.im_lordanor_provider_chat_reject_refund
            48 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_take_order
            } else {
                R.string.im_lordanor_provider_chat_take_order
            }
            49 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_request_start
            } else {
                R.string.im_lordanor_provider_chat_request_start
            }
            50 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_reject_request_start
            } else {
                R.string.im_lordanor_provider_chat_reject_request_start
            }
            51 -> R.string.im_lordanor_provider_chat_start
            52 -> R.string.im_lordanor_provider_chat_provider_completed
            53 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_completed
            } else {
                R.string.im_lordanor_provider_chat_completed
            }
            54 -> R.string.im_lordanor_provider_chat_completed
            55 -> if (isBuyer) {
                R.string.im_lordanor_boss_chat_reject_order
            } else {
                R.string.im_lordanor_provider_chat_reject_order
            }
            56 -> R.string.im_lordanor_provider_chat_start_allege
            57 -> if (isBuyer) {
                R.string.im_lordanor_boss_provider_chat_allege_success
            } else {
                R.string.im_lordanor_provider_chat_allege_success
            }
            58 -> if (isBuyer) {
                R.string.im_lordanor_boss_provider_chat_allege_failure
            } else {
                R.string.im_lordanor_provider_chat_allege_failure
            }
            else -> R.string.im_lordanor_provider_chat_start
        }
    }

}
