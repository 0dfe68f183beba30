package me.zennerel.model.data.im

/** A sticker: its index in the sticker set, its image address and its description. */
data class IMFaceElem(
        var index: Int = 0,
        var url: String? = null,
        var desc: String? = null
) : IMElem() {
    init {
        setMsgType(ImMessageType.FACE)
    }
}
