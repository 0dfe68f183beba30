/*
 * Holds an optional id and text; init tags every constructed instance, copies included,
 * RED_ENVELOPE.
 */
package me.zennerel.model.data.im

data class IMRedEnvelopeElem (
        var rpId : Int? = null,
        var content: String? = null
) : IMElem() {
    init {
        setMsgType(ImMessageType.RED_ENVELOPE)
    }
}
