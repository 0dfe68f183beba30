/*
 * Holds a duration and an optional URL; the init block sets the type to AUDIO.
 */
package me.zennerel.model.data.im

data class IMSoundElem (
        var duration: Long = 0L,
        var url: String? = null
) : IMElem() {
    init {
        setMsgType(ImMessageType.AUDIO)
    }
}
