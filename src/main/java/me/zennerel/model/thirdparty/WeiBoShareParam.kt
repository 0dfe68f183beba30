/*
 * Both mutable fields, the text and the Bitmap image, start null.
 */
package me.zennerel.model.thirdparty

import android.graphics.Bitmap

/**
 * 微博分享参数实现类
 */
class WeiBoShareParam : ShareParam() {
    var text: String? = null
    var image: Bitmap? = null
}
