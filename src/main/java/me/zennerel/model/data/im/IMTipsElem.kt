package me.zennerel.model.data.im

/**
 * Holds two strings and an integer style, and is typed TIPS when constructed.
 */
data class IMTipsElem(
        var content: String = "",
        var otherContent: String = "",
        var style: Int = 0) : IMElem() {
    init {
        setMsgType(ImMessageType.TIPS)
    }
}
