/*
 * Binds a voice message sent by the local user into a chat row, with playback, avatar, resend and
 * menu actions left to subclass hooks. A playing message gets a started frame animation. Any other
 * state gets a static icon, a bubble sized by duration, a duration label and a tap that calls
 * onPlayAudio. Time, resend state and the long-press route dialog are bound after that in both
 * cases.
 */
package anonymous.chat.controller

import android.graphics.drawable.AnimationDrawable
import app.album.ui.BindingItemAdapter
import app.chat.message.variant.OwnAudioMessage
import app.settings.AppSettings
import app.im.databinding.SelfMessageBaseBinding
import app.ui.util.clickJitter
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.im.IMSoundElem
import me.zennerel.model.data.media.AudioPlayState

abstract class AudioMessageItem : BindingItemAdapter<OwnAudioMessage, SelfMessageBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_audio_me

    override fun bindItem(itemDataBinding: SelfMessageBaseBinding, itemData: OwnAudioMessage, position: Int) {
        val message = itemData.value
        val elem: IMSoundElem?
        if (message.playStatus == AudioPlayState.PLAYING) {
            itemDataBinding.ivPlay.setImageResource(R.drawable.im_audio_play_animation_me)
            (itemDataBinding.ivPlay.drawable as AnimationDrawable).start()
        } else {
            // A message whose elem is not an IMSoundElem returns here, before the avatar, time,
            // resend and long-press binding below.
            elem = (message.elem as? IMSoundElem) ?: return
            val duration = elem.duration
            val layoutParams = itemDataBinding.llContent.layoutParams
            // Bubbles longer than 5 seconds grow with the duration between the min and max width
            if (duration > 5) {
                // Example: a 30 second clip gives minBubbleWidth plus half the gap to
                // maxBubbleWidth, and 60 seconds reaches maxBubbleWidth. Dividing by 60f keeps the
                // ratio fractional.
                layoutParams.width = ((MessageViewHelper.maxBubbleWidth - MessageViewHelper.minBubbleWidth) * (duration / 60f)
                        + MessageViewHelper.minBubbleWidth).toInt()
            } else {
                layoutParams.width = MessageViewHelper.minBubbleWidth.toInt()
            }
            itemDataBinding.llContent.layoutParams = layoutParams

            itemDataBinding.llContent.clickJitter {
                onPlayAudio(elem, message, position)
            }

            (itemDataBinding.ivPlay.drawable as? AnimationDrawable)?.stop()
            itemDataBinding.ivPlay.setImageResource(R.drawable.im_message_audio_me_frame_3)
            itemDataBinding.tvDuration.text = "$duration\""
        }

        setSelfAvatar(itemDataBinding.ivAvatar)
        MessageViewHelper.showMessageTime(message, itemDataBinding.tvTime)

        MessageViewHelper.bindResendState(message, itemDataBinding.ivResend, itemDataBinding.progressBar) {
            onResend(message, position)
        }

        itemDataBinding.llContent.setOnLongClickListener {
            onLongPress()
            // Choice 1 forwards to onMenuItemSelected, and choices 3 and 4 are stored as the
            // speakerphone setting. Any other value does nothing.
            MessageViewHelper.showVoiceRouteDialog(itemDataBinding.root.context) {
                when (it) {
                    1 -> {
                        onMenuItemSelected(message, position)
                    }
                    3 -> {
                        AppSettings.appChatSpeakerphone = 3
                    }
                    4 -> {
                        AppSettings.appChatSpeakerphone = 4
                    }
                }
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
    }

    abstract fun onPlayAudio(elem: IMSoundElem, message: AnonymousChatMessage, position: Int)

    abstract fun onLongPress()

    abstract fun onResend(message: AnonymousChatMessage, position: Int)

    abstract fun onMenuItemSelected(message: AnonymousChatMessage, position: Int)

    abstract fun setSelfAvatar(avatar: AvatarView)
}
