/*
 * Binds one call-history row: avatar, name, duration, split call-start date and time, an action
 * button, a report button, label tags and city. bindData runs initView to fill every view from the
 * GarrotorHistory. It may then override the action button with a disabled "sent" look, and finally
 * sets the guide-tip icon. Taps reach subclasses through four abstract callbacks, and
 * FeatureTagAdapter lists the labels in a non-scrolling flex layout.
 */
package me.zennerel.call.history

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayoutManager
import me.zennerel.call.R
import me.zennerel.call.databinding.CallHistoryItemFeatureBinding
import me.zennerel.call.databinding.CallItemCallHistoryBinding
import me.zennerel.common.extensions.ImageType
import me.zennerel.common.extensions.clickDelayed
import me.zennerel.common.extensions.enableWithAlpha
import me.zennerel.common.extensions.loadImage
import me.zennerel.common.extensions.sp
import me.zennerel.common.extensions.toImageUrl
import app.callstate.AppConfig
import app.base.BaseBindingAdapter
import me.zennerel.core.base.BaseBindingItemViewDelegate
import app.base.BindingViewHolder
import me.zennerel.core.sp.UserSp
import me.zennerel.core.utils.TimeUtils
import me.zennerel.model.data.call.GarrotorHistory

abstract class CallHistoryViewDelegate
    : BaseBindingItemViewDelegate<CallHistoryPagingData, CallItemCallHistoryBinding>() {

    override val itemLayoutId: Int = R.layout.call_item_call_history
    private val userSp by lazy { UserSp.getInstance() }
    // Both span objects are fields, so the same instances are reused on every row this delegate
    // binds.
    private val dateSizeSpan = AbsoluteSizeSpan(18.sp)
    private val dateStyleSpan = StyleSpan(Typeface.BOLD)

    abstract fun onAvatarClick(history: GarrotorHistory, position: Int)

    abstract fun onLikeClick(history: GarrotorHistory, position: Int)

    abstract fun onReportClick(history: GarrotorHistory, position: Int)

    abstract fun onRetrieveClick(history: GarrotorHistory, position: Int)

    private fun isShowGuideTipsEnable(): Boolean = userSp.isGuideTipsEnabled()

    override fun bindData(binding: CallItemCallHistoryBinding, data: CallHistoryPagingData, position: Int) {
        initView(binding, data.history, position)
        // This must run after initView, because it overwrites the text and listener that initView
        // gave tvFav.
        if (data.isFavorite) {
            toggleRetrieve(binding.tvFav)
        }
        // The tip shows only when both the user setting and the item flag are true; GONE is set
        // otherwise so a recycled row never keeps a stale tip.
        binding.ivGuideTip.visibility =
                if (isShowGuideTipsEnable() && data.isGuideTip) View.VISIBLE else View.GONE
    }

    private fun initView(binding: CallItemCallHistoryBinding, history: GarrotorHistory,
                         position: Int) {
        binding.ivAvatar.loadImage(history.avatar.toImageUrl(), ImageType.AVATAR)
        binding.tvNickname.text = history.name
        binding.tvDuration.text = getString(R.string.duration) + history.duration

        // [year, month, day, hour, minute] of the call start
        TimeUtils.dateParts(history.startTime * 1000L)
                .apply {
                    // startTime is multiplied by 1000 above, so it is taken in seconds. Index 2 is
                    // the day, and the three spans cover only its first date.length characters of
                    // the formatted text.
                    val date = this[2].toString()
                    val text = AppConfig.context.getString(R.string.discover_moments_date, date)
                    val dateSpan = SpannableStringBuilder(text).apply {
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.zennerel_color_c7)),
                                0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(dateSizeSpan, 0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(dateStyleSpan, 0, date.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    binding.tvDate.text = dateSpan
                    // For parts [Y, 3, 7, 9, 5], the year-month reads "Y.03" and the time reads
                    // "9:05".
                    binding.tvYearMonth.text = "%d.%02d".format(this[0], this[1])
                    binding.tvTime.text = "%d:%02d".format(this[3], this[4])
                }

        // The listener is always installed, but the tap is forwarded only when isLight is 1.
        binding.ivAvatar.clickDelayed {
            if (history.isLight == 1) {
                onAvatarClick(history, position)
            }
        }

        val tvFav = binding.tvFav
        // isLight 0 selects the retrieve flow; any other value selects the like flow.
        if (history.isLight == 0) {
            if (history.isMessaged) { //已经发送过
                tvFav.setText(R.string.call_history_send_success)
                tvFav.isEnabled = false
                tvFav.enableWithAlpha(false)
                // The empty listener replaces whatever listener a recycled row still had.
                tvFav.clickDelayed { }
            } else {
                tvFav.setText(R.string.call_history_find_back)
                tvFav.isEnabled = true
                tvFav.enableWithAlpha(true)
                tvFav.clickDelayed {
                    binding.ivGuideTip.visibility = View.GONE
                    // The guide tip is hidden and the retrieve state is cleared before the
                    // subclass callback runs.
                    userSp.updateRetrieveState(false)
                    onRetrieveClick(history, position)
                }
            }
        } else {
            // A liked row is dimmed through enableWithAlpha and gets an empty listener, so further
            // taps do nothing.
            if (history.isLiked) {
                tvFav.setText(R.string.call_history_liked)
                tvFav.enableWithAlpha(false)
                tvFav.clickDelayed { }
            } else {
                tvFav.setText(R.string.call_history_like)
                tvFav.enableWithAlpha(true)
                tvFav.clickDelayed {
                    onLikeClick(history, position)
                }
            }
        }
        val tvReport = binding.tvReport
        tvReport.setText(if (history.isReported) R.string.call_history_reported else R.string.call_history_report)
        tvReport.enableWithAlpha(!history.isReported)
        // The reported check sits inside the listener, so taps on an already reported row are
        // ignored.
        tvReport.clickDelayed {
            if (!history.isReported) {
                onReportClick(history, position)
            }
        }

        if (history.labels.isNullOrEmpty()) {
            binding.rvContent.visibility = View.GONE
        } else {
            binding.rvContent.apply {
                // Each bind creates a new layout manager and adapter. Vertical scrolling is turned
                // off so the tags never scroll inside the list row.
                this.layoutManager = object : FlexboxLayoutManager(context) {
                    override fun canScrollVertically(): Boolean = false
                }
                val adapter = FeatureTagAdapter()
                // The labels are copied into a mutable list before being handed to the adapter.
                history.labels?.let { adapter.setData(it.toMutableList()) }
                visibility = View.VISIBLE
                this.adapter = adapter
            }
        }

        val city = history.city
        // A null or blank city hides the location view; otherwise it is shown again, since the row
        // may be recycled.
        if (city.isNullOrBlank()) {
            binding.tvLocation.visibility = View.GONE
        } else {
            binding.tvLocation.visibility = View.VISIBLE
            binding.tvLocation.text = history.city
        }
    }

    // Forces the "sent" look: disabled, half alpha and an empty listener. alpha is assigned after
    // enableWithAlpha, so the final alpha is 0.5.
    private fun toggleRetrieve(view: TextView) {
        view.apply {
            this.enableWithAlpha(false)
            this.isEnabled = false
            this.alpha = 0.5f
            setText(R.string.call_history_send_success)
            clickDelayed { }
        }
    }

    // Shows one label string per item in the tag list.
    internal class FeatureTagAdapter : BaseBindingAdapter<String, CallHistoryItemFeatureBinding>() {

        private val layoutId = R.layout.call_history_item_feature

        override fun getItemLayoutId(): Int = layoutId

        override fun bindItem(holder: BindingViewHolder<CallHistoryItemFeatureBinding>, position: Int,
                              data: String, binding: CallHistoryItemFeatureBinding) {
            binding.tvTag.text = data
        }
    }
}
