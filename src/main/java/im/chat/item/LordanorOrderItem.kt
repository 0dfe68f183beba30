/*
 * Binds one order chat message into a SkillOrderBaseBinding row and forwards the row's taps to
 * abstract hooks that subclasses implement. bindItem reads the message's lordanor payload, fills
 * the time, skill name and state text, then uses msgType to choose between a refund or allege
 * notice and the full order card. getStateTextRes supplies the state string for each type.
 * commentFinishTag is compared with the message's customStr to decide whether the comment button
 * still submits.
 */
package im.chat.item

import app.album.ui.BindingItemAdapter
import app.chat.message.LordanorOrderMessage
import app.download.DateUtil
import app.im.databinding.SkillOrderBaseBinding
import app.ui.util.clickJitter
import app.ui.util.orDefault
import app.ui.util.load
import app.ui.util.setVisibleOrGone
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.lordanor.LordanorTimMessage

abstract class LordanorOrderItem : BindingItemAdapter<LordanorOrderMessage, SkillOrderBaseBinding>() {
    override fun getLayoutId(): Int = R.layout.im_item_chat_message_palymate_order

    /**
     * When a message's timMessage.customStr equals this value, the comment button shows the
     * finished label and tapping it does nothing.
     */
    val commentFinishTag = "commentFinish"

    abstract fun onOrderClick(orderId: String?)

    abstract fun onMessageClick(message: ChatMessage)

    abstract fun onMessageLongClick(message: ChatMessage, position: Int)

    /**
     * bindItem passes a callback that only relabels evaluateText as finished; it does not change
     * customStr.
     */
    abstract fun submitComment(message: ChatMessage, callback: () -> Unit)

    abstract fun onRefundClick(message: LordanorTimMessage)

    abstract fun onAllegeClick(message: LordanorTimMessage)

    /**
     * Five codes each map to their own string; 53 and every unlisted code, such as 0, both give
     * im_lordanor_chat_completed.
     */
    fun getStateTextRes(msgType: Int): Int = when (msgType) {
        47 ->
            R.string.im_lordanor_boss_provider_reject_refund

        56 ->
            R.string.im_lordanor_provider_boss_start_allege

        52 ->
            R.string.im_lordanor_chat_provider_completed

        53 ->
            R.string.im_lordanor_chat_completed

        54 ->
            R.string.im_lordanor_chat_timeout_completed

        else -> R.string.im_lordanor_chat_completed
    }

    override fun bindItem(
        itemDataBinding: SkillOrderBaseBinding,
        itemData: LordanorOrderMessage,
        position: Int
    ) {

        val message = itemData.chatMessage
        // Without a lordanor payload nothing in the row is bound.
        val lordanorMessage = message.lordanorMessage ?: return

        // run makes bindTime callable as a member of the shared MessageViewHelper instance.
        MessageViewHelper.instance.run {
            bindTime(message, itemDataBinding.timeText)

            itemDataBinding.skillNameText.text = lordanorMessage.skill?.skillName
            itemDataBinding.stateText.text = itemDataBinding.stateText.context.getString(
                getStateTextRes(
                    lordanorMessage.msgType
                )
            )

            // 47 and 56 show a refund / allege notice instead of the order card
            when (lordanorMessage.msgType) {
                // The notice layout hides the avatar and the comment button and turns subText into
                // a link that passes the payload to onRefundClick; orderId is formatted into the
                // notice text.
                47 -> {
                    itemDataBinding.avatarFrame.setVisibleOrGone(false)
                    itemDataBinding.evaluateText.setVisibleOrGone(false)
                    itemDataBinding.refundFailureText.setVisibleOrGone(true)
                    itemDataBinding.refundFailureText.text =
                        itemDataBinding.root.context.getString(R.string.im_lordanor_chat_refund_failure,lordanorMessage.orderId)
                    itemDataBinding.subText.text =
                        itemDataBinding.root.context.getString(R.string.im_lordanor_chat_allege)
                    itemDataBinding.subText.clickJitter {
                        onRefundClick(lordanorMessage)
                    }
                }

                // Same layout as 47, but with the allege strings, and the link calls
                // onAllegeClick.
                56 -> {
                    itemDataBinding.avatarFrame.setVisibleOrGone(false)
                    itemDataBinding.evaluateText.setVisibleOrGone(false)
                    itemDataBinding.refundFailureText.setVisibleOrGone(true)
                    itemDataBinding.refundFailureText.text =
                        itemDataBinding.root.context.getString(R.string.im_lordanor_chat_start_allege,lordanorMessage.orderId)
                    itemDataBinding.subText.text =
                        itemDataBinding.root.context.getString(R.string.im_lordanor_chat_allege_handle)
                    itemDataBinding.subText.clickJitter {
                        onAllegeClick(lordanorMessage)
                    }
                }

                else -> {
                    // The order card shows the avatar frame and hides the notice text that the
                    // other two branches show.
                    itemDataBinding.avatarFrame.setVisibleOrGone(true)
                    itemDataBinding.refundFailureText.setVisibleOrGone(false)
                    // Type 52 is the only card type without a comment button.
                    if(52 != lordanorMessage.msgType)
                        itemDataBinding.evaluateText.setVisibleOrGone(true)
                    else
                        itemDataBinding.evaluateText.setVisibleOrGone(false)

                    // With no skill or no image, load is not called and skillAvatar keeps whatever
                    // it already shows.
                    lordanorMessage.skill?.skillImage?.let {
                        itemDataBinding.skillAvatar.load(it)
                    }
                    // createTime is multiplied by 1000L to turn seconds into milliseconds for
                    // DateUtil, so 60 becomes 60000, and the Long literal makes the product a
                    // Long.
                    itemDataBinding.lordanorTitleText.text =
                        itemDataBinding.root.context.getString(
                            R.string.im_lordanor_chat_create_time,
                            DateUtil.formatDateOnly(lordanorMessage.createTime * 1000L)
                        )
                    // The price is the unit price times the quantity, so a unit price of 30 and a
                    // quantity of 2 show 60; a missing skill or price uses orDefault()'s value.
                    itemDataBinding.lordanorHintText.text =
                        itemDataBinding.root.context.getString(
                            R.string.im_lordanor_chat_order_price,
                            (lordanorMessage.skill?.unitPrice.orDefault() * lordanorMessage.quantity)
                        )
                    itemDataBinding.subText.text = itemDataBinding.root.context.getString(
                        R.string.im_lordanor_chat_anther
                    )
                    itemDataBinding.subText.clickJitter {
                        onMessageClick(message)
                    }
                    // The label reflects the tag at bind time, and the submit callback can later
                    // change it without rebinding.
                    itemDataBinding.evaluateText.text =
                        if (message.timMessage?.customStr == commentFinishTag) itemDataBinding.root.context.getString(R.string.im_lordanor_chat_comment_finish)
                        else itemDataBinding.root.context.getString(R.string.im_lordanor_chat_comment)
                    itemDataBinding.evaluateText.clickJitter {
                        // A tagged message ignores the tap, so a comment is only submitted while
                        // customStr differs from the tag.
                        if (message.timMessage?.customStr != commentFinishTag) {
                            submitComment(message) {
                                itemDataBinding.evaluateText.text =
                                    itemDataBinding.root.context.getString(R.string.im_lordanor_chat_comment_finish)
                            }
                        }
                    }
                }
            }

            //订单详情
            itemDataBinding.parentLayout.clickJitter {
                // lordanorMessage is read again when clicked, so onOrderClick may get null.
                onOrderClick(message.lordanorMessage?.orderId)
            }

            // The dialog's callback passes the message and its adapter position to
            // onMessageLongClick; returning true consumes the long press, so Android does not also
            // deliver a click.
            itemDataBinding.parentLayout.setOnLongClickListener {
                MessageViewHelper.showVoiceOptionDialog(itemDataBinding.parentLayout.context) {
                    onMessageLongClick(message,position)
                }
                return@setOnLongClickListener true
            }
        }
    }
}
