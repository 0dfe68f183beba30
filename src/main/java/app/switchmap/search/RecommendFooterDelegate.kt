/*
 * Binds the footer row of the recommend list: it loads a describing string, finds a second string
 * inside it and makes that part clickable. Subclasses supply onFooterClick, which runs when that
 * part is tapped, and the tap is also reported to the Sensors Data auto-track helper.
 */
package app.switchmap.search

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.cache.ui.SpanLinkMovementMethod
import app.callstate.Core
import app.base.BaseBindingItemBinder
import app.callstate.binding.CommonDelegateButtonLineBinding as DelegateButtonLineBinding
import app.paging.BaseItem
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.zennerel.moments.R

/** 推荐列表底部的提示，其中部分文字可点击 */
internal abstract class RecommendFooterDelegate : BaseBindingItemBinder<RecommendFooterDelegate.RecommendFooterItem, DelegateButtonLineBinding>() {

    /**
     * Holds no data; it only marks the footer's place in the list.
     */
    class RecommendFooterItem : BaseItem()

    override fun getLayoutId(): Int {
        return R.layout.common_delegate_button_line
    }

    abstract fun onFooterClick()

    override fun bindData(binding: DelegateButtonLineBinding, data: RecommendFooterItem, position: Int) {
        val describeStr = binding.root.context.getString(R.string.moments_recommend_footer)
        val multiClickSpan = object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                onFooterClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Draws the clickable text in color c17 with no underline, in place of the default
            // link look.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(Core.appContext(), R.color.zennerel_color_c17)
                textPaint.isUnderlineText = false
            }

        }
        val ssb = SpannableStringBuilder(describeStr)
        val clickStr = binding.root.context.getString(R.string.moments_recommend_footer_span)
        // indexOf finds the first match only, so only that occurrence is clickable; for example, a
        // 4-character link string found at index 10 gives a span from 10 to 14.
        val spanStart = ssb.indexOf(clickStr)
        ssb.setSpan(multiClickSpan, spanStart, spanStart + clickStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvDescribe.text = ssb
        // The TextView needs a link movement method to pass taps on to the ClickableSpan.
        binding.tvDescribe.movementMethod = SpanLinkMovementMethod.getInstance()
    }

}
