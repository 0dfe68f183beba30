/*
 * Binds a row for a voice message from another user, reading the clip length from the message's
 * first element when that element is a TIMSoundElem. The length sets the bubble width and the
 * duration label, playStatus picks an animated or static play icon, and taps and long presses are
 * wired up. Subclasses supply the abstract callbacks, which receive the message and adapter
 * position. Avatar loading is left to bindAvatar.
 */
package im.chat.item

import android.graphics.drawable.AnimationDrawable
import app.settings.AppSettings
import app.im.databinding.VoiceMessageBaseBinding2
import app.chat.message.OtherAudioMessage
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import com.tencent.imsdk.TIMSoundElem
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.media.AudioPlayState

/**
 * 他人语音消息Item
 *
 */
abstract class AudioOtherItem : BindingItemAdapter<OtherAudioMessage, VoiceMessageBaseBinding2>() {

    override fun getLayoutId() = R.layout.im_item_chat_message_audio_other

    override fun bindItem(itemDataBinding: VoiceMessageBaseBinding2,
                          itemData: OtherAudioMessage, position: Int) {
        val message = itemData.chatMessage
        val h = MessageViewHelper
        // Only the first element is examined, so any other elements in the message are ignored.
        val element = message.timMessage?.getElement(0)
        // If the first element is not a sound element, or there is no timMessage, the row is left
        // unbound: no width, text, avatar, time or listeners are set.
        if (element !is TIMSoundElem) return
        val audioDuration = element.duration
        val layoutParams = itemDataBinding.contentLayout.layoutParams
        // Clips of 5 seconds or less take minSize, and 60 seconds reaches maxWidth.
        // For example, 45 seconds with minSize 200 and maxWidth 600 gives 400 * 0.75 + 200 =
        // 500.
        if (audioDuration > 5) {
            val maxWidth = h.imageMaxWidth
            val minSize = h.imageMinSize
            layoutParams.width = ((maxWidth - minSize) * (audioDuration / 60.0f) + minSize).toInt()
        } else {
            layoutParams.width = h.imageMinSize
        }
        // Reassigning layoutParams asks the view to lay out again with the new width.
        itemDataBinding.contentLayout.layoutParams = layoutParams
        itemDataBinding.contentLayout.clickJitter { onAudioClick(element, message, position) }
        itemDataBinding.durationText.text = "$audioDuration\""
        // While playing, only the icon differs: the animation replaces the static frame.
        if (message.playStatus == AudioPlayState.PLAYING) {
            itemDataBinding.playIcon.setImageResource(R.drawable.im_audio_play_animation_other)
            (itemDataBinding.playIcon.drawable as AnimationDrawable).start()
        } else {
            (itemDataBinding.playIcon.drawable as? AnimationDrawable)?.stop()
            itemDataBinding.playIcon.setImageResource(R.drawable.im_message_audio_other_frame_3)
        }
        bindAvatar(message, itemDataBinding.avatar)
        h.bindTime(message, itemDataBinding.timeText)
        // The sender ID is parsed as an Int, and a null or non-numeric sender falls back through
        // intOrDefault.
        itemDataBinding.avatar.clickJitter { onAvatarClick(message.timMessage?.sender?.toIntOrNull().intOrDefault()) }
        // onLongPressStart runs before the option dialog opens. Option 1 forwards to
        // onMessageLongPress, and options 3 and 4 are stored in AppSettings.appChatSpeakerphone.
        // Other options do nothing.
        itemDataBinding.contentLayout.setOnLongClickListener {
            onLongPressStart()
            h.showMessageOptionDialog(itemDataBinding.root.context) { option ->
                when (option) {
                    1 -> onMessageLongPress(message, position)
                    3 -> AppSettings.appChatSpeakerphone = 3
                    4 -> AppSettings.appChatSpeakerphone = 4
                }
            }
            // Returning true consumes the long press, so the click listener set above does not
            // also fire.
            true
        }
    }

    abstract fun onAvatarClick(userId: Int)

    abstract fun onAudioClick(element: TIMSoundElem, message: ChatMessage, position: Int)

    abstract fun onMessageLongPress(message: ChatMessage, position: Int)

    abstract fun bindAvatar(message: ChatMessage, avatarView: AvatarView)

    abstract fun onLongPressStart()
}
