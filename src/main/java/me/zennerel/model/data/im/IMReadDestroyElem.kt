/*
 * Holds an original and a thumbnail image; the init block tags each instance READ_DESTROY_IMAGE.
 */
package me.zennerel.model.data.im

data class IMReadDestroyElem(
        var origin : IMImageElem.IMImage? = null,
        var thumbnail : IMImageElem.IMImage? = null): IMElem() {
    init {
        setMsgType(ImMessageType.READ_DESTROY_IMAGE)
    }
}
