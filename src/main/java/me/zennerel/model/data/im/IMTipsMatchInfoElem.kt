/*
 * Holds a style and an optional AnonymousImMatchedEvent, typed TIPS like IMTipsElem, so the type
 * alone does not tell them apart.
 */
package me.zennerel.model.data.im

import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent

data class IMTipsMatchInfoElem(
        var style: Int = 0,
        var data: AnonymousImMatchedEvent? = null
  ) : IMElem() {
    init {
        setMsgType(ImMessageType.TIPS)
    }
}
