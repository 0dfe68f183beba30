/*
 * Holds text content, defaulting to empty, and is typed TEXT by its init block.
 */
package me.zennerel.model.data.im

data class IMTextElem(
        var content: String = ""
) : IMElem() {
    init {
        setMsgType(ImMessageType.TEXT)
    }
}
