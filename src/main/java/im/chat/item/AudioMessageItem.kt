/*
 * Binds the sender's own voice-message row. It reads the first element of the IM message as a
 * sound element, sizes the bubble from that element's duration, and wires tap-to-play, avatar,
 * time, resend and a long-press option menu. Every user action goes to an abstract callback, which
 * gets the ChatMessage and the adapter position. Playback state is not stored here: each bind
 * reads chatMessage.playStatus, so the row must be rebound for its animation to start or stop.
 */
package im.chat.item

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import app.album.ui.BindingItemAdapter
import app.callstate.UserSession
import app.chat.message.OwnAudioMessage
import app.im.databinding.SelfMessageBaseBinding
import app.settings.AppSettings
import app.ui.util.clickJitter
import app.ui.util.stringOrDefault
import com.tencent.imsdk.TIMSoundElem
import me.zennerel.im.R
import me.zennerel.model.data.im.ChatMessage
import me.zennerel.model.data.media.AudioPlayState

abstract class AudioMessageItem : BindingItemAdapter<OwnAudioMessage, SelfMessageBaseBinding>() {

    private val layoutRes = R.layout.im_item_chat_message_audio_me

    override fun getLayoutId(): Int = layoutRes

    abstract fun onDelete(chatMessage: ChatMessage, position: Int)
    abstract fun onRevoke(chatMessage: ChatMessage, position: Int)
    abstract fun onAvatarClick()
    abstract fun onItemClick()
    abstract fun onResend(chatMessage: ChatMessage, position: Int)
    abstract fun onPlayAudio(soundElem: TIMSoundElem, chatMessage: ChatMessage, position: Int)


    @SuppressLint("SetTextI18n")
    override fun bindItem(itemDataBinding: SelfMessageBaseBinding, itemData: OwnAudioMessage, position: Int) {
        val chatMessage = itemData.chatMessage
        // If there is no IM message, or its first element is not a TIMSoundElem, binding stops
        // here and none of the views below are touched by this bind.
        val soundElem = chatMessage.timMessage?.getElement(0) as? TIMSoundElem ?: return
        val duration = soundElem.duration
        val params = itemDataBinding.llContent.layoutParams
        // Width scales linearly with duration: 30 gives imageMinSize + (imageMaxWidth -
        // imageMinSize) * 0.5. Durations of 5 or less take imageMinSize, and durations
        // over 60 go past imageMaxWidth.
        if (duration > 5) {
            // Dividing by 60.0F makes this floating-point division, so fractions of a minute still
            // widen the bubble. For example, a duration of 12 adds 0.2 of the width range before
            // truncation to Int.
            params.width = (MessageViewHelper.instance.imageMinSize + (MessageViewHelper.instance.imageMaxWidth - MessageViewHelper.instance.imageMinSize) * (duration / 60.0F)).toInt()
        } else {
            params.width = MessageViewHelper.instance.imageMinSize
        }
        itemDataBinding.llContent.layoutParams = params
        itemDataBinding.llContent.clickJitter {
            onPlayAudio(soundElem, chatMessage, position)
        }
        // Shows whole seconds followed by a double-quote mark, so a duration of 12 appears as 12".
        itemDataBinding.tvDuration.text = "$duration\""
        // While playing, the animated drawable replaces the static frame and is started.
        if (chatMessage.playStatus == AudioPlayState.PLAYING) {
            itemDataBinding.ivPlay.setImageResource(R.drawable.im_audio_play_animation_me)
            // This hard cast relies on im_audio_play_animation_me inflating to an
            // AnimationDrawable.
            val drawable = itemDataBinding.ivPlay.drawable as AnimationDrawable
            drawable.start()
        } else {
            // Stops any animation still running from an earlier PLAYING bind before the static
            // frame replaces it.
            val d = itemDataBinding.ivPlay.drawable
            (d as? AnimationDrawable)?.stop()

            itemDataBinding.ivPlay.setImageResource(R.drawable.im_message_audio_me_frame_3)
        }
        // 头像
        itemDataBinding.ivAvatar.setAvatar(UserSession.currentAvatar.stringOrDefault())
        itemDataBinding.ivAvatar.setAvatarFrame(UserSession.currentAvatarFrame)
        itemDataBinding.ivAvatar.clickJitter { onAvatarClick() }
        // 消息时间
        MessageViewHelper.instance.bindTime(chatMessage, itemDataBinding.tvTime)
        // 失败重发按钮
        MessageViewHelper.instance.bindResendButton(chatMessage, itemDataBinding.ivResend, itemDataBinding.progressBar) {
            onResend(chatMessage, position)
        }

        // A long press first reports onItemClick and then opens the option menu.
        itemDataBinding.llContent.setOnLongClickListener {
            onItemClick()
            // Whether revoking is offered depends on chatMessage.canRevoke(). Codes 1 and 2 call
            // back to the subclass, 3 and 4 are written straight into
            // AppSettings.appChatSpeakerphone, and any other code is ignored.
            MessageViewHelper.instance.showMessageOptionDialog(itemDataBinding.root.context, chatMessage.canRevoke()) {
                when (it) {
                    1 -> onDelete(chatMessage, position)
                    2 -> onRevoke(chatMessage, position)
                    3 -> AppSettings.appChatSpeakerphone = 3
                    4 -> AppSettings.appChatSpeakerphone = 4
                }
            }
            // Returning true consumes the long press, so the view's normal click handling does not
            // also run.
            return@setOnLongClickListener true
        }
    }
}
