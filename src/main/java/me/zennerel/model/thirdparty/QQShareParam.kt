/*
 * QQ share options on ShareParam; keyType starts at 0 and imageUrls as an empty list.
 */
package me.zennerel.model.thirdparty

class QQShareParam : ShareParam() {
    var summary: String? = null
    var title: String? = null
    var targetUrl: String? = null
    var appName: String? = null
    var keyType: Int? = 0
    var imageUrls = arrayListOf<String>()
}
