/*
 * Wraps an IM message together with its audio play state and display flags. getTimeStamp treats
 * the TIM timestamp as seconds and converts it to milliseconds, and canRevoke compares that value
 * with the clock. setHasTime needs the preceding message to decide hasTime.
 */
package me.zennerel.model.data.im

import com.tencent.imsdk.TIMMessage
import me.zennerel.model.data.media.AudioPlayState
import me.zennerel.model.data.lordanor.LordanorTimMessage

data class ChatMessage(
        var playStatus: AudioPlayState = AudioPlayState.IDLE,
        var content: String? = "",
        var messageType: Int = -1,
        var style: Int = 0,
        var timMessage: TIMMessage? = null,
        var lordanorMessage: LordanorTimMessage? = null,
        var hasTime: Boolean = false,
        var readHistoryId: String? = null
) {
    fun getTimeStamp():Long{
        // A missing timMessage yields 0, so canRevoke then returns false.
        return timMessage?.timestamp()?.times(1000) ?: 0
    }
    fun canRevoke():Boolean {
        val now = System.currentTimeMillis()
        // The window is 120000 ms: a message 90 s old can be revoked, one 150 s old cannot.
        if (now - getTimeStamp() < 2 * 60 * 1000) {
            return true
        }
        return false
    }
    fun setHasTime(previousTimMessage: TIMMessage?) {
        if (previousTimMessage == null){
            hasTime = true
            return
        }

        val time = timMessage?.timestamp() ?: 0
        val lastTime = previousTimMessage.timestamp()

        // This compares raw seconds: a 61 s gap sets hasTime and a 60 s gap clears it.
        if (time - lastTime > 60) {
            hasTime = true
        } else {
            hasTime = false
        }
    }

}
