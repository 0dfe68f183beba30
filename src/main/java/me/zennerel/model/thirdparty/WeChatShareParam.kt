/*
 * WeChat share options on ShareParam; every field is nullable and starts null, including scene and
 * the thumbData bytes.
 */
package me.zennerel.model.thirdparty

class WeChatShareParam : ShareParam() {
    var transaction: String? = null
    var mediaObject: String? = null
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
    var bitmapLocalUrl: String? = null
    var scene: Int? = null
}
