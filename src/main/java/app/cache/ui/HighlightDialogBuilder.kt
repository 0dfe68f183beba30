/*
 * AlertDialog builder that shows its title at 20dp in one colour. It lists its items through a
 * custom row layout and colours any item equal to deleteCharS in a second colour. Both colour
 * spans are made once per builder. Item clicks go through ItemClickListener to the given listener,
 * which may be null.
 */
package app.cache.ui

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import me.zennerel.core.R

/**
 * 标题高亮显示的弹出框
 */
class HighlightDialogBuilder(context: Context, private val deleteCharS: String) : AlertDialog.Builder(context) {

    private val textSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c6))
    private val highlightSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c19))

    // 给指定item加高亮
    override fun setItems(items: Array<CharSequence>?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        // With null or empty items the builder is returned unchanged and no list is set.
        if (items == null || items.isEmpty()) {
            return this
        }
        var deleteIndex = -1
        // Only the last matching index is kept. It serves just as a flag that a match exists,
        // because every matching entry is replaced below.
        items.forEachIndexed { i, item ->
            if (item == deleteCharS) {
                deleteIndex = i
            }
        }
        if (deleteIndex > -1) {
            // 如果存在需要添加的特殊字符的话
            val spStr = SpannableStringBuilder(deleteCharS)
            spStr.setSpan(highlightSpan, 0, deleteCharS.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val list = mutableListOf<CharSequence>()
            items.forEach { str ->
                list.add(if (str == deleteCharS) spStr else str)
            }
            // Rows use the tv_content text view of common_dialog_item, and the click callback gets
            // the row position as which.
            setAdapter(
                ArrayAdapter(context, R.layout.common_dialog_item, R.id.tv_content, list.toTypedArray()),
                ItemClickListener(listener)
            )
        } else {
            setAdapter(
                ArrayAdapter(context, R.layout.common_dialog_item, R.id.tv_content, items),
                ItemClickListener(listener)
            )
        }
        return this
    }

    override fun setTitle(title: CharSequence?): AlertDialog.Builder {
        // A null or empty title goes to the base builder unstyled.
        if (title == null || title.isEmpty()) {
            return super.setTitle(title)
        }
        val spTitle = SpannableStringBuilder(title)
        // 设置标题字体大小及颜色
        spTitle.setSpan(AbsoluteSizeSpan(20, true), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spTitle.setSpan(textSpan, 0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return super.setTitle(spTitle)
    }
}

/**
 * 标题高亮显示的弹出框点击回调
 */
class ItemClickListener(private val listener: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // With a null listener a click does nothing here.
        listener?.onClick(dialog, which)
    }
}
