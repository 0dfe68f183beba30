/*
 * Binds the other side's voice message row. While the message's playStatus is PLAYING, the row
 * runs a play animation. Otherwise it shows a static icon, a bubble whose width scales with
 * duration, and the duration text. A tap on the bubble goes to onPlayClick. A long press calls
 * onAudioLongPress and then opens a voice-route dialog, whose result either reaches
 * onItemLongClick or updates the speakerphone setting.
 */
package anonymous.chat.controller

import android.graphics.drawable.AnimationDrawable
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.settings.AppSettings
import app.chat.message.variant.OtherAudioMessage
import app.im.databinding.VoiceMessageBaseBinding2
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMSoundElem
import me.zennerel.model.data.media.AudioPlayState

/**
 * 语音 对方
 */

abstract class AnonymousAudioItem : BindingItemAdapter<OtherAudioMessage, VoiceMessageBaseBinding2>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_audio_other

    override fun bindItem(itemDataBinding: VoiceMessageBaseBinding2, itemData: OtherAudioMessage, position: Int) {
        val value = itemData.value
        if (value.playStatus == AudioPlayState.PLAYING) {
            itemDataBinding.playIcon.setImageResource(R.drawable.im_audio_play_animation_other)
            // The cast relies on the resource just set being an AnimationDrawable, and starting it
            // runs the playing frames.
            val anim = itemDataBinding.playIcon.drawable as AnimationDrawable
            anim.start()
        } else {
            val soundElem = value.elem as? IMSoundElem ?: return
            val duration = soundElem.duration
            val params = itemDataBinding.contentLayout.layoutParams
            // Width grows linearly for durations above 5: originWidth + (maxAudioWidth -
            // originWidth) * duration / 60. A duration of 30 gives the midpoint between
            // originWidth and maxAudioWidth, and 5 or less uses originWidth.
            if (duration > 5) params.width = ((MessageViewHelper.maxAudioWidth - MessageViewHelper.originWidth) * (duration / 60f) + MessageViewHelper.originWidth).toInt()
            else params.width = MessageViewHelper.originWidth.toInt()
            itemDataBinding.contentLayout.layoutParams = params
            itemDataBinding.contentLayout.clickJitter {
                onPlayClick(soundElem, value, position)
            }
            // 语音播放动画
            val anim = (itemDataBinding.playIcon.drawable as? AnimationDrawable)
            anim?.stop()
            itemDataBinding.playIcon.setImageResource(R.drawable.im_message_audio_other_frame_3)
            // The duration is followed by a double quote mark, so a duration of 12 shows as 12 and
            // then the quote.
            itemDataBinding.durationText.text = "$duration\""
        }
        bindAvatar(itemData.value, itemDataBinding.avatar)
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
        itemDataBinding.contentLayout.setOnLongClickListener {
            onAudioLongPress()
            MessageViewHelper.showVoiceRouteDialog(itemDataBinding.root.context) {
                // Dialog result 1 goes to onItemLongClick, 3 and 4 are stored in
                // AppSettings.appChatSpeakerphone, and any other value does nothing.
                when (it) {
                    1 -> onItemLongClick(value, position)
                    3 -> AppSettings.appChatSpeakerphone = 3
                    4 -> AppSettings.appChatSpeakerphone = 4
                }
            }
            true
        }
    }

    abstract fun onPlayClick(soundElem: IMSoundElem, message: AnonymousChatMessage, position: Int)
    abstract fun bindAvatar(itemData: AnonymousChatMessage, avatarView: AvatarView)
    abstract fun onItemLongClick(itemData: AnonymousChatMessage, position: Int)
    abstract fun onAudioLongPress()
}
