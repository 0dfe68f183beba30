/*
 * Turns raw IM messages into typed chat list items and binds their views for an anonymous chat.
 * parseMessage reads msgType from the JSON body and uses Gson to map the body to an element class.
 * createMessageItem then picks a variant by that type and by whether the sender is self, and
 * createMessageItems does this for a whole list, skipping deleted messages. The binding helpers
 * size image bubbles within fixed dp bounds, show send and resend state and red-envelope state,
 * and open option dialogs. Several helpers share the message's customInt as state:
 * markExpiredMessage and markSelfDestructRead set it to 3 and persist it, bindSendStatusIcon hides
 * the failure icon for 80001, and bindRedEnvelope picks its look from LoadState values.
 */
package anonymous.chat.controller

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.dpToPx
import app.ui.util.isSelf
import app.ui.util.load
import app.ui.util.loadBlurImage
import app.ui.util.logException
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.longOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.saveCustomInt
import app.settings.AppSettings
import app.download.DateUtil
import app.clock.ServerClock
import app.im.sticker.LoadState
import app.im.sticker.StickerManager
import app.chat.message.variant.ChatMessageItem
import app.chat.message.variant.GreetingMessage
import app.chat.message.variant.MatchInfoMessage
import app.chat.message.variant.OtherAppearanceMessage
import app.chat.message.variant.OtherAudioMessage
import app.chat.message.variant.OtherCallHistoryMessage
import app.chat.message.variant.OtherEmojiMessage
import app.chat.message.variant.OtherGifEmojiMessage
import app.chat.message.variant.OtherImageMessage
import app.chat.message.variant.OtherReadDestroyImageMessage
import app.chat.message.variant.OtherRedPacketMessage
import app.chat.message.variant.OtherShareLiveRedPacketMessage
import app.chat.message.variant.OtherTextMessage
import app.chat.message.variant.OtherUnknownMessage
import app.chat.message.variant.OtherWebViewMessage
import app.chat.message.variant.OwnAppearanceMessage
import app.chat.message.variant.OwnAudioMessage
import app.chat.message.variant.OwnCallHistoryMessage
import app.chat.message.variant.OwnEmojiMessage
import app.chat.message.variant.OwnGifEmojiMessage
import app.chat.message.variant.OwnImageMessage
import app.chat.message.variant.OwnReadDestroyImageMessage
import app.chat.message.variant.OwnRedPacketMessage
import app.chat.message.variant.OwnShareLiveRedPacketMessage
import app.chat.message.variant.OwnTextMessage
import app.chat.message.variant.OwnUnknownMessage
import app.chat.message.variant.OwnWebViewMessage
import app.chat.message.variant.LordanorHintMessage
import app.chat.message.variant.TipsMessage
import com.google.gson.Gson
import me.zennerel.im.R
import me.zennerel.im.model.GifSticker
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMAppearanceElem
import me.zennerel.model.data.im.IMCallHistoryElem
import me.zennerel.model.data.im.IMFaceElem
import me.zennerel.model.data.im.IMImageElem
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.im.IMReadDestroyElem
import me.zennerel.model.data.im.IMRedEnvelopeElem
import me.zennerel.model.data.im.IMSoundElem
import me.zennerel.model.data.im.IMTextElem
import me.zennerel.model.data.im.IMTipsElem
import me.zennerel.model.data.im.IMTipsMatchInfoElem
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

object MessageViewHelper {

    /**
     * Bubble width bounds in pixels; like every dp size in this object, it is converted once, when
     * the object is first initialised.
     */
    val maxBubbleWidth = dpToPx(241)
    val minBubbleWidth = dpToPx(64)
    /** A voice bubble's width: originWidth up to 5 seconds, growing to maxAudioWidth at 60. */
    val originWidth = dpToPx(100)
    val maxAudioWidth = dpToPx(220)


    /**
     * Picks the voice option list: the earpiece list for any speakerphone setting other than 4,
     * and the normal list only when it equals 4. showVoiceRouteDialog reads only the chosen index,
     * so indexes 0 and 1 are handled the same whichever array is shown.
     */
    fun getVoiceOptionItems(): Int {
        return if (AppSettings.appChatSpeakerphone != 4) R.array.im_message_option_dialog_items_voice_normal_earpiece else R.array.im_message_option_dialog_items_voice_normal
    }


    /**
     * Image bubble bounds: a limiting side at or above 180 dp is scaled down to it, one below 100
     * dp is scaled up to it, and the other side is raised to minImageSide, half of 180 dp, when it
     * would fall short.
     */
    private val maxImageWidth = dpToPx(180)
    private val maxImageHeight = maxImageWidth
    private val minImageWidth = dpToPx(100)
    private val minImageHeight = minImageWidth
    private val minImageSide = maxImageWidth / 2


    /**
     * Shows the formatted timestamp only when hasTime is set; a missing msg or timestamp goes
     * through longOrDefault's fallback.
     */
    fun showMessageTime(message: AnonymousChatMessage, textView: TextView) {
        if (message.hasTime) {
            textView.visibility = View.VISIBLE
            textView.text = DateUtil.formatSmartTime(message.msg?.timestamp.longOrDefault())
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Sizes the view to the bounds, then loads a blurred image with CENTER_CROP. The side with the
     * larger scale ratio limits the box. Example at one pixel per dp: 400x200 gives ratios 2.22
     * and 1.11, so width is capped at 180 and height becomes 200/2.22 = 90, which already meets
     * minImageSide. 50x300 caps height at 180, and width becomes 30, which is raised to 90.
     */
    fun showScaledImage(imagePath: String?, iv_image: ImageView, width: Int, height: Int) {
        // Ratio of the image size to the bubble bounds; the larger one decides which side is limited
        val widthScale = width.toDouble() / maxImageWidth
        val heightScale = height.toDouble() / maxImageHeight
        var realWidth = width
        var realHeight = height

        // Height-limited case: a short image is stretched so its height reaches 100 dp while
        // keeping its ratio, and a tall one is shrunk to 180 dp. Heights in between keep the
        // source size.
        if (heightScale > widthScale) {
            if (height < minImageHeight) {
                realWidth = (minImageHeight * width.toDouble() / height).toInt()
                realHeight = minImageHeight
            } else if (height >= maxImageHeight) {
                realWidth = (width / heightScale).toInt()
                realHeight = maxImageHeight
            }
            // Flooring the width at minImageSide breaks the aspect ratio, and CENTER_CROP then
            // fills the box.
            if (realWidth < minImageSide) {
                realWidth = minImageSide
            }
        } else {
            // Width-limited case, also taken when both ratios are equal; it mirrors the branch
            // above with the sides swapped. Example: 60x30 is stretched to 100x50, then its height
            // is raised to 90.
            if (width < minImageWidth) {
                realHeight = (minImageWidth * height.toDouble() / width).toInt()
                realWidth = minImageWidth
            } else if (width >= maxImageWidth) {
                realHeight = (height / widthScale).toInt()
                realWidth = maxImageWidth
            }
            if (realHeight < minImageSide) {
                realHeight = minImageSide
            }
        }

        val lp = iv_image.layoutParams
        lp.width = realWidth
        lp.height = realHeight
        iv_image.layoutParams = lp
        iv_image.scaleType = ImageView.ScaleType.CENTER_CROP

        iv_image.loadBlurImage(imagePath.stringOrDefault(), 20, 3)
    }

    /**
     * Shows the failure icon only for SendFail, and hides it even then when customInt is 80001;
     * every other status, including a null msg, hides it. The resend click is attached through
     * clickJitter whatever the status.
     */
    fun bindSendStatusIcon(message: AnonymousChatMessage, imageView: ImageView, resendMessage: () -> Unit) {
        when (message.msg?.status) {
            IMMessageStatus.Sending.value -> {
                imageView.visibility = View.GONE
            }
            IMMessageStatus.SendSucc.value -> {
                imageView.visibility = View.GONE
            }
            IMMessageStatus.SendFail.value -> {
                if (message.msg?.customInt == 80001) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                }
            }
            else -> {
                imageView.visibility = View.GONE
            }
        }
        imageView.clickJitter { resendMessage() }
    }

    /**
     * Marks a message expired once it is more than an hour old and reports whether it did so.
     * Messages whose customInt is already 2 or 3 are left alone and return false.
     * ServerClock.now() is divided by 1000 before the timestamp is subtracted, so the two are
     * compared on that scale. A gap above 3600 sets customInt to 3, persists it with saveCustomInt
     * and returns true; a gap of exactly 3600 does not.
     */
    fun markExpiredMessage(message: AnonymousChatMessage): Boolean {
        val customInt = message.msg?.customInt
        if (customInt != 2 && customInt != 3) {
            val msgTimestamp = message.msg?.timestamp.longOrDefault()
            if (ServerClock.now() / 1000 - msgTimestamp > 3600) {
                message.msg?.customInt = 3
                message.msg?.saveCustomInt()
                return true
            }
        }
        return false
    }

    /**
     * Shows the progress bar for Sending, the resend icon for SendFail, and neither for success or
     * any other value; a null status becomes intOrDefault's fallback before the comparison. Unlike
     * bindSendStatusIcon, this ignores customInt and uses a plain click listener.
     */
    fun bindResendState(message: AnonymousChatMessage, ivResend: ImageView, progressBar: ProgressBar, resendMessage: () -> Unit) {
        val status = message.msg?.status.intOrDefault()
        when {
            status == IMMessageStatus.Sending.value -> {
                ivResend.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            status == IMMessageStatus.SendSucc.value -> {
                ivResend.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            status == IMMessageStatus.SendFail.value -> {
                ivResend.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            else -> {
                ivResend.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
        ivResend.setOnClickListener { resendMessage() }
    }

    /**
     * Builds an AnonymousChatMessage by reading msgType from the JSON body, then mapping the same
     * body with Gson onto the element class for that type. A null message gives an empty item.
     * When the body is not valid JSON, the exception is logged and the item is returned before
     * messageType and msg are set. A missing msgType reads as 0 and matches no branch, so elem
     * stays unset while messageType 0 and msg are still stored; the same holds for types such as
     * 8, 36, 61 and 903.
     */
    fun parseMessage(message: IMMessage?): AnonymousChatMessage {
        val item = AnonymousChatMessage()
        if (message == null) {
            return item
        }
        try {
            val msgBody = message.msgBody
            val jsonObject = JSONObject(msgBody.stringOrDefault())
            var msgType = jsonObject.optInt("msgType")
            when (msgType) {
                1 -> item.elem = Gson().fromJson(msgBody, IMTextElem::class.java)
                2 -> item.elem = Gson().fromJson(msgBody, IMImageElem::class.java)
                // Type 3 is never stored as 3: the sticker found by the element's index decides
                // between 901 and 902, and createMessageItem has branches only for those two.
                3 -> {
                    val faceElem = Gson().fromJson(msgBody, IMFaceElem::class.java)
                    // 901: GIF sticker, 902: static sticker
                    if (StickerManager.getSticker(faceElem.index) is GifSticker) {
                        msgType = 901
                    } else {
                        msgType = 902
                    }
                    item.elem = faceElem
                }
                4 -> item.elem = Gson().fromJson(msgBody, IMSoundElem::class.java)
                5 -> item.elem = Gson().fromJson(msgBody, IMRedEnvelopeElem::class.java)
                6 -> item.elem = Gson().fromJson(msgBody, IMCallHistoryElem::class.java)
                // Style is kept on the item because createMessageItem checks it again; 10002 maps
                // to the match-info element, and any other style maps to the plain tips element.
                7 -> {
                    item.style = jsonObject.optInt("style")
                    item.elem = if (item.style != 10002) Gson().fromJson(msgBody, IMTipsElem::class.java)
                    else Gson().fromJson(msgBody, IMTipsMatchInfoElem::class.java)
                }
                // Sticker types that are already resolved map straight to the face element, with
                // no sticker lookup.
                901, 902 -> item.elem = Gson().fromJson(msgBody, IMFaceElem::class.java)

                68 -> item.elem = Gson().fromJson(msgBody, IMAppearanceElem::class.java)
                38 -> item.elem = Gson().fromJson(msgBody, IMReadDestroyElem::class.java)
            }
            // Assigned after the when, so a rewritten type 3 is stored as 901 or 902.
            item.messageType = msgType
            item.msg = message
        } catch (e: JSONException) {
            logException(e)
            return item
        }

        return item
    }

    /**
     * Uses the same bounds as showScaledImage but loads the image without blur. CENTER_CROP is
     * chosen only when a side was raised to minImageSide, because the box then no longer has the
     * image's ratio; otherwise the scale type is CENTER.
     */
    fun showFittedImage(imagePath: String?, ivImage: ImageView, width: Int, height: Int) {
        val widthScale = width.toDouble() / maxImageWidth
        val heightScale = height.toDouble() / maxImageHeight
        var realWidth = width
        var realHeight = height
        // Crop when the image had to be stretched to the minimum side
        var needCenterCrop = false

        if (heightScale > widthScale) {
            if (height < minImageHeight) {
                realWidth = (minImageHeight * width.toDouble() / height).toInt()
                realHeight = minImageHeight
            } else if (height >= maxImageHeight) {
                realWidth = (width / heightScale).toInt()
                realHeight = maxImageHeight
            }
            if (realWidth < minImageSide) {
                realWidth = minImageSide
                needCenterCrop = true
            }
        } else {
            if (width < minImageWidth) {
                realHeight = (minImageWidth * height.toDouble() / width).toInt()
                realWidth = minImageWidth
            } else if (width >= maxImageWidth) {
                realHeight = (height / widthScale).toInt()
                realWidth = maxImageWidth
            }
            if (realHeight < minImageSide) {
                realHeight = minImageSide
                needCenterCrop = true
            }
        }

        val lp = ivImage.layoutParams
        lp.width = realWidth
        lp.height = realHeight
        ivImage.layoutParams = lp
        ivImage.load(imagePath.stringOrDefault())
        ivImage.scaleType = if (needCenterCrop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER
    }

    /**
     * Only the first item calls deleteMessage; any other choice does nothing further.
     */
    fun showDeleteDialog(context: Context, deleteMessage: () -> Unit) {
        val dialog = dialogBuilder(context)
            .setTitle(R.string.im_message_option_dialog_title)
            .setItems(R.array.im_message_option_dialog_items_normal) { _, which ->
                if (which == 0) {
                    deleteMessage()
                }
            }
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Item 0 always selects 1. Item 1 selects 4 when the current setting is 3 and selects 3
     * otherwise, so with setting 4, where the normal list is shown, it selects 3. Other indexes
     * are ignored.
     */
    fun showVoiceRouteDialog(context: Context, selectType: (Int) -> Unit) {
        val dialog = dialogBuilder(context)
            .setTitle(R.string.im_message_option_dialog_title)
            .setItems(getVoiceOptionItems()) { _, which ->
                when (which) {
                    0 -> selectType(1)
                    1 -> {
                        if (AppSettings.appChatSpeakerphone == 3)
                            selectType(4)
                        else
                            selectType(3)
                    }
                }
            }
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Returns without touching any view when rpId is null. The look comes from matching customInt
     * against LoadState values. A value that matches none of them leaves icon state, background
     * and status text as they were, but content, type text and the click are still set.
     */
    fun bindRedEnvelope(elem: IMRedEnvelopeElem, message: IMMessage, isMe: Boolean, tvContent: TextView, ivIcon: ImageView, tvStatus: TextView?, tvType: TextView, llRedEnvelope: View, checkRedEnvelopStatus: (Int) -> (Unit)) {
        val rpId = elem.rpId ?: return
        if (elem.content.isNullOrEmpty()) {
            tvContent.setText(tvContent.context.getString(R.string.im_red_envelope_message_hint))
        } else {
            tvContent.setText(elem.content)
        }
        // TIMEOUT only disables the icon, while EMPTY and OPENED only select it, so whichever flag
        // a case does not set keeps its earlier value. DEFAULT is the only case that resets both.
        when (message.customInt) {
            LoadState.TIMEOUT.value -> {
                ivIcon.isEnabled = false
                if (isMe) {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                } else {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                }
                // When tvStatus is null, only the status text is skipped; the background and icon
                // are still updated.
                if (tvStatus != null) tvStatus.setText(R.string.im_red_envelope_status_timeout)
            }
            LoadState.EMPTY.value -> {
                ivIcon.isSelected = true
                if (isMe) {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                } else {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                }
                if (tvStatus != null) tvStatus.setText(R.string.im_red_envelope_status_empty)
            }
            LoadState.OPENED.value -> {
                ivIcon.isSelected = true
                if (isMe) {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                } else {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                }
                if (tvStatus != null) tvStatus.setText(R.string.im_red_envelope_status_opened)
            }
            LoadState.DEFAULT.value -> {
                ivIcon.isSelected = false
                ivIcon.isEnabled = true
                if (isMe) {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_me_default)
                } else {
                    llRedEnvelope.setBackgroundResource(R.drawable.im_message_red_envelope_other_default)
                }
                if (tvStatus != null) tvStatus.setText(R.string.im_red_envelope_status_default)

            }
        }
        tvType.setText(R.string.im_red_envelope_type_p2p)
        // The rpId captured above is what gets passed on click, not a fresh read from elem.
        llRedEnvelope.clickJitter { checkRedEnvelopStatus(rpId) }
    }


    /**
     * 根据IMMessage的类型生成对应的Model
     *
     * @param imMessage 未处理数据
     * @return 生成的Model
     */
    fun createMessageItem(imMessage: IMMessage?) :
            ChatMessageItem {
        // parseMessage has already turned type 3 into 901 or 902, so no branch here handles 3.
        val item = MessageViewHelper.parseMessage(imMessage)
        // On a null message the safe call yields null, which booleanOrDefault resolves.
        val isMe = imMessage?.isSelf().booleanOrDefault()
        // Unmatched types, including 0 from a missing msgType, fall to the unknown variants, still
        // split by sender.
        val messageItem : ChatMessageItem = when (item.messageType) {
            1 -> if (isMe) OwnTextMessage(item) else OtherTextMessage(item)
            2 -> if (isMe) OwnImageMessage(item) else OtherImageMessage(item)
            4 -> if (isMe) OwnAudioMessage(item) else OtherAudioMessage(item)
            5 -> if (isMe) OwnRedPacketMessage(item) else OtherRedPacketMessage(item)

            8 -> if (isMe) OwnWebViewMessage(item) else OtherWebViewMessage(item)
            7 -> {
                // Tips, match-info, greeting and lordanor-hint items ignore isMe.
                if (item.style == 10002) MatchInfoMessage(item) else TipsMessage(item)
            }

            902 -> if (isMe) OwnEmojiMessage(item) else OtherEmojiMessage(item)
            901 -> if (isMe) OwnGifEmojiMessage(item) else OtherGifEmojiMessage(item)

            68 -> if (isMe) OwnAppearanceMessage(item) else OtherAppearanceMessage(item)
            38 -> if (isMe) OwnReadDestroyImageMessage(item) else OtherReadDestroyImageMessage(item)
            6 -> if (isMe) OwnCallHistoryMessage(item) else OtherCallHistoryMessage(item)

            36 -> if (isMe) OwnShareLiveRedPacketMessage(item) else OtherShareLiveRedPacketMessage(item)

            61 -> GreetingMessage(item)
            903 -> LordanorHintMessage(item)
            else -> if (isMe) OwnUnknownMessage(item) else OtherUnknownMessage(item)
        }
        return messageItem
    }

    /**
     * Converts a list in order, dropping messages whose status is HasDeleted. prev is the raw
     * previous entry of the input list, so it can be a deleted message. Example: for a, deleted b,
     * c, item c receives b as prev.
     */
    fun createMessageItems(messages: List<IMMessage>): List<ChatMessageItem> {
        val items = ArrayList<ChatMessageItem>()
        for (i in messages.indices) {
            val current = messages[i]
            if (current.status == IMMessageStatus.HasDeleted.value) {
                continue
            }
            val prev = if (i == 0) null else messages[i - 1]
            val item = createMessageItem(current)
            // item.value is the parsed AnonymousChatMessage; setHasTime receives the previous
            // message, or null for the first one.
            item.value.setHasTime(prev)
            // Runs for each built item, so an unmarked self-destruct image is marked and persisted
            // as soon as the list is built.
            markSelfDestructRead(item.value)
            items.add(item)
        }
        return items
    }

    /**
     * Changes only type 38 messages whose customInt is still 0: customInt becomes 3 and is saved,
     * so later calls find it non-zero and skip it. Other values, such as 2, are left alone.
     */
    fun markSelfDestructRead(item: AnonymousChatMessage) {
        if (item.messageType == 38) {
            val msg = item.msg
            if (msg != null && msg.customInt == 0) {
                msg.customInt = 3
                msg.saveCustomInt()
            }
        }
    }

}
