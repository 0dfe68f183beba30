/*
 * TextView helpers that resolve color and drawable resources, clone a view's text and colors, and
 * apply keyword highlighting from spanSubString.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import me.zennerel.core.R

fun TextView.setTextColorResource(@ColorRes res: Int) {
    this.setTextColor(ContextCompat.getColor(context, res))
}

fun TextView.setTextColorRes(@ColorRes res: Int) = setTextColorResource(res)

/**
 * 设置textview左上右下的drawable资源 (callers pass 0 or -1 for a side without a drawable)
 */
fun TextView.setCompoundDrawablesRes(@DrawableRes left: Int = -1, @DrawableRes top: Int = -1,
                                 @DrawableRes right: Int = -1, @DrawableRes bottom: Int = -1) {
    var leftDrawable: Drawable? = null
    var topDrawable: Drawable? = null
    var rightDrawable: Drawable? = null
    var bottomDrawable: Drawable? = null
    // setCompoundDrawables draws nothing for a drawable without bounds, so each resolved drawable
    // gets bounds equal to its minimum width and height.
    if (left > 0) {
        leftDrawable = ContextCompat.getDrawable(context, left)
        if (leftDrawable != null) {
            val minimumWidth = leftDrawable.minimumWidth
            val minimumHeight = leftDrawable.minimumHeight
            leftDrawable.setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    if (top > 0) {
        topDrawable = ContextCompat.getDrawable(context, top)
        if (topDrawable != null) {
            val minimumWidth = topDrawable.minimumWidth
            val minimumHeight = topDrawable.minimumHeight
            topDrawable.setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    if (right > 0) {
        rightDrawable = ContextCompat.getDrawable(context, right)
        if (rightDrawable != null) {
            val minimumWidth = rightDrawable.minimumWidth
            val minimumHeight = rightDrawable.minimumHeight
            rightDrawable.setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    if (bottom > 0) {
        bottomDrawable = ContextCompat.getDrawable(context, bottom)
        if (bottomDrawable != null) {
            val minimumWidth = bottomDrawable.minimumWidth
            val minimumHeight = bottomDrawable.minimumHeight
            bottomDrawable.setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
}

/**
 * The copy is a new, unattached TextView. Width and height come from the source's current layout,
 * so copying before layout gives 0 by 0, and only text, text colors and centered gravity carry
 * over.
 */
fun TextView.copy() :TextView{
    val copyTextView=TextView(context)
    copyTextView.width=getWidth()
    copyTextView.height=getHeight()
    copyTextView.text = text
    copyTextView.setGravity(Gravity.CENTER)
    copyTextView.setTextColor(textColors)
    return copyTextView
}

fun TextView.setSearchText(keywords: String?, text: String?, @ColorRes color: Int = R.color.user_search_foreground_color,ignoreCase: Boolean = false, replaceMore: Boolean = true){
    // A null text sets the view's text to null. The color resource is resolved here and passed on
    // with replaceMore as all.
    this.text = text?.spanSubString(keywords, ContextCompat.getColor(context,color), all = replaceMore, ignoreCase = ignoreCase)
}
