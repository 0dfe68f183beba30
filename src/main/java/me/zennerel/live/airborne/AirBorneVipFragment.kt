/*
 * Shows a VIP entrance banner for each event from the activity-shared view model. Each emitted
 * LiveBadgeResolver first fills the title, text color, star or level icons and margins for its
 * badge level. The root frame then slides in from the right, stays for the event's duration and
 * slides out to the left, after which the visibility flag is cleared. The views are reused from
 * one event to the next, so each level's setup resets the visibility and margins that an earlier
 * event may have changed. A click on the banner reports the user of the latest event.
 */
package me.zennerel.live.airborne

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import app.base.BaseBindingFragment
import app.live.util.LiveSharedViewModel
import live.badge.LiveBadgeResolver
import app.live.badge.GuestBadge
import live.databinding.HeaderImagesBindingBase
import app.ui.util.clickJitter
import app.ui.util.floatOrDefault
import app.ui.util.foregroundColorSpan
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import me.zennerel.live.R

class AirBorneVipFragment : BaseBindingFragment<HeaderImagesBindingBase>() {
    /**
     * Scoped to the activity, so the visibility flag and airBorneCount are seen by other parts of
     * the same activity.
     */
    private val viewModel: LiveSharedViewModel by activityViewModels()
    override val layoutId: Int
        get() = R.layout.live_fragment_air_borne_vip

    /**
     * Kept in fields only so that onDestroy can detach their listeners and cancel them.
     */
    private var slideInAnimator: ObjectAnimator? = null
    private var slideOutAnimator:ObjectAnimator? = null

    override fun initView(savedInstanceState: Bundle?) {
        observeAirBorne()
    }

    private fun observeAirBorne() {
        this.observeFragment(viewModel.vipAirBorneLiveData) {
            onAirBorneEvent(it)
            // Posted, so it runs after the synchronous setup below, including the background set
            // in showCpLevelState, and replaces that background with the variant built with true.
            binding.linearContainer.post {
                binding.linearContainer.background = GuestBadge.createGuestBadge(
                    binding.linearContainer,
                    it.airBorne.user, true
                )
            }
            startSlideIn(it.duration)
        }
        viewModel.handleAirBorneVIP()
    }

    private fun onAirBorneEvent(content: LiveBadgeResolver) {
        // A null or blank content keeps the previous event's title, and the later coloring acts on
        // that old text.
        if (!content.airBorne.content.isNullOrBlank()) {
            binding.titleText.text = content.airBorne.content
        }
        viewModel.setVipAirBorneVisible(true)
        // CP_LEVEL sets all four images itself. Any level other than DEFAULT and CP_LEVEL ends up
        // with every image hidden and no other state changes.
        if (content.level != LiveBadgeResolver.BadgeLevel.CP_LEVEL) {
            hideDecorations()
        }
        when (content.level) {
            LiveBadgeResolver.BadgeLevel.DEFAULT -> {
                showDefaultState(content)
            }
            LiveBadgeResolver.BadgeLevel.CP_LEVEL -> {
                showCpLevelState(content)
            }
            else -> {
            }
        }
        // Rebinding the click on each event makes a tap report the user of the most recent banner.
        setClickTargetUser(content.airBorne.user?.userId.intOrDefault())
    }

    /**
     * 滑入动画
     */
    private fun startSlideIn(duration: Long) {
        viewModel.setVipAirBorneVisible(true)
        // Before the first layout pass measuredWidth is 0, so the first slide would start in
        // place. With a width of 300, the frame moves from 300 to the 12 length offset.
        val startXPosition = binding.frameRoot.measuredWidth.toFloat().floatOrDefault()
        val endXPosition = getLengthDimen(12).toFloat()
        slideInAnimator = ObjectAnimator.ofFloat(
            binding.frameRoot, View.TRANSLATION_X, startXPosition,
            endXPosition
        ).apply {
            // The slide itself always takes 1000 ms. The duration parameter only sets the pause
            // after the slide ends.
            this.duration = 1000L
            this.interpolator = OvershootInterpolator(1f)
        }
        slideInAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // With a duration of 3000, the banner rests for 3 s after the 1 s slide-in, then
                // takes 300 ms to slide out.
                binding.frameRoot.postDelayed({
                    startSlideOutAnimation()
                }, duration)
            }
        })
        slideInAnimator?.start()
    }

    /**
     * 滑出动画
     */
    private fun startSlideOutAnimation() {
        val startXPosition = getLengthDimen(12).toFloat()
        // Moving by the negative width carries the frame fully past the left edge.
        val endXPosition = -binding.frameRoot.measuredWidth.toFloat()
        slideOutAnimator = ObjectAnimator.ofFloat(
            binding.frameRoot, View.TRANSLATION_X, startXPosition,
            endXPosition
        ).apply {
            this.duration = 300L
        }
        slideOutAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The flag is set to true twice on entry but cleared only here, once the slide-out
                // has finished.
                viewModel.setVipAirBorneVisible(false)
            }
        })
        slideOutAnimator?.start()
    }

    /**
     *设置CP等级信息
     * @note VIP内容和CP内容不一样，控制文本颜色
     */
    private fun showCpLevelState(content: LiveBadgeResolver) {
        val airBorne = content.airBorne
        binding.apply {
            // The views are reused across events, so margins are reset each time. The default
            // state leaves an 8 margin on titleText.
            linearContainer.setViewMarginStart(0)
            titleText.setViewMarginStart(0)
            imageThree.visibility = View.GONE
            imageFour.visibility = View.VISIBLE
            imageFour.setImageResource(GuestBadge.cpLevelIcon(airBorne.user?.cpLevel))
            // This must run after titleText text is set in onAirBorneEvent, because it colors the
            // text already shown.
            this@AirBorneVipFragment.applyNameTipsColor(
                GuestBadge.cpLevelColor(airBorne.user?.cpLevel)
            )
            // Level 4 shows both stars, level 3 shows only the end star, and any other value, null
            // included, hides both.
            when (airBorne.user?.cpLevel) {
                4 -> {
                    //针对CP等级4 需要设置额外的视图
                    imageTwo.visibility = View.VISIBLE
                    imageOne.visibility = View.VISIBLE
                    imageTwo.setImageResource(R.drawable.live_svcp_top_star)
                    imageOne.setImageResource(R.drawable.live_svcp_end_star)
                }
                3 -> {
                    imageTwo.visibility = View.GONE
                    imageOne.visibility = View.VISIBLE
                    imageOne.setImageResource(R.drawable.live_svcp_end_star)
                }
                else -> {
                    imageTwo.visibility = View.GONE
                    imageOne.visibility = View.GONE
                }
            }
            linearContainer.background = GuestBadge.createGuestBadge(
                linearContainer,
                airBorne.user
            )
        }
    }

    /**
     * 默认等级信息
     * @note 默认右侧布局只显示vip相关图标
     */
    private fun showDefaultState(content: LiveBadgeResolver) {
        val airBorne = content.airBorne
        binding.apply {
            linearContainer.setViewMarginStart(0)
            // The default state indents the title by 8. The CP state resets this indent to 0.
            titleText.setViewMarginStart(getLengthDimen(8))
            // Colors the title text before the first colon in a fixed color.
            applyNameTipsColor(Color.parseColor("#DFB950"))
            // imageThree and imageFour stay hidden because hideDecorations already ran for this
            // level.
            imageOne.visibility = View.VISIBLE
            imageTwo.visibility = View.VISIBLE
            imageTwo.setImageResource(R.drawable.live_vip_topstar_default)
            imageOne.setImageResource(R.drawable.live_vip_endstar_default)
        }
    }

    /**
     * 设置点击目标用户
     */
    private fun setClickTargetUser(userId: Int) {
        binding.frameRoot.clickJitter {
          // Assigning the value here triggers any observers of airBorneCount with the clicked
          // user's id.
          viewModel.airBorneCount.value = userId
        }
    }

    /**
     * FrameLayout params are tried before LinearLayout params. The value is used as given, and
     * reassigning layoutParams requests a new layout so the margin takes effect.
     */
    private fun View.setViewMarginStart(startMarginDp: Int){
        val frameParams = layoutParams as? FrameLayout.LayoutParams
        if (frameParams != null) {
            frameParams.marginStart = startMarginDp
            this.layoutParams = frameParams
            return
        }
        val linearParams = layoutParams as? LinearLayout.LayoutParams
        linearParams?.marginStart = startMarginDp
        this.layoutParams = linearParams
    }

    private fun hideDecorations(){
        binding.apply {
            imageFour.visibility = View.GONE
            imageThree.visibility = View.GONE
            imageTwo.visibility = View.GONE
            imageOne.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listeners are removed before cancel, because cancel still calls onAnimationEnd. That
        // call would otherwise queue a slide-out or change the visibility flag after the fragment
        // is destroyed.
        slideInAnimator?.removeAllListeners()
        slideInAnimator?.cancel()


        slideOutAnimator?.removeAllListeners()
        slideOutAnimator?.cancel()

    }

    /**
     * For a title such as "Name: hello", indexOf returns 4, so only "Name" gets the color. A blank
     * title, or one without a colon, is left unchanged.
     */
    private fun applyNameTipsColor(textColor: Int) {
        val content = binding.titleText.text

        if (content.isNullOrBlank()){
            return
        }

        val spannable = SpannableStringBuilder(content)

        val firstIndex = content.indexOf(":")

        if (firstIndex == -1) {
            return
        }

        spannable.foregroundColorSpan(textColor, 0, firstIndex)

        binding.titleText.text = spannable
    }
}
