package me.zennerel.model.data.im

/**
 * Base of the JSON bodies that IM messages carry; msgType tells the kinds apart.
 */
open class IMElem {
    var msgType: Int = 0

    @JvmName("changeMsgType")
    fun setMsgType(type: Int) {
        msgType = type
    }
}
