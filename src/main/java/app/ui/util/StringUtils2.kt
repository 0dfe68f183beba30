/*
 * Provides string helpers: an image file-extension check, colouring one, the last or every
 * occurrence of a substring, and cutting long text with an ellipsis.
 */
package app.ui.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

import java.util.regex.Pattern

//传入的文件名是否是图片格式(png|PNG|jpeg|JPEG|JPG|jpg)
fun String.isImage(): Boolean {
    //匹配文件后缀名
    val reg = ".+(.JPEG|.jpeg|.JPG|.jpg|.png|.PNG)$"
    val pattern: Pattern = Pattern.compile(reg)
    val matcher = pattern.matcher(this)
    // find() with the trailing $ tests only the ending. "photo.jpg" matches, but "a.Png" does not,
    // since only the listed casings are accepted, and "png" alone fails because .+ needs at least
    // one character first.
    return matcher.find()
}

//对String的一个扩展，返回带颜色样式的SpannableString
//仅替换文本或整个字符串变色
//color 文本的颜色
//subStr 要替换文本的字符串
//all   是否对字符串中文本全部替换
//last  无论字符串中有几个相同的文体，只替换最后一个
fun String.spanSubString(subStr: String?, @ColorInt color: Int, last: Boolean = true, all: Boolean = false, ignoreCase: Boolean = true): SpannableString {
    val span = SpannableString(this)
    if (subStr.isNullOrEmpty()) return span
    // Matching ignores case unless ignoreCase is false, so "ab" also colours "AB".
    var index = this.indexOf(subStr, ignoreCase = ignoreCase)
    if (index < 0) return span
    if (all) {
        // For "abcab" with subStr "ab", the first span covers 0 to 2. The search then resumes at 2
        // and finds 3, giving a span from 3 to 5. The next search from 5 returns -1 and ends the
        // loop.
        while (index in 0 until this.length) {
            span.setForegroundColorSpan(color, index, subStr.length)
            index = this.indexOf(subStr, index + subStr.length, ignoreCase = ignoreCase)
        }
    } else {
        if (last) {
            // By default last is true, so "abcab" colours only the span starting at 3. With last
            // set to false, the first match at 0 is kept.
            index = this.lastIndexOf(subStr, ignoreCase = ignoreCase)
        }
        span.setForegroundColorSpan(color, index, subStr.length)
    }
    return span
}

//文本Span变色的简化写法
fun SpannableString.setForegroundColorSpan(color: Int, index: Int, length: Int) {
    // The end is clamped to the text length: for a 5-character string with index 3 and length 4,
    // the span ends at 5 rather than 7.
    this.setSpan(ForegroundColorSpan(color), index, if (index + length >= this.length) this.length else index + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
}



//对String的省略方法，超过若干个字后面添加省略号
//length: 保留字的个数
fun String.ellipsize(length: Int = 10): String {
    return when {
        isEmpty() -> ""
        // "abcdefghijkl" with the default 10 becomes "abcdefghij...". A length of 0 gives just
        // "...", and a negative length makes substring throw.
        this.length > length -> this.substring(0, length) + "..."
        else -> this
    }
}
