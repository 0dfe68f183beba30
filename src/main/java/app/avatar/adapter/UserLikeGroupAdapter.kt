/*
 * Renders groups of liked users, each with a date header and a nested user list. A header is shown
 * only when a group's time string differs from the previous item's, so a run of equal times shares
 * one header. Today gets a localized word; other dates are split on dashes into day, year and
 * month. The three header spans are built once and applied to every header.
 */
package app.avatar.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.callstate.Core
import app.download.DateUtil
import me.zennerel.model.data.user.UserLikeGroup
import me.zennerel.user.R
import user.databinding.UserGroupBinding

class UserLikeGroupAdapter : BaseBindingAdapter<UserLikeGroup, UserGroupBinding>() {
    private val layoutId = R.layout.user_like_photo_user_list_item
    /**
     * Created once from Core.context when the adapter is constructed, not per bind.
     */
    private val colorSpan = ForegroundColorSpan(ContextCompat.getColor(Core.context, R.color.zennerel_color_c7))
    private val sizeSpan = AbsoluteSizeSpan(Core.context.resources.getDimensionPixelSize(R.dimen.zennerel_font_f9))
    private val boldSpan = StyleSpan(Typeface.BOLD)
    override fun getLayoutId(): Int = layoutId

    override fun bindItem(holder: BindingViewHolder<UserGroupBinding>, position: Int, data: UserLikeGroup, binding: UserGroupBinding) {
        val userBinding = holder.itemDataBinding
        // A new LikeUserAdapter is made on every bind, so the nested list never keeps the previous
        // group's adapter.
        val adapter = LikeUserAdapter()
        userBinding.rvUserGroup.adapter = adapter
        var dateStr: SpannableStringBuilder
        val time = data.time
        // 与上一条日期相同时不显示日期
        if (position > 0 && time == items[position - 1].time) {
            userBinding.llTime.visibility = View.GONE
        } else {

            userBinding.llTime.visibility = View.VISIBLE
            // isToday is exact string equality with DateUtil.getToday(), so both must use the same
            // format.
            if (isToday(time)) {
                val today = userBinding.root.context.getString(R.string.user_like_today)
                dateStr = SpannableStringBuilder(today.toString())
                dateStr.setSpan(colorSpan, 0, today.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                dateStr.setSpan(sizeSpan, 0, today.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                dateStr.setSpan(boldSpan, 0, today.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                userBinding.tvDate.text = dateStr
                userBinding.tvYearMonth.visibility = View.GONE
            } else {
                // Expects at least three dash-separated parts in year-month-day order. Part 2 is
                // the day, and parts 0 and 1 become the year.month text.
                val splits = time.split("-")
                val day = splits[2]
                dateStr = SpannableStringBuilder(userBinding.root.context.getString(R.string.user_like_ri, day))
                // Spans run from index 0 over the day's length, which styles the day only if the
                // formatted string begins with it.
                dateStr.setSpan(colorSpan, 0, day.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                dateStr.setSpan(sizeSpan, 0, day.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                dateStr.setSpan(boldSpan, 0, day.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                userBinding.tvDate.text = dateStr
                userBinding.tvYearMonth.visibility = View.VISIBLE
                userBinding.tvYearMonth.text = "${splits[0]}.${splits[1]}"
            }
        }
        // Users are handed to the fresh nested adapter after the header is set.
        adapter.replaceItems(data.users)
    }

    fun isToday(time: String?): Boolean {
        // A plain string comparison; no date parsing is involved.
        return if (time == DateUtil.getToday()) {
            true
        } else {
            false
        }
    }
}
