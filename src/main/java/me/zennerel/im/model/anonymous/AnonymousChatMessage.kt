/*
 * Holds one anonymous chat row: its audio play state, text, type, style, message and element, plus
 * a flag for showing a time label.
 */
package me.zennerel.im.model.anonymous

import me.zennerel.model.data.im.IMElem
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.media.AudioPlayState

data class AnonymousChatMessage(
        var playStatus: AudioPlayState = AudioPlayState.IDLE,
        var content: String? = "",
        var messageType: Int = -1,
        var style: Int = 0,
        var hasTime: Boolean = false,
        var msg: IMMessage? = null,
        var elem: IMElem? = null
) {
    fun setHasTime(lastMsg: IMMessage?) {
        if (lastMsg == null) {
            hasTime = true
        } else {
            val time = this.msg?.timestamp ?: 0L
            // Integer division truncates, so a gap of 60999 gives 60, which is not over 60, and no
            // time is shown; a missing msg counts as timestamp 0.
            hasTime = (((time - lastMsg.timestamp) / 1000) > 60)
        }
    }
}
