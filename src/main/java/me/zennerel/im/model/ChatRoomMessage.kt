package me.zennerel.im.model

import com.tencent.imsdk.TIMMessage
import im.chat.item.MessageViewHelper
import me.zennerel.model.data.media.AudioPlayState

/**
 * One message of a chat room's list: the TIM message, its type (as the one-to-one chat reads it:
 * 1 text, 2 image, 4 voice, 5 red envelope, 7 room notice, 901/902 stickers, 999 unknown), whether
 * its time shows, and the play state of a voice message.
 */
class ChatRoomMessage() {
    lateinit var timMessage: TIMMessage
    var messageType: Int = 999
    var hasTime: Boolean = false
    var playStatus: AudioPlayState = AudioPlayState.IDLE

    constructor(message: TIMMessage) : this() {
        timMessage = message
        messageType = with(MessageViewHelper) { message.toChatMessage() }.messageType
    }

    /** Shown for the first message and after more than 60 seconds since the previous one. */
    fun setHasTime(lastMessage: TIMMessage?) {
        hasTime = lastMessage == null || timMessage.timestamp() - lastMessage.timestamp() > 60
    }
}
