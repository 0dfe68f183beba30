package me.zennerel.im.model

import app.download.DateUtil
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import org.json.JSONObject

/**
 * One message of the system account's conversation: its type comes from the first element (1 text,
 * or a custom element's msgType: 9 image, 8 web card, 37 target link; 999 anything else).
 */
class SystemMessage(val timMessage: TIMMessage) {
    var hasTime: Boolean = false

    val messageType: Int
        get() = when (val elem = if (timMessage.elementCount > 0) timMessage.getElement(0) else null) {
            is TIMTextElem -> 1
            is TIMCustomElem -> runCatching { JSONObject(String(elem.data)).optInt("msgType", 999) }.getOrDefault(999).takeIf { it == 9 || it == 8 || it == 37 } ?: 999
            else -> 999
        }

    val displayTime: String
        get() = DateUtil.formatSmartTime(timMessage.timestamp() * 1000)

    /** Shown for the first message and after more than 60 seconds since the previous one. */
    fun setHasTime(lastMessage: TIMMessage?) {
        hasTime = lastMessage == null || timMessage.timestamp() - lastMessage.timestamp() > 60
    }
}
