/*
 * Builds the label-count caption for self or mate and colors the count with one shared span. The
 * count is located by offsets counted back from the end of the formatted string.
 */
package app.label.span

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.callstate.Core
import me.zennerel.user.R

val selectedSpan: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(Core.appContext, R.color.zennerel_color_c23))

@SuppressLint("StringFormatMatches")
fun buildLabelSpan(isSelf: Boolean, selectNum: Int): SpannableStringBuilder {
	
	val context: Context = Core.context
	val content = when {
		isSelf -> context.getString(R.string.user_label_self_setting, selectNum, 50)
		else -> context.getString(R.string.user_label_mate_setting, selectNum)
	}
	
	val spanableString = SpannableStringBuilder(content)
	// For self with selectNum 7, end is length-4 and start is length-5, one character. For mate,
	// end is length-1 and start is length-2.
	val endIndex = spanableString.length - (50.toString().length + if (isSelf) 2 else -1)
	val startIndex = spanableString.length - (50.toString().length + if (isSelf) 2 + selectNum.toString().length else selectNum.toString().length - 1)
	spanableString.setSpan(selectedSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
	
	return spanableString
	
}
