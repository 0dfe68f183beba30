/*
 * Shows a centre avatar with three ring images that pulse in a fading, growing 'halo', started one
 * after another. The init block inflates the layout and gives each ring image a one-shot layout
 * listener. On the first layout, that listener runs the image's starter, which starts the halo at
 * once, after duration, or after 2 × duration. Each halo cycle lasts 3 × duration, so with 1000 ms
 * the starts at 0, 1000 and 2000 ms space the three rings evenly across each 3000 ms cycle.
 */
package me.zennerel.discovery.discover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import app.binding.LoadingAvatarBinding
import app.ui.util.load
import me.zennerel.call.R

/**
 * 定义: 发现页Loading头像动画视图
 */
class DiscoverLoadingAvatarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Loading动画之一 视觉上的'光圈'动画
     */
    private class AvatarAnimationStarter(private val imageView: AppCompatImageView,
                                         private val loadingView: DiscoverLoadingAvatarView)
        : () -> Unit {
        /**
         * Runs once from the startOnce listener after avatar1's first layout; it clears any
         * attached animation before starting a new halo.
         */
        override fun invoke() {
            imageView.clearAnimation()
            imageView.startAnimation(loadingView.animationSet)
        }
    }

    /**
     * Loading动画之二 延迟duration的'光圈'动画
     */
    private class DelayedAnimationStarter(private val imageView: AppCompatImageView,
                                          private val loadingView: DiscoverLoadingAvatarView)
        : () -> Unit {
        override fun invoke() {
            imageView.clearAnimation()
            // The start is posted duration (1000 ms) later, so this ring trails avatar1 by one
            // third of the 3000 ms cycle.
            imageView.postDelayed({
                imageView.startAnimation(loadingView.animationSet)
            }, loadingView.duration)
        }
    }

    /**
     * Loading动画之三 延迟2倍duration的'光圈'动画
     */
    private class DoubleDelayAnimationStarter(private val imageView: AppCompatImageView,
                                              private val loadingView: DiscoverLoadingAvatarView)
        : () -> Unit {
        override fun invoke() {
            imageView.clearAnimation()
            // A 2 × 1000 = 2000 ms delay puts this ring two thirds into the cycle.
            imageView.postDelayed({
                imageView.startAnimation(loadingView.animationSet)
            }, loadingView.duration * 2)
        }
    }

    /**
     * databinding处理
     */
    private val binding: LoadingAvatarBinding

    /**
     * 动画延时的基础时长
     */
    private val duration: Long = 1000

    /**
     * 获取AnimationSet
     */
    private val animationSet: AnimationSet
        get() {
            // Each read builds a new set, so each image gets its own AnimationSet instance; true
            // makes the children share the set's interpolator.
            val animationSet = AnimationSet(true)
            // Opacity goes from 0.6 to fully transparent while the ring grows; the repeat settings
            // are on each child.
            val alphaAnimation = AlphaAnimation(0.6f, 0.0f)
            alphaAnimation.repeatMode = Animation.RESTART
            alphaAnimation.repeatCount = Animation.INFINITE

            animationSet.addAnimation(alphaAnimation)

            // Scales from 1× to 5× about the image's own centre (0.5 of its width and height).
            val scaleAnimation = ScaleAnimation(1f, 5f, 1f, 5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.repeatCount = Animation.INFINITE
            scaleAnimation.repeatMode = Animation.RESTART

            animationSet.addAnimation(scaleAnimation)
            // The duration set on the AnimationSet is 3 × 1000 = 3000 ms per cycle.
            animationSet.duration = duration * 3
            // The transform is not kept once the animation ends.
            animationSet.fillAfter = false

            return animationSet
        }

    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.loading_discover_avatar,
                this, true)
        /**
         * 三个头像依次开始'光圈'动画
         */
        val avatarStarter: () -> Unit = AvatarAnimationStarter(binding.avatar1, this)
        // Each start waits for a global layout, so the image is laid out before its halo begins.
        binding.avatar1.viewTreeObserver
                .addOnGlobalLayoutListener(startOnce(binding.avatar1, avatarStarter))

        val delayedStarter: () -> Unit = DelayedAnimationStarter(binding.avatar2, this)
        binding.avatar2.viewTreeObserver
                .addOnGlobalLayoutListener(startOnce(binding.avatar2, delayedStarter))


        val doubleDelayStarter: () -> Unit = DoubleDelayAnimationStarter(binding.avatar3, this)
        binding.avatar3.viewTreeObserver
                .addOnGlobalLayoutListener(startOnce(binding.avatar3, doubleDelayStarter))

    }

    /**
     * 加载头像 -> 光圈loading的中间头像
     */
    fun loadAvatar(url: String) {
        binding.ivAvatar.load(url)
    }

    /**
     * The listener unregisters itself before calling starter, so later layout passes do not
     * restart or re-delay the halo.
     */
    private fun startOnce(view: View, starter: () -> Unit): ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    starter()
                }
            }
}
