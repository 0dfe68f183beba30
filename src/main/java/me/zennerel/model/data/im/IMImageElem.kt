/*
 * An image message body with its full image and thumbnail, each giving an address, width and
 * height. The init block tags its type as an image.
 */
package me.zennerel.model.data.im

data class IMImageElem(
        var origin: IMImage? = null,
        var thumbnail: IMImage? = null
) : IMElem() {
    init {
        setMsgType(ImMessageType.IMAGE)
    }

    data class IMImage(
            var url: String? = null,
            var width: Int = 0,
            var height: Int = 0
    )
}
