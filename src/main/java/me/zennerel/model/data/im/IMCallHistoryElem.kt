package me.zennerel.model.data.im

/** A call record in a conversation: the text that it shows and how the call ended. */
data class IMCallHistoryElem(
        var content: String = "",
        var finishType: Int = 0
) : IMElem() {
    init {
        setMsgType(ImMessageType.CALL_HISTORY)
    }
}
