package me.zennerel.model.data.im

/**
 * The "show my real face" message of anonymous chat (type 68): url is the sender's real avatar.
 */
data class IMAppearanceElem(
        var url: String? = null
) : IMElem() {
    init {
        setMsgType(ImMessageType.APPEARANCE)
    }
}
