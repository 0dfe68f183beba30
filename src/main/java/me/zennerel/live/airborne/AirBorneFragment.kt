/*
 * Shows a short-lived "airborne" banner whenever the activity-scoped LiveSharedViewModel emits on
 * airBorneLiveData. Each emission sets the tip text, clears old decorations, applies one style
 * chosen by the badge level, binds a click that publishes the user id, then slides the banner in,
 * holds it and slides it out. The visibility flag and the clicked user id are written back to the
 * shared model, so other observers of it see them. Both animators are kept in fields so that
 * onDestroy can detach their listeners and cancel them.
 */
package me.zennerel.live.airborne

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.callstate.Core
import app.base.BaseBindingFragment
import app.shared.core.user.level.LevelResources
import app.live.util.LiveSharedViewModel
import live.badge.LiveBadgeResolver
import app.live.badge.GuestBadge
import live.databinding.AirboardTipsBindingBase
import app.ui.util.clickJitter
import app.ui.util.floatOrDefault
import app.ui.util.foregroundColorSpan
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import me.zennerel.live.R

class AirBorneFragment : BaseBindingFragment<AirboardTipsBindingBase>() {
    override val layoutId: Int = R.layout.live_fragment_air_borne
    /**
     * Replaced on every emission, so only the latest enter animation is referenced and cancelled
     * in onDestroy.
     */
    private var enterAnimator: ObjectAnimator? = null
    private var exitAnimator: ObjectAnimator? = null
    private val viewModel by activityViewModels<LiveSharedViewModel>()


    override fun initView(savedInstanceState: Bundle?) {
        observeAirBorne()
    }

    private fun observeAirBorne() {
        // Every emission redoes the full bind and restarts the animation, even if an earlier
        // banner is still on screen.
        observeFragment(this, viewModel.airBorneLiveData) {
            bindAirBorne(it)
            // Posted to the view's queue, so this runs after the style methods and replaces any
            // background they set with a badge built from the view.
            binding.llPublicTips.post {
                binding.llPublicTips.background =
                    GuestBadge.createGuestBadge(binding.llPublicTips, it.airBorne.user)
            }
            // The start offset comes from measuredWidth, which is 0 if the banner has not been
            // measured yet.
            slideInThenHide(it.duration)
        }
        // Called only after the observer is registered, so values it produces reach the block
        // above.
        viewModel.handleAirBorne()
    }

    private fun bindAirBorne(it: LiveBadgeResolver) {
        val content = it.airBorne.content
        // Blank or null content keeps the text from the previous banner. The colour helpers below
        // work on whatever text is shown.
        if (!content.isNullOrBlank()) {
            binding.tvNameTips.text = it.airBorne.content
        }
        // Set before any animation starts. It is cleared only when slideOut finishes.
        viewModel.setAirBorneVisible(true)
        // The CP style sets the stars and hides the level views itself. Every other style starts
        // from a cleared state.
        if (it.level != LiveBadgeResolver.BadgeLevel.CP_LEVEL) {
            hideStarsAndLevel()
        }
        when (it.level) {
            LiveBadgeResolver.BadgeLevel.FAME -> applyFameStyle(it)
            LiveBadgeResolver.BadgeLevel.FRESH -> applyFreshStyle()
            LiveBadgeResolver.BadgeLevel.GUARD -> applyGuardStyle()
            LiveBadgeResolver.BadgeLevel.DEFAULT -> applyDefaultStyle()
            LiveBadgeResolver.BadgeLevel.KRYPTON, LiveBadgeResolver.BadgeLevel.VOICE -> applyLevelStyle(
                it
            )
            LiveBadgeResolver.BadgeLevel.CP_LEVEL -> applyCpStyle(it)
        }
        // A null user or userId falls back to whatever intOrDefault returns.
        bindClickAction(it.airBorne.user?.userId.intOrDefault())
    }

    private fun hideStarsAndLevel() {
        binding.llLevel.visibility = View.GONE
        binding.ivCpFameFresh.visibility = View.GONE
        binding.ivGuard.visibility = View.GONE
        binding.ivAirboardTopStar.visibility = View.GONE
        binding.ivAirboardRightStar.visibility = View.GONE
    }


    /**
     * Colours only the text before the first colon. For "Ann: hi" the index is 3, so the span
     * covers 0..3, which is "Ann". Text that is blank or has no colon is left unstyled.
     */
    private fun colorNameBeforeColon(color: Int) {
        val raw = binding.tvNameTips.text
        if (!raw.isNullOrBlank()) {
            val text = SpannableStringBuilder(raw)
            val index = raw.indexOf(":")
            if (index != -1) {
                text.foregroundColorSpan(color, 0, index)
                binding.tvNameTips.text = text
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel. Otherwise cancel would fire onAnimationEnd and
        // schedule slideOut or clear the visible flag on a destroyed fragment.
        enterAnimator?.removeAllListeners()
        enterAnimator?.cancel()
        exitAnimator?.removeAllListeners()
        exitAnimator?.cancel()
    }

    private fun bindClickAction(userId: Int) {
        // Rebound on each banner, so a click reports the user of the banner that is currently
        // shown.
        binding.frameRoot.clickJitter {
            viewModel.airBorneClickUserId.value = userId
        }
    }

    private fun slideInThenHide(duration: Long) {
        // Moves from one banner width to the right, off to the side, to a resting offset of 12
        // length units.
        enterAnimator = ObjectAnimator.ofFloat(binding.frameRoot, View.TRANSLATION_X,
                binding.frameRoot.measuredWidth.toFloat().floatOrDefault(),
                getLengthDimen(12).toFloat())
        enterAnimator?.duration = 1000
        // A tension of 1.0 makes the banner pass the resting point slightly and then settle back.
        enterAnimator?.interpolator = OvershootInterpolator(1.0f)
        enterAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Waits `duration` milliseconds after the slide-in ends before sliding out.
                binding.frameRoot.postDelayed({
                    slideOut()
                }, duration)
            }
        })
        enterAnimator?.start()
    }

    private fun slideOut() {
        // Starts at the same 12-unit resting offset and ends one width to the left, fully out of
        // view.
        exitAnimator = ObjectAnimator.ofFloat(binding.frameRoot, View.TRANSLATION_X,
                getLengthDimen(12).toFloat(),
                -binding.frameRoot.measuredWidth.toFloat())
        exitAnimator?.duration = 300
        exitAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Reached only when the exit runs to completion. onDestroy strips this listener
                // before cancelling.
                viewModel.setAirBorneVisible(false);
            }
        })
        exitAnimator?.start()
    }

    private fun setStartMargin(view: View, startValue: Int) {
        // Only FrameLayout and LinearLayout parameters are handled. Assigning layoutParams back is
        // what makes the new margin take effect.
        if (view.layoutParams is FrameLayout.LayoutParams) {
            val lp = view.layoutParams as FrameLayout.LayoutParams
            lp.marginStart = startValue
            view.layoutParams = lp
        } else {
            (view.layoutParams as? LinearLayout.LayoutParams)?.marginStart = startValue
            view.layoutParams = (view.layoutParams as? LinearLayout.LayoutParams)
        }
    }

    private fun applyFameStyle(it: LiveBadgeResolver) {
        // Margins are reset on every style because the same views are reused across banners. The
        // guard style sets 10 and 58, and later banners must undo that.
        setStartMargin(binding.llPublicTips, 0)
        setStartMargin(binding.tvNameTips, 0)
        binding.ivCpFameFresh.visibility = View.VISIBLE
        binding.ivCpFameFresh.setImageResource(R.drawable.live_airborne_fame)
        colorNameBeforeColon(ContextCompat.getColor(Core.context, R.color.live_airboard_fame))
        binding.llPublicTips.background =
            GuestBadge.createGuestBadge(binding.llPublicTips, it.airBorne.user)
    }

    private fun applyFreshStyle() {
        setStartMargin(binding.llPublicTips, 0)
        setStartMargin(binding.tvNameTips, 0)
        binding.ivCpFameFresh.visibility = View.VISIBLE
        binding.ivCpFameFresh.setImageResource(R.drawable.live_airboard_fresh)
        colorNameBeforeColon(ContextCompat.getColor(Core.context, R.color.zennerel_color_c17))
    }

    private fun applyGuardStyle() {
        setStartMargin(binding.llPublicTips, getLengthDimen(10))
        setStartMargin(binding.tvNameTips, getLengthDimen(58))
        colorNameBeforeColon(Color.parseColor("#F1A52B"))
        binding.ivGuard.visibility = View.VISIBLE
        binding.ivGuard.setImageResource(R.drawable.live_airborne_guard)
        binding.ivAirboardRightStar.visibility = View.VISIBLE
        binding.ivAirboardRightStar.setImageResource(R.drawable.live_airborne_guard_star)
    }

    private fun applyDefaultStyle() {
        setStartMargin(binding.llPublicTips, 0)
        setStartMargin(binding.tvNameTips, getLengthDimen(8))
        colorNameBeforeColon(Color.parseColor("#DFB950"))
    }

    private fun applyLevelStyle(it: LiveBadgeResolver) {
        setStartMargin(binding.llPublicTips, 0)
        setStartMargin(binding.tvNameTips, 0)
        val level = it.airBorne.user?.level
        val kryptonLevel = level?.krypton?.level.intOrDefault()
        val voiceLevel = level?.voice?.level.intOrDefault()
        val resolvedLevel: Int
        val resolvedColor: Int
        val resolvedIcon: Int
        // Shows whichever level is higher, and a tie goes to krypton. For example, krypton 20 and
        // voice 31 gives voice 31 with voice colour and icon.
        if (kryptonLevel >= voiceLevel) {
            resolvedLevel = kryptonLevel
            resolvedColor = ContextCompat.getColor(
                Core.context, LevelResources.kryptonColorRes(kryptonLevel)
            )
            resolvedIcon = LevelResources.kryptonIconRes(kryptonLevel, false)
        } else {
            resolvedLevel = voiceLevel
            resolvedColor =
                ContextCompat.getColor(Core.context, LevelResources.voiceColorRes(voiceLevel))
            resolvedIcon = LevelResources.voiceIconRes(voiceLevel, false)
        }
        binding.ivAirboardLevel.setImageResource(resolvedIcon)
        binding.ivAirboardLevel.visibility = View.VISIBLE
        binding.tvAirboardLevel.text = resolvedLevel.toString()
        // Levels 0–63 use the shared rounded background tinted with the level colour. From 64 up,
        // a per-level drawable and a fixed gold name colour are used instead.
        if (resolvedLevel < 64) {
            binding.llLevel.visibility = View.VISIBLE
            val background =
                ContextCompat.getDrawable(Core.context, R.drawable.live_airboard_level_bg_lark)
            // If the resource is not a GradientDrawable, the cast yields null and llLevel gets no
            // background.
            val drawable = background as? GradientDrawable
            drawable?.setColor(resolvedColor)
            binding.llLevel.background = drawable
            colorNameBeforeColon(resolvedColor)
        } else { // 64 及以上
            binding.llLevel.visibility = View.VISIBLE
            binding.llLevel.background =
                ContextCompat.getDrawable(Core.context, GuestBadge.levelIcon(resolvedLevel))
            colorNameBeforeColon(Color.parseColor("#FFC100"))
            // Stars are added only from level 76 upward. At 64–75 they stay hidden from
            // hideStarsAndLevel.
            if (resolvedLevel > 75) {
                binding.ivAirboardTopStar.visibility = View.VISIBLE
                binding.ivAirboardRightStar.visibility = View.VISIBLE
                binding.ivAirboardTopStar.setImageResource(R.drawable.live_76_top_star)
                binding.ivAirboardRightStar.setImageResource(R.drawable.live_76_end_star)
            }
        }
    }

    private fun applyCpStyle(it: LiveBadgeResolver) {
        setStartMargin(binding.llPublicTips, 0)
        setStartMargin(binding.tvNameTips, 0)
        binding.ivGuard.visibility = View.GONE
        binding.llLevel.visibility = View.GONE
        binding.ivCpFameFresh.visibility = View.VISIBLE
        binding.ivCpFameFresh.setImageResource(GuestBadge.cpLevelIcon(it.airBorne.user?.cpLevel))
        colorNameBeforeColon(GuestBadge.cpLevelColor(it.airBorne.user?.cpLevel))
        // CP level 4 shows both stars, level 3 shows only the right star, and any other value,
        // including null, shows none.
        if (it.airBorne.user?.cpLevel == 4) {
            binding.ivAirboardTopStar.visibility = View.VISIBLE
            binding.ivAirboardRightStar.visibility = View.VISIBLE
            binding.ivAirboardTopStar.setImageResource(R.drawable.live_svcp_top_star)
            binding.ivAirboardRightStar.setImageResource(R.drawable.live_svcp_end_star)
        } else if (it.airBorne.user?.cpLevel == 3) {
            binding.ivAirboardTopStar.visibility = View.GONE
            binding.ivAirboardRightStar.visibility = View.VISIBLE
            binding.ivAirboardRightStar.setImageResource(R.drawable.live_svcp_end_star)
        } else {
            binding.ivAirboardTopStar.visibility = View.GONE
            binding.ivAirboardRightStar.visibility = View.GONE
        }
        // Set here right away and then replaced again by the posted call in observeAirBorne.
        binding.llPublicTips.background =
            GuestBadge.createGuestBadge(binding.llPublicTips, it.airBorne.user)
    }
}
