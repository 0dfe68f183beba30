/*
 * Turns IM SDK TIMMessage records into ChatMessage objects tagged with a numeric messageType,
 * picks the matching Own or Other list item class for each, and binds the views those items show.
 * buildMessageList walks a history in order. It drops deleted messages and replaces revoked ones
 * with locally built tips. For every other message it calls buildMessageItem, which calls
 * toChatMessage, and then runs setHasTime and updateReadStatus in that order. The bind functions
 * take views and callbacks, read each message's JSON payload and customInt, and size images into a
 * box given by the dimension fields. customInt is shared state: isResendExpired and
 * updateReadStatus write it, while bindRedEnvelope and bindSendStatusIcon read it.
 */
package im.chat.item

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import org.json.JSONException
import org.json.JSONObject
import me.zennerel.im.R
import me.zennerel.im.model.GifSticker
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.im.ImMessageType
import me.zennerel.model.data.lordanor.LordanorTimMessage
import me.zennerel.model.data.user.UserGender
import app.chat.message.ChatMessageItem
import app.chat.message.OwnAudioMessage
import app.chat.message.OtherAudioMessage
import app.chat.message.OwnRedPacketMessage
import app.chat.message.OtherRedPacketMessage
import app.chat.message.OwnCallHistoryMessage
import app.chat.message.OtherCallHistoryMessage
import app.chat.message.SameTagMessage
import app.chat.message.TipsMessage
import app.chat.message.OwnWebViewMessage
import app.chat.message.OtherWebViewMessage
import app.chat.message.OwnGifEmojiMessage
import app.chat.message.OtherGifEmojiMessage
import app.chat.message.OwnEmojiMessage
import app.chat.message.OtherEmojiMessage
import app.chat.message.GreetingMessage
import app.chat.message.LordanorHintMessage
import app.chat.message.LordanorOrderMessage
import app.chat.message.OwnTextMessage
import app.chat.message.OtherTextMessage
import app.chat.message.OwnReadDestroyImageMessage
import app.chat.message.OtherReadDestroyImageMessage
import app.chat.message.OwnShareLiveRedPacketMessage
import app.chat.message.OtherShareLiveRedPacketMessage
import app.chat.message.OwnUnknownMessage
import app.chat.message.OtherUnknownMessage
import app.chat.message.OwnLiveShareMessage
import app.chat.message.OtherLiveShareMessage
import app.chat.message.OwnImageMessage
import app.chat.message.OtherImageMessage
import app.im.sticker.LoadState
import app.im.sticker.StickerManager
import app.core.im.notify.ImMessageSender
import app.callstate.Core
import app.callstate.UserSession
import app.settings.AppSettings
import app.download.DateUtil
import app.clock.ServerClock
import app.ui.util.LogUtil
import app.ui.util.PictureType
import app.ui.util.getLengthDimen
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.ellipsize
import app.ui.util.stringOrDefault
import app.ui.util.load
import app.ui.util.loadGif
import app.ui.util.loadBlurImage

object MessageViewHelper {
    /**
     * Returns the object itself, so callers can reach these helpers through
     * MessageViewHelper.instance as well as directly.
     */
    val instance: MessageViewHelper get() = this

    val imageMaxWidth = getLengthDimen(241)
    val imageMinSize = getLengthDimen(64)
    /**
     * All sizes come from getLengthDimen and are fixed once, when the object is first initialized.
     * imageMaxHeight equals imageMaxSize, so scaled images fit a square box, and imageMinHeight
     * equals imageMinWidth.
     */
    private val imageMaxSize = getLengthDimen(180)
    private val imageMaxHeight = imageMaxSize
    private val imageMinWidth = getLengthDimen(100)
    private val imageMinHeight = imageMinWidth
    /**
     * Integer half of imageMaxSize, so an odd value rounds down. The short side of a very thin
     * image is padded up to this so it cannot collapse to a sliver.
     */
    private val imageHalfSize = imageMaxSize / 2

    /**
     * hasTime was decided earlier by setHasTime in buildMessageList, so this only reflects that
     * decision. GONE rather than INVISIBLE keeps the hidden time row from taking space.
     */
    fun bindTime(message: ChatMessage, textView: TextView) {
        if (message.hasTime) {
            textView.visibility = View.VISIBLE
            textView.text = DateUtil.formatSmartTime(message.getTimeStamp())
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Returns an array resource id for the voice message menu. The revoke flag picks the list that
     * includes revoking, and any appChatSpeakerphone value other than 4 picks the earpiece
     * variant. showMessageOptionDialog maps list positions to codes, so the item order of these
     * arrays matters there.
     */
    fun getVoiceOptionItems(revoke: Boolean): Int {
        return if (revoke) {
            if (AppSettings.appChatSpeakerphone != 4) {
                R.array.im_message_option_dialog_items_voice_revoke_earpiece
            } else {
                R.array.im_message_option_dialog_items_voice_revoke
            }
        } else {
            if (AppSettings.appChatSpeakerphone != 4) {
                R.array.im_message_option_dialog_items_voice_normal_earpiece
            } else {
                R.array.im_message_option_dialog_items_voice_normal
            }
        }
    }

    /**
     * The icon shows only for SendFail when customInt is not 80001. Sending, SendSucc, any other
     * status and a null timMessage all hide it. The click handler is attached on every bind,
     * visible or not, so a reused view always calls the current message's resendMessage.
     */
    fun bindSendStatusIcon(message: ChatMessage, imageView: ImageView, resendMessage: () -> Unit) {
        when (message.timMessage?.status()) {
            TIMMessageStatus.Sending -> imageView.visibility = View.GONE
            TIMMessageStatus.SendSucc -> imageView.visibility = View.GONE
            TIMMessageStatus.SendFail -> {
                if (message.timMessage?.customInt == 80001) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                }
            }
            else -> imageView.visibility = View.GONE
        }

        imageView.clickJitter() {
            resendMessage()
        }
    }

    /**
     * Sizes the view with the same arithmetic as loadScaledImage but always crops the centre and
     * loads a blurred copy. A null url is replaced by stringOrDefault's fallback before loading.
     */
    fun loadScaledImageCenterCrop(url: String?, iv_image: ImageView, inWidth: Int, inHeight: Int) {
        var width = inWidth
        var height = inHeight

        // Each scale says how many times the image exceeds the box along that axis, and the larger
        // one names the axis that limits the fit. Doubles keep small ratios from truncating to 0.
        val scaleY = height / imageMaxHeight.toDouble()
        val scaleX = width / imageMaxSize.toDouble()

        // Tall image: the height is clamped into imageMinHeight..imageMaxHeight with the width
        // scaled by the same factor. A width still under imageHalfSize is then padded, which
        // breaks the aspect ratio; the crop hides the mismatch.
        if (scaleY > scaleX) {
            if (height < imageMinHeight) {
                width = (imageMinHeight * width / height.toDouble()).toInt()
                height = imageMinHeight
            } else if (height >= imageMaxHeight) {
                width = (width / scaleY).toInt()
                height = imageMaxHeight
            }

            if (width < imageHalfSize) {
                width = imageHalfSize
            }
        } else {
            // Wide or square images land here, since equal scales fail the test above. The width
            // gets the same clamping, then a too-short height is padded to imageHalfSize.
            if (width < imageMinWidth) {
                height = (imageMinWidth * height / width.toDouble()).toInt()
                width = imageMinWidth
            } else if (width >= imageMaxSize) {
                height = (height / scaleX).toInt()
                width = imageMaxSize
            }

            if (height < imageHalfSize) {
                height = imageHalfSize
            }
        }

        // The params are assigned back rather than only mutated, so the view requests a new layout
        // with the computed size.
        val layoutParams = iv_image.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        iv_image.layoutParams = layoutParams

        iv_image.scaleType = ImageView.ScaleType.CENTER_CROP
        iv_image.loadBlurImage(url.stringOrDefault(), 20, 3)
    }

    /**
     * Unlike bindSendStatusIcon, Sending shows the progress bar, and SendFail always shows the
     * resend button with no customInt check. The listener is replaced on every bind and reports
     * the click to the analytics helper after resendMessage returns.
     */
    @Suppress("NON_EXHAUSTIVE_WHEN")
    fun bindResendButton(message: ChatMessage, ivResend: ImageView,
                                 progressBar: ProgressBar, resendMessage: () -> Unit) {
        when (message.timMessage?.status()) {
            TIMMessageStatus.Sending -> {
                ivResend.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            TIMMessageStatus.SendSucc -> {
                ivResend.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            TIMMessageStatus.SendFail ->{
                ivResend.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            else -> {
                ivResend.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }

        ivResend.setOnClickListener { view ->
            resendMessage()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Returns true and stores 3 in customInt when a message whose customInt is neither 2 nor 3 is
     * over an hour old by server time. ServerClock.now() is divided by 1000 because the code
     * compares it with timestamp() as seconds. Example: a message sent 3700 seconds ago with
     * customInt 0 exceeds 3600, becomes 3 and returns true; the next call sees 3 and returns
     * false.
     */
    fun isResendExpired(message: ChatMessage): Boolean {
        val customInt = message.timMessage?.customInt
        if (customInt != 2 && customInt != 3) {
            val now = ServerClock.now() / 1000
            // messages older than one hour can no longer be resent
            if (now - (message.timMessage?.timestamp() ?: 0L) > 60 * 60) {
                // With no timMessage the timestamp counts as 0, so the age check passes and true
                // is returned, while this write does nothing.
                message.timMessage?.customInt = 3
                return true
            }
        }

        return false
    }

    /**
     * Fits an image of inWidth by inHeight into a box of at most imageMaxSize square, raising the
     * limiting side to at least imageMinWidth, and keeps the aspect ratio unless the other side
     * must be padded to imageHalfSize. Padding also switches the scale type to CENTER_CROP;
     * otherwise CENTER is used.
     */
    fun loadScaledImage(url: String?, ivImage: ImageView, inWidth: Int, inHeight: Int) {
        var width = inWidth
        var height = inHeight
        var scaleType: ImageView.ScaleType? = null

        val scaleY = height / imageMaxHeight.toDouble()
        val scaleX = width / imageMaxSize.toDouble()

        // Example in units of imageMaxSize, M: an image 2M wide and M tall gives scaleX 2 and
        // scaleY 1, so the width branch runs, and the width becomes M and the height M/2. That
        // equals imageHalfSize, so it is kept with CENTER. An image 4M by M ends at M by M/4; its
        // height is then raised to M/2 and CENTER_CROP is chosen.
        if (scaleY > scaleX) {
            // An image shorter than imageMinHeight is enlarged so its height reaches that minimum
            // and its width grows by the same ratio. Sizes between the bounds pass through
            // unchanged.
            if (height < imageMinHeight) {
                width = (imageMinHeight * width / height.toDouble()).toInt()
                height = imageMinHeight
            } else if (height >= imageMaxHeight) {
                width = (width / scaleY).toInt()
                height = imageMaxHeight
            }

            if (width < imageHalfSize) {
                width = imageHalfSize
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            // A 0 by 0 size reaches this branch because both scales are 0. The height becomes NaN,
            // which toInt turns into 0, and it is then padded, ending as imageMinWidth by
            // imageHalfSize with CENTER_CROP.
            if (width < imageMinWidth) {
                height = (imageMinWidth * height / width.toDouble()).toInt()
                width = imageMinWidth
            } else if (width >= imageMaxSize) {
                height = (height / scaleX).toInt()
                width = imageMaxSize
            }

            if (height < imageHalfSize) {
                height = imageHalfSize
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        val layoutParams = ivImage.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        ivImage.layoutParams = layoutParams

        ivImage.load(url.stringOrDefault())

        // CENTER shows the bitmap without scaling inside the computed box. It is replaced by
        // CENTER_CROP only when one side was padded.
        ivImage.scaleType = scaleType ?: ImageView.ScaleType.CENTER
    }

    /**
     * A null receiver returns a fresh ChatMessage with neither messageType nor timMessage assigned
     * here, so it keeps ChatMessage's defaults.
     */
    fun TIMMessage?.toChatMessage(): ChatMessage {
        val chatMessage = ChatMessage()
        if (this == null) {
            return chatMessage
        }

        val elementTotalCount = this.elementCount
        var messageType = 999
        // The first element that decides the type wins for text, image, sound, face, types 36 and
        // 61, and parsed lordanor payloads, since those break out of the loop. Custom types 5, 6,
        // 7, 8, 69 and 903 do not break, so a later element can still overwrite them. Anything
        // unmatched stays 999.
        loop@ for (index in 0 until elementTotalCount) {
            val element = this.getElement(index)
            when (element.type) {
            // Text message Elem
                TIMElemType.Text -> {
                    messageType = 1
                    break@loop
                }
            // Image message Elem
                TIMElemType.Image -> {
                    messageType = 2
                    break@loop
                }
            // Audio message Elem
                TIMElemType.Sound -> {
                    messageType = 4
                    break@loop
                }
            // Expression Elem
                TIMElemType.Face -> {
                    // A face element is typed by the sticker found for its index: a GifSticker
                    // gives 901, and anything else, including no sticker at all, gives 902.
                    element as TIMFaceElem
                    val sticker = StickerManager.getSticker(element.index)
                    messageType = if (sticker is GifSticker) {
                        901
                    } else {
                        902
                    }
                    break@loop
                }
            // Custom Message Elem
                TIMElemType.Custom -> {
                    element as TIMCustomElem
                    // The bytes are decoded with the platform default charset. A payload that is
                    // not a JSON object is logged and the element is skipped, keeping the type
                    // from earlier elements.
                    val dataString = String(element.data)
                    val jsonObject: JSONObject? = try {
                        JSONObject(dataString)
                    } catch (e: JSONException) {
                        LogUtil.logException(e)
                        null
                    }
                    if (jsonObject != null) {
                        // optInt returns 0 when msgType is missing or not convertible to a number,
                        // and 0 then falls into the else branch like any other unlisted value.
                        val msgType = jsonObject.optInt("msgType")
                        when (msgType) {
                            5, 8, 6, 69 -> {
                                messageType = msgType
                            }
                            7 -> {
                                try {
                                    messageType = msgType
                                    // Type 7 also stores the payload's style, which
                                    // buildMessageItem uses to choose between SameTagMessage and
                                    // TipsMessage. A missing style reads as 0.
                                    chatMessage.style = jsonObject.optInt("style")
                                } catch (e: JSONException) {
                                    LogUtil.logException(e)
                                }

                            }
                            903 -> {
                                messageType = msgType
                            }
                            36, 61 -> {
                                messageType = msgType
                                break@loop
                            }
                            else -> {
                                // A lordanor type wins only when the whole payload parses into
                                // LordanorTimMessage. On a parse error the exception is logged,
                                // the type keeps its previous value and the scan goes on. A type
                                // that is not lordanor resets the result to 999, overriding an
                                // earlier non-breaking custom type such as 5.
                                val isLordaNor = ImMessageType.isLordanorType(msgType)
                                if (isLordaNor) {
                                    try {
                                        chatMessage.lordanorMessage = Gson().fromJson(
                                            dataString, LordanorTimMessage::class.java)
                                        messageType = msgType
                                        break@loop
                                    } catch (e: JsonParseException) {
                                        LogUtil.logException(e)
                                    }
                                } else {
                                    messageType = 999
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        // Second pass for images: an image message that also carries a custom element with msgType
        // 38 is retyped to 38, which buildMessageItem maps to the ReadDestroyImage items.
        // Single-element messages skip this pass, and payloads that are not JSON are ignored
        // without logging.
        if (messageType == 2 && elementTotalCount > 1) {
            for (index in 0 until elementTotalCount) {
                val element = this.getElement(index)
                val type = element.type
                if (type == TIMElemType.Custom) {
                    element as TIMCustomElem
                    val dataString = String(element.data)
                    try {
                        val jsonObject = JSONObject(dataString)
                        val msgType = jsonObject.optInt("msgType")
                        if (msgType == 38) {
                            messageType = msgType
                        }
                    } catch (ignore: JSONException) {
                    }
                }
            }
        }

        // The source message is kept on the result, so the bind functions and updateReadStatus
        // work on the SDK object itself, including its customInt.
        chatMessage.messageType = messageType
        chatMessage.timMessage = this
        return chatMessage
    }

    /**
     * Every element is visited and later ones overwrite earlier results. The last face element
     * sets the resource id, the last face or custom element with valid JSON sets the url, and desc
     * comes only from a face element. A face element whose data is not JSON still sets its
     * resource id, because that is assigned before parsing. Example: in GIF mode, a face element
     * whose sticker is not a GifSticker gives resource 0, so a custom element's url is loaded
     * instead.
     */
    fun bindFaceMessage(timMessage: TIMMessage, ivImage: ImageView, isGif: Boolean, tvUnknown: TextView? = null) {
        var desc: String? = null
        var url: String? = null
        var resId = 0
        for (index in 0 until timMessage.elementCount) {
            val element = timMessage.getElement(index)
            if (element is TIMFaceElem) {
                val sticker = StickerManager.getSticker(element.index)
                if (isGif) {
                    resId = (sticker as? GifSticker)?.movieResId ?: 0
                } else {
                    resId = sticker?.resId ?: 0
                }
                try {
                    val dataString = String(element.data)
                    val jsonObject = JSONObject(dataString)
                    desc = jsonObject.optString("desc")
                    url = jsonObject.optString("url")
                } catch (ignore: JSONException) {}
            } else if (element is TIMCustomElem) {
                val dataString = String(element.data)
                try {
                    val jsonObject = JSONObject(dataString)
                    url = jsonObject.optString("url")
                } catch (ignore: JSONException) {}
            }
        }
        // A bundled resource beats a remote url. Without tvUnknown, a message with neither clears
        // the ImageView.
        if (resId > 0) {
            if (tvUnknown != null) {
                ivImage.setVisibleOrGone(true)
                tvUnknown.setVisibleOrGone(false)
            }
            if (isGif) {
                ivImage.loadGif(resId)
            } else {
                ivImage.setImageResource(resId)
            }
        } else if (!url.isNullOrEmpty()) {
            if (tvUnknown != null) {
                ivImage.setVisibleOrGone(true)
                tvUnknown.setVisibleOrGone(false)
            }
            ivImage.load(url)
        } else if (tvUnknown != null) {
            ivImage.setVisibleOrGone(false)
            tvUnknown.setVisibleOrGone(true)
            tvUnknown.text = Core.contextStr.getString(R.string.im_message_face_unknown, desc)
        } else {
            ivImage.setImageDrawable(null)
        }
    }

    /**
     * Shows the menu from getOptionItems and acts only on the first entry, reporting code 2 when
     * revoke is set and 1 otherwise. Other entries only reach the analytics call. Assist and
     * autofill are turned off on the built dialog before it is shown.
     */
    fun showVoiceOptionDialog(context: Context, revoke: Boolean = false,
                                      extra: Boolean = false, selectType: (type: Int) -> Unit) {
        val alertDialog = dialogBuilder(context)
                .setTitle(R.string.im_message_option_dialog_title)
                .setItems(getOptionItems(revoke)) { dialog, which: Int ->
                    if (revoke) {
                        if (which == 0) {
                            selectType(2)
                        }
                    } else {
                        if (which == 0) {
                            selectType(1)
                        }
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()

        alertDialog.disableAssistAndAutoFill()
        alertDialog.show()
    }

    /**
     * Array resource for the non-voice menu. It is chosen by the revoke flag alone, with no
     * dependence on the speaker setting, unlike getVoiceOptionItems.
     */
    fun getOptionItems(revoke: Boolean): Int {
        return if (revoke) {
            R.array.im_message_option_dialog_items_revoke
        } else {
            R.array.im_message_option_dialog_items_normal
        }
    }

    /**
     * Uses the voice menu from getVoiceOptionItems. Position 0 reports 2 with revoke and 1
     * without. Position 1 reports 4 when appChatSpeakerphone is 3 and 3 otherwise, in both modes.
     * Example: with revoke false and setting 3, tapping the second entry calls selectType(4).
     * Other positions are only tracked.
     */
    fun showMessageOptionDialog(context: Context, revoke: Boolean = false, selectType: (type: Int) -> Unit) {
        val alertDialog = dialogBuilder(context)
                .setTitle(R.string.im_message_option_dialog_title)
                .setItems(getVoiceOptionItems(revoke)) { dialog, which: Int ->
                    if (revoke) {
                        when (which) {
                            0 -> selectType(2)
                            1 -> {
                                if (AppSettings.appChatSpeakerphone == 3) {
                                    selectType(4)
                                } else {
                                    selectType(3)
                                }
                            }
                        }
                    } else {
                        when (which) {
                            0 -> selectType(1)
                            1 -> {
                                if (AppSettings.appChatSpeakerphone == 3) {
                                    selectType(4)
                                } else {
                                    selectType(3)
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()

        alertDialog.disableAssistAndAutoFill()
        alertDialog.show()
    }

    /**
     * Reads the first element only. If it is not a custom element, is not JSON or lacks a packet
     * object, the method returns before touching any view. packet_id is preferred with rpId as
     * fallback, and a packet with neither gives 0, which is still passed to the click callback.
     */
    fun bindRedEnvelope(timMessage: TIMMessage, isSelf: Boolean,
                        tvContent: TextView,
                        ivIcon: ImageView,
                        tvStatus: TextView?,
                        tvType: TextView,
                        llRedEnvelope: View,
                        checkRedEnvelopStatus: (packetId: Int) -> Unit) {
        val packet: JSONObject
        var packetId = 0
        val element = timMessage.getElement(0) as? TIMCustomElem ?: return
        val dataString = String(element.data)
        try {
            packet = JSONObject(dataString).optJSONObject("packet") ?: return
            packetId = if (packet.has("packet_id")) {
                packet.optInt("packet_id")
            } else {
                packet.optInt("rpId")
            }
        } catch (ignore: JSONException) { return }

        // optString gives an empty string when content is missing, so the hint text covers both
        // missing and empty values.
        val content = packet.optString("content")
        if (content.isNullOrEmpty()) {
            tvContent.text = tvContent.context.getString(R.string.im_red_envelope_message_hint)
        } else {
            tvContent.text = content
        }

        // The envelope state lives in customInt and is compared with the LoadState values in
        // order. Only the default state resets both isSelected and isEnabled. Timeout only
        // disables the icon, and empty and opened only select it, so on a reused view the other
        // flag keeps its previous value. A customInt matching none of them changes neither
        // background nor status text.
        val customInt = timMessage.customInt
        when {
            customInt == LoadState.TIMEOUT.value -> {
                ivIcon.isEnabled = false
                if (isSelf) {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_me_disable)
                } else {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_other_disable)
                }

                tvStatus?.setText(R.string.im_red_envelope_status_timeout)
            }
            customInt == LoadState.EMPTY.value -> {
                ivIcon.isSelected = true
                if (isSelf) {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_me_disable)
                } else {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_other_disable)
                }

                tvStatus?.setText(R.string.im_red_envelope_status_empty)
            }
            customInt == LoadState.OPENED.value -> {
                ivIcon.isSelected = true
                if (isSelf) {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_me_disable)
                } else {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_other_disable)
                }

                tvStatus?.setText(R.string.im_red_envelope_status_opened)
            }
            customInt == LoadState.DEFAULT.value -> {
                ivIcon.isSelected = false
                ivIcon.isEnabled = true
                if (isSelf) {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_me_default)
                } else {
                    llRedEnvelope.setBackgroundResource(
                        R.drawable.im_message_red_envelope_other_default)
                }

                tvStatus?.setText(R.string.im_red_envelope_status_default)
            }
        }

        // The type label and click handler are set for every state, so the callback is attached on
        // timeout, empty and opened envelopes too.
        tvType.setText(R.string.im_red_envelope_type_p2p)

        llRedEnvelope.clickJitter() {
            checkRedEnvelopStatus(packetId)
        }
    }

    /**
     * Binds a link card from the first element's JSON, returning with no changes when that element
     * is not custom or not JSON. icon_url is preferred over iconUrl. Missing string fields come
     * back empty, so the click callback may receive an empty url.
     */
    fun bindCardMessage(timMessage: TIMMessage, tvTitle: TextView, tvContent: TextView,
                        ivIcon: ImageView, llContent: LinearLayout, toWeb: (url: String) -> Unit) {
        val element = timMessage.getElement(0) as? TIMCustomElem ?: return
        val jsonObject: JSONObject
        try {
            val dataString = String(element.data)
            jsonObject = JSONObject(dataString)
        } catch (ignore: JSONException) { return }

        val url = jsonObject.optString("url")
        val title = jsonObject.optString("title")
        val msg = jsonObject.optString("msg")
        val iconUrl = if (jsonObject.has("icon_url")) {
            jsonObject.optString("icon_url")
        } else {
            jsonObject.optString("iconUrl")
        }

        if (!title.isNullOrEmpty()) {
            tvTitle.visibility = View.VISIBLE
            // A non-empty title is shown wrapped in '#' marks, so the title news shows as #news#.
            // An empty or missing title hides the view.
            tvTitle.text = "#$title#"
        } else {
            tvTitle.visibility = View.GONE
        }
        tvContent.text = msg
        ivIcon.load(iconUrl, null, R.drawable.im_message_font_a)

        llContent.clickJitter() {
            toWeb(url)
        }
    }

    /**
     * A finish_state other than 0 or 8 replaces the content with the no-answer string; for
     * example, finish_state 2 shows it even when content is set. With no finish_state key, the
     * content is shown as given. The drawable in the third slot depends on isSelf. A JSON error is
     * logged and leaves the text and drawable as they were.
     */
    fun bindCallHistory(timMessage: TIMMessage, tvContent: TextView, isSelf: Boolean) {
        val element = timMessage.getElement(0) as? TIMCustomElem ?: return
        val dataString = String(element.data)

        try {
            val jsonObject = JSONObject(dataString)
            val content = jsonObject.optString("content")
            if (jsonObject.has("finish_state")) {
                val finishState = jsonObject.optInt("finish_state")
                if (finishState != 0 && finishState != 8) {
                    tvContent.setText(R.string.im_message_call_no_answer)
                } else {
                    tvContent.text = content
                }
            } else {
                tvContent.text = content
            }
            tvContent.setCompoundDrawablesRes(
            0, 0,
            if (isSelf) R.drawable.im_message_call_history_me else R.drawable.im_message_call_history_other)
        } catch (e: JSONException) {
            LogUtil.logException(e)
        }
    }

    /**
     * Needs packet, live and packager objects in the first custom element; if any is missing, the
     * method returns with the views untouched. A missing gender falls back to MALE. A missing
     * owner leaves gender null and so selects the female icon, and its null name shows as empty
     * text.
     */
    fun bindLiveRoomCard(timMessage: TIMMessage, ivLiveCover: ImageView,
                         tvOwnerName: TextView, tvContent: TextView,
                         llContent: View, toLiveRoom: (liveId: String) -> Unit) {
        val element = timMessage.getElement(0) as? TIMCustomElem ?: return

        val rootJson: JSONObject
        try {
            val dataString = String(element.data)
            rootJson = JSONObject(dataString)
        } catch (ignore: JSONException) {
            return
        }
        val packetJson = rootJson.optJSONObject("packet") ?: return
        val liveJson = rootJson.optJSONObject("live") ?: return
        val packagerJson = rootJson.optJSONObject("packager") ?: return

        val total = packetJson.optInt("total")
        val waitTime = packetJson.optInt("waitTime")
        val liveId = liveJson.optString("liveId")
        val coverUrl = liveJson.optString("coverUrl")

        val ownerJson = liveJson.optJSONObject("owner")
        val ownerName = ownerJson?.optString("name")
        val gender = ownerJson?.optInt("gender", UserGender.MALE.value)
        val packagerName = packagerJson.optString("name")

        ivLiveCover.scaleType = ImageView.ScaleType.CENTER_CROP
        ivLiveCover.load(coverUrl, PictureType.LIVE_COVER)

        tvOwnerName.text = ownerName
        tvOwnerName.setCompoundDrawablesRes(
            0,
            0,
            if (gender != null && gender == UserGender.MALE.value) {
                R.drawable.gender_male
            } else {
                R.drawable.gender_female
            })
        val sendText = tvContent.context.getString(R.string.im_red_envelope_share_message,
            packagerName.ellipsize(3),
            total,
            DateUtil.formatRelativeMinutes(waitTime))
        val spannable = SpannableStringBuilder(sendText)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(
            tvContent.context, R.color.zennerel_color_c17))

        val highlight = tvContent.context.getString(R.string.im_red_envelope_share_amount)
        // The highlight is found by searching the formatted text for the share_amount string. Only
        // its first occurrence is coloured, and if the formatted text does not contain it, no span
        // is added.
        val start = sendText.indexOf(highlight)
        if (start >= 0) {
            spannable.setSpan(colorSpan, start, start + highlight.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent.text = spannable

        // liveId comes from optString, so a card without one calls toLiveRoom with an empty
        // string.
        llContent.clickJitter {
            toLiveRoom(liveId)
        }
    }

    /**
     * Maps the type from toChatMessage to an item class, choosing the Own or Other variant by
     * isSelf. A null message counts as not self. Types 903, 7 and 61 use one class for both sides.
     * Codes that are not lordanor types, such as the 999 fallback when not listed as lordanor, get
     * the Unknown items.
     */
    fun buildMessageItem(message: TIMMessage?) : ChatMessageItem {
        val chatMessage = message.toChatMessage()
        return when (chatMessage.messageType) {
            1 -> {
                if (message?.isSelf() == true) {
                    OwnTextMessage(chatMessage)
                } else {
                    OtherTextMessage(chatMessage)
                }
            }
            2 -> {
                if (message?.isSelf() == true) {
                    OwnImageMessage(chatMessage)
                } else {
                    OtherImageMessage(chatMessage)
                }
            }
            4 -> {
                if (message?.isSelf() == true) {
                    OwnAudioMessage(chatMessage)
                } else {
                    OtherAudioMessage(chatMessage)
                }
            }
            902 -> {
                if (message?.isSelf() == true) {
                    OwnEmojiMessage(chatMessage)
                } else {
                    OtherEmojiMessage(chatMessage)
                }
            }
            901 -> {
                if (message?.isSelf() == true) {
                    OwnGifEmojiMessage(chatMessage)
                } else {
                    OtherGifEmojiMessage(chatMessage)
                }
            }
            5 -> {
                if (message?.isSelf() == true) {
                    OwnRedPacketMessage(chatMessage)
                } else {
                    OtherRedPacketMessage(chatMessage)
                }
            }
            69 -> {
                if (message?.isSelf() == true) {
                    OwnLiveShareMessage(chatMessage)
                } else {
                    OtherLiveShareMessage(chatMessage)
                }
            }
            38 -> {
                if (message?.isSelf() == true) {
                    OwnReadDestroyImageMessage(chatMessage)
                } else {
                    OtherReadDestroyImageMessage(chatMessage)
                }
            }
            36 -> {
                if (message?.isSelf() == true) {
                    OwnShareLiveRedPacketMessage(chatMessage)
                } else {
                    OtherShareLiveRedPacketMessage(chatMessage)
                }
            }
            8 -> {
                if (message?.isSelf() == true) {
                    OwnWebViewMessage(chatMessage)
                } else {
                    OtherWebViewMessage(chatMessage)
                }
            }
            6 -> {
                if (message?.isSelf() == true) {
                    OwnCallHistoryMessage(chatMessage)
                } else {
                    OtherCallHistoryMessage(chatMessage)
                }
            }
            903 -> GreetingMessage(chatMessage)
            7 -> {
                // Style 10001 selects SameTagMessage. Any other style, including a missing one
                // read as 0, gives TipsMessage.
                if (chatMessage.style == 10001) {
                    SameTagMessage(chatMessage)
                } else {
                    TipsMessage(chatMessage)
                }
            }
            61 -> LordanorHintMessage(chatMessage)
            else -> {
                val lordanorType = ImMessageType.isLordanorType(chatMessage.messageType)
                if (lordanorType) {
                    when (chatMessage.messageType) {
                        47, 52, 53, 54 -> {
                            // Types 47, 52, 53 and 54 show the order item to the buyer and the
                            // hint to everyone else, and type 56 does the opposite. toChatMessage
                            // assigns lordanorMessage before it stores a lordanor type.
                            if (chatMessage.lordanorMessage?.buyerId == UserSession.getCurrentUserId()) {
                                LordanorOrderMessage(chatMessage)
                            } else {
                                LordanorHintMessage(chatMessage)
                            }
                        }
                        56 -> {
                            if (chatMessage.lordanorMessage?.buyerId == UserSession.getCurrentUserId()) {
                                LordanorHintMessage(chatMessage)
                            } else {
                                LordanorOrderMessage(chatMessage)
                            }
                        }
                        // Lordanor type 42 is laid out as an ordinary text message.
                        42 -> {
                            if (message?.isSelf() == true) {
                                OwnTextMessage(chatMessage)
                            } else {
                                OtherTextMessage(chatMessage)
                            }
                        }
                        else -> LordanorHintMessage(chatMessage)
                    }
                } else {
                    if (message?.isSelf() == true) {
                        OwnUnknownMessage(chatMessage)
                    } else {
                        OtherUnknownMessage(chatMessage)
                    }
                }
            }
        }
    }

    /**
     * @param messages in timMessages type
     */
    fun buildMessageList(messages: List<TIMMessage>, ifHasMoreMessage: (msgCnt: Int, clearMsgCnt: Int) -> Unit)
            : MutableList<ChatMessageItem> {
        // Builds items in message order. Each clearMessage marker calls ifHasMoreMessage(-1, 0)
        // and discards everything built so far, so only messages after the last marker survive,
        // and two markers fire the callback twice. Example: a, marker, b, c returns items for b
        // and c, and b gets no previous message for its time header.
        val allDataList = mutableListOf<ChatMessageItem>()

        messages.indices.forEach {
            if (messages[it].customStr == "clearMessage") {
                ifHasMoreMessage(-1, 0)
                allDataList.clear()
            } else {
                // Deleted messages produce nothing, not even a tip.
                if (messages[it].status() == TIMMessageStatus.HasDeleted) {
                } else if (messages[it].status() == TIMMessageStatus.HasRevoked) {
                    // Revoked messages skip buildMessageItem and setHasTime, so their tip carries
                    // no time header of its own. The text depends on whether the current user sent
                    // the message.
                    val tipsString = if (messages[it].isSelf) {
                        Core.contextStr.getString(R.string.im_message_revoke_self)
                    } else {
                        Core.contextStr.getString(R.string.im_message_revoke_other)
                    }
                    allDataList.add(createTipMessage(tipsString))
                } else {
                    // The time header is decided against the raw previous message. That message
                    // may be deleted or revoked; after a clear marker the list starts anew.
                    val lastMessage = if (it == 0 || messages[it-1].customStr == "clearMessage") null else messages[it-1]
                    val chatMessageItem = buildMessageItem(messages[it])
                    // setHasTime runs before the item is added, so the time row is fixed here and
                    // bindTime only reads the result later.
                    chatMessageItem.chatMessage.setHasTime(lastMessage)
                    chatMessageItem.chatMessage.updateReadStatus()
                    allDataList.add(chatMessageItem)
                }
            }
        }
        return allDataList
    }

    /**
     * For type 38 messages, customInt is set once: when it is not already 1, 2 or 3, it becomes 3
     * if the SDK reports the message read, otherwise 1. Values 1, 2 and 3 are left alone, so
     * rebuilding the list does not reset a value set earlier. isResendExpired shares this field,
     * skipping 2 and 3 and writing 3.
     */
    fun ChatMessage.updateReadStatus() {
        if (this.messageType == 38) {
            val customInt = this.timMessage?.customInt
            if (customInt != 1
                && customInt != 2
                && customInt != 3) {
                timMessage?.customInt = if (this.timMessage?.isRead == true)
                    3 else 1
            }
        }
    }

    /**
     * Builds a local TIMMessage holding one custom element with the JSON from buildTextStyleJson
     * for the tip text and 0. It wraps that message as type 7 straight into TipsMessage without
     * going through toChatMessage, so the ChatMessage style keeps its default. The message exists
     * only inside the returned item.
     */
    fun createTipMessage(tipContent: String): ChatMessageItem {
        val timMessage = TIMMessage()
        val timCustomElem = TIMCustomElem()
        val tipJson = ImMessageSender.buildTextStyleJson(tipContent, 0)
        timCustomElem.data = tipJson.toByteArray()
        timMessage.addElement(timCustomElem)
        return TipsMessage(ChatMessage().apply {
            this.timMessage = timMessage
            messageType = 7
        })
    }
}
