/*
 * Binds one call history record into a profile card and passes taps on the avatar, the
 * favourite/like button and the report text to four abstract callbacks that subclasses implement.
 * The item-level bindData delegates to the history-level bindData first. It then applies the
 * favourite state and the guide-tip visibility on top. The guide-tip flag is stored in the shared
 * AppSettings2 instance. The find-back handler clears it, and every later bind reads it again.
 */
package app.call.history

import android.view.View
import android.widget.TextView
import app.base.BaseBindingItemBinder
import app.binding.ProfileCardBinding
import app.settings.AppSettings2
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.formatTimestamp
import app.ui.util.loadCircle
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import me.zennerel.call.R
import me.zennerel.model.data.call.GarrotorHistory

abstract class CallHistoryAdapterItem : BaseBindingItemBinder<CallHistoryItem, ProfileCardBinding>() {

    /**
     * Created on first access and shared, so the flag written by the find-back handler is the one
     * isEnabled reads on later binds.
     */
    val callData by lazy { AppSettings2.instance }

    override fun getLayoutId(): Int {
        return R.layout.call_item_call_history
    }

    /**
     * Read fresh on every access rather than cached, so once find-back clears the setting, each
     * later bind hides the tip.
     */
    val isEnabled get() = callData.isShowCallHistoryGuideTips

    /**
     * Order matters: the history binding sets tvFav first, and the favourite state then overwrites
     * it. Tip visibility is set last, so it is assigned on every bind.
     */
    override fun bindData(binding: ProfileCardBinding, data: CallHistoryItem, position: Int) {
        bindData(binding, data.history, position)
        if (data.isFavorite) {
            binding.tvFav.showSent()
        }
        binding.ivGuideTip.visibility = if (isEnabled && data.isLiked) View.VISIBLE else View.GONE
    }

    fun bindData(binding: ProfileCardBinding, history: GarrotorHistory, position: Int) {
        binding.ivAvatar.loadCircle(history.avatar.stringOrDefault(), PictureType.AVATAR)
        binding.tvNickname.text = history.name
        binding.tvDuration.text = history.duration
        binding.tvStart.text = formatTimestamp(history.startTime)
        // Only an isLight value of 1 forwards the tap to onCallClick; any other value ignores it.
        binding.ivAvatar.clickJitter {
            if (history.isLight == 1) {
                onCallClick(history, position)
            }
        }
        // Inside this apply block, isEnabled is the TextView's own property, not the adapter's
        // guide-tip flag. Four states: isLight 0 with a message sent, isLight 0 without, liked, or
        // not liked.
        binding.tvFav.apply {
            if (history.isLight == 0) {
                if (history.isMessaged) {
                    setText(R.string.call_history_send_success)
                    isEnabled = false
                    setEnabledAndAlpha(false)
                    // An empty handler is set so this disabled state does nothing when tapped.
                    clickJitter {

                    }
                } else {
                    setText(R.string.call_history_find_back)
                    isEnabled = true
                    setEnabledAndAlpha(true)
                    clickJitter {
                        // Hides the tip right away and saves false, so later binds keep it hidden;
                        // the subclass is then notified.
                        binding.ivGuideTip.visibility = View.GONE
                        callData.isShowCallHistoryGuideTips = false
                        onFindBack(history, position)
                    }
                }
            } else {
                if (history.isLiked) {
                    setText(R.string.call_history_liked)
                    setEnabledAndAlpha(false)
                    clickJitter {

                    }
                } else {
                    setText(R.string.call_history_like)
                    setEnabledAndAlpha(true)
                    clickJitter {
                        onLike(history, position)
                    }
                }
            }
        }
        binding.reportText.apply {
            // Label, enabled state and the guard in the handler all read isReported from the
            // record captured at bind time.
            setText(if (history.isReported) R.string.call_history_reported else R.string.call_history_report)
            setEnabledAndAlpha(!history.isReported)
            clickJitter {
                if (!history.isReported) {
                    onReport(history, position)
                }
            }
        }
    }

    /**
     * Sets alpha to 0.5 after setEnabledAndAlpha, so the final alpha is 0.5 whatever that helper
     * chose.
     */
    fun TextView.showSent() {
        setEnabledAndAlpha(false)
        isEnabled = false
        alpha = 0.5f
        setText(R.string.call_history_send_success)
        clickJitter {

        }
    }

    /**
     * Each callback receives the bound record and the adapter position given to bindData.
     */
    abstract fun onCallClick(history: GarrotorHistory, position: Int)

    abstract fun onLike(history: GarrotorHistory, position: Int)

    abstract fun onReport(history: GarrotorHistory, position: Int)

    abstract fun onFindBack(history: GarrotorHistory, position: Int)
}
