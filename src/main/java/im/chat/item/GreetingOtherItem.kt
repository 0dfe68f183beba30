/*
 * Binds a greeting row from another user whose first element is a TIMCustomElem with a UTF-8 JSON
 * payload. The payload's "content", "audioDuration" and "audioUrl" drive the greeting text, the
 * bubble width, the duration label and the tap target. playStatus picks the play icon. If the JSON
 * is malformed, those views are skipped, but the avatar, time and long press are still bound. A
 * row whose first element is not a custom element is not bound.
 */
package im.chat.item

import android.graphics.drawable.AnimationDrawable
import android.view.View
import app.im.databinding.VoiceMessageBaseBinding2
import app.chat.message.GreetingMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import com.tencent.imsdk.TIMCustomElem
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.media.AudioPlayState
import org.json.JSONException
import org.json.JSONObject

/**
 * 他人打招呼消息Item
 *
 */
abstract class GreetingOtherItem : BindingItemAdapter<GreetingMessage, VoiceMessageBaseBinding2>() {

    // Width of the content bubble as inflated from the layout, taken on the first bind.
    private var contentLayoutWidth: Int? = null

    override fun getLayoutId() = R.layout.im_item_chat_message_greeting_other

    override fun bindItem(itemDataBinding: VoiceMessageBaseBinding2,
                          itemData: GreetingMessage, position: Int) {
        val message = itemData.chatMessage
        val h = MessageViewHelper
        val timMessage = message.timMessage
        val element = timMessage?.getElement(0)
        if (element is TIMCustomElem) {
            val content = element.data.toString(Charsets.UTF_8)
            try {
                val custom = JSONObject(content)
                val greet = custom.optString("content")
                // When "content" is missing or empty, the text view is hidden so a greeting with
                // only audio shows no empty line.
                if (greet.isNullOrEmpty()) {
                    itemDataBinding.contentText.visibility = View.GONE
                } else {
                    itemDataBinding.contentText.visibility = View.VISIBLE
                    itemDataBinding.contentText.text = greet
                }
                // optInt gives 0 for a missing or non-numeric value, so such payloads take the
                // default width.
                val audioDuration = custom.optInt("audioDuration")
                val audioUrl = custom.optString("audioUrl")
                val layoutParams = itemDataBinding.contentLayout.layoutParams
                // The first bind stores the inflated width. Later binds reuse the stored value
                // because a recycled view may carry a wider width set by an earlier long clip. The
                // cache belongs to this adapter instance.
                val defaultWidth = contentLayoutWidth ?: layoutParams.width.also { contentLayoutWidth = it }
                if (audioDuration > 5) {
                    val maxWidth = h.imageMaxWidth
                    val minSize = h.imageMinSize
                    // Same scaling as the audio item. For example, 30 seconds with minSize 200 and
                    // maxWidth 600 gives 400 * 0.5 + 200 = 400.
                    layoutParams.width = ((maxWidth - minSize) * (audioDuration / 60.0f) + minSize).toInt()
                } else {
                    layoutParams.width = defaultWidth
                }
                itemDataBinding.contentLayout.layoutParams = layoutParams
                // The tap passes the URL string from the payload rather than a sound element.
                itemDataBinding.contentLayout.clickJitter { onAudioClick(audioUrl, message, position) }
                itemDataBinding.durationText.text = "$audioDuration\""
                // The animation is started only while playing. Otherwise any running animation is
                // stopped before the static frame replaces it.
                if (message.playStatus == AudioPlayState.PLAYING) {
                    itemDataBinding.playIcon.setImageResource(R.drawable.im_audio_play_animation_other)
                    (itemDataBinding.playIcon.drawable as AnimationDrawable).start()
                } else {
                    (itemDataBinding.playIcon.drawable as? AnimationDrawable)?.stop()
                    itemDataBinding.playIcon.setImageResource(R.drawable.im_message_audio_other_frame_3)
                }
            } catch (e: JSONException) {
            }
            bindAvatar(message, itemDataBinding.avatar)
            h.bindTime(message, itemDataBinding.timeText)
            itemDataBinding.avatar.clickJitter { onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault()) }
            itemDataBinding.contentLayout.setOnLongClickListener {
                onLongPressStart()
                // Whatever the dialog reports, this callback only forwards to onMessageLongPress,
                // unlike the audio item's per-option handling.
                h.showVoiceOptionDialog(it.context) {
                    onMessageLongPress(message, position)
                }
                true
            }
        }
    }

    abstract fun onAvatarClick(userId: Int)

    abstract fun onMessageLongPress(message: ChatMessage, position: Int)

    abstract fun onAudioClick(audioUrl: String, message: ChatMessage, position: Int)

    abstract fun bindAvatar(message: ChatMessage, avatarView: AvatarView)

    abstract fun onLongPressStart()
}
