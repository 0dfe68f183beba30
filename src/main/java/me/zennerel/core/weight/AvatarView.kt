/*
 * Builds a layered, square avatar in a RelativeLayout: a halo and a border behind the picture, a
 * frame overlay in front, and two badges placed at the picture's corners. The constructor reads
 * the layout width and height and the needPadding attribute, takes the smaller side as the overall
 * size, and derives the avatar and frame sizes from it before layoutChildren adds the layers.
 * Setters fill the layers after construction. The animation methods start or clear view animations
 * on the avatar and the halo; playHaloOnce uses haloActive to ignore repeat calls for two seconds.
 */
package me.zennerel.core.weight

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ui.util.getLengthDimen
import app.ui.util.load
import app.ui.util.loadUrl
import me.zennerel.core.R

/**
 * 头像边框
 */
class AvatarView(context: Context, attr: AttributeSet?) : RelativeLayout(context, attr) {

    companion object

    /**
     * Gets a generated id so the living and online badges can align to it through RelativeLayout
     * rules.
     */
    val avatarView = AppCompatImageView(context).apply {
        id = View.generateViewId()
    }
    val frameView = AppCompatImageView(context)
    val borderView = AppCompatImageView(context)
    val haloView = AppCompatImageView(context)
    val livingView = AppCompatImageView(context)
    val onlineView = AppCompatImageView(context)
    private var size = 0
    private var avatarSize = 0
    private var frameSize = 0
    private var borderDrawable: Drawable? = null
    /**
     * Added on each side of avatarSize for the halo and border layers. It is read only by
     * layoutChildren during init, so assigning it later does not resize layers already added.
     */
    var borderWidth = getLengthDimen(1)

    init {
        context.obtainStyledAttributes(attr, R.styleable.AvatarView).run {
            val width = getDimension(R.styleable.AvatarView_android_layout_width, 100F).toInt()
            val height = getDimension(R.styleable.AvatarView_android_layout_height, 100F).toInt()
            val needPadding = getBoolean(R.styleable.AvatarView_needPadding, true)
            // The smaller side sets the size so every layer stays square; for example, width 120
            // and height 100 give a size of 100.
            size = if (width > height) height else width
            // For size 100, padding gives an avatar of 79 and a frame of 94; without padding the
            // avatar is 85 and the frame fills all 100.
            if (needPadding) {
                avatarSize = (size * 0.79).toInt()
                frameSize = (size * 0.94).toInt()
            } else {
                avatarSize = (size * 0.85).toInt()
                frameSize = (size * 1).toInt()
            }
            recycle()
        }
        layoutChildren()
    }

    /**
     * Set by playHaloOnce and cleared either by the delayed reset or by stopHaloAnimation.
     */
    private var haloActive = false

    fun startAnimations() {
        startHaloAnimation()
        startAvatarAnimation()
    }

    fun startAvatarAnimation() {
        avatarView.animation = AnimationUtils.loadAnimation(context, R.anim.anim_avatar)
        avatarView.startAnimation(avatarView.animation)
    }

    fun startHaloAnimation() {
        haloView.animation = AnimationUtils.loadAnimation(context, R.anim.anim_halo)
        haloView.startAnimation(haloView.animation)
    }

    /**
     * Calls made within 2000 ms of an accepted call return early; the reset is posted through
     * rootView's handler.
     */
    fun playHaloOnce() {
        if (haloActive) {
            return
        }
        haloActive = true
        rootView.postDelayed({
            haloActive = false
        }, 2000)
        val halo = AnimationUtils.loadAnimation(context, R.anim.anim_halo_one_time)
        haloView.animation = halo
        haloView.startAnimation(haloView.animation)
    }

    fun stopAnimations() {
        stopHaloAnimation()
        stopAvatarAnimation()
    }

    fun stopAvatarAnimation() {
        avatarView.clearAnimation()
    }

    fun stopHaloAnimation() {
        haloActive = false
        haloView.clearAnimation()
    }

    fun setAvatar(url: String?) {
        // A null or blank URL leaves whatever image is already shown.
        if (url.isNullOrBlank()) {
            return
        }
        avatarView.load(url)
    }

    fun setAvatar(@DrawableRes drawableId: Int) {
        avatarView.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
    }

    fun setAvatarFrame(url: String?) {
        frameView.run {
            // A blank frame URL hides the frame layer instead of clearing its image.
            if (url.isNullOrBlank()) {
                frameView.visibility = View.GONE
                return
            }
            frameView.visibility = View.VISIBLE
            loadUrl(url)
        }
    }

    /**
     * The halo and border always share one drawable; null clears both.
     */
    fun setBorderDrawable(@DrawableRes drawableId: Int?) {
        borderDrawable = if (drawableId != null)
            ContextCompat.getDrawable(context, drawableId)
        else
            null
        haloView.setImageDrawable(borderDrawable)
        borderView.setImageDrawable(borderDrawable)
        invalidate()
    }

    fun setLivingDrawable(@DrawableRes drawableId: Int) {
        livingView.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
    }

    /**
     * The order of addView sets the drawing order: halo at the back, then border, then avatar,
     * then frame on top of the picture, with the badges added last.
     */
    private fun layoutChildren() {
        addView(haloView, createLayoutParams(avatarSize + borderWidth * 2))
        addView(borderView, createLayoutParams(avatarSize + borderWidth * 2))
        addView(avatarView, createLayoutParams(avatarSize))
        addView(frameView, createLayoutParams(frameSize))

        val livingParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        livingParams.addRule(ALIGN_START, avatarView.id)
        livingParams.addRule(ALIGN_BOTTOM, avatarView.id)
        livingParams.marginStart = getLengthDimen(6)
        addView(livingView, livingParams)
        // Starts hidden; setLivingDrawable changes only the image, so the caller must make the
        // badge visible.
        livingView.visibility = View.GONE

        val onlineParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        onlineParams.bottomMargin = getLengthDimen(2)
        // The online badge is 27% of the avatar size; for example, an avatar of 79 gives a badge
        // of 21.
        onlineParams.width = (avatarSize * 0.27).toInt()
        onlineParams.height = (avatarSize * 0.27).toInt()
        onlineParams.addRule(ALIGN_RIGHT, avatarView.id)
        onlineParams.addRule(ALIGN_BOTTOM, avatarView.id)
        addView(onlineView, onlineParams)
        invalidate()
    }

    private fun createLayoutParams(itemSize: Int): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.width = itemSize
            it.height = itemSize
            // -1 is RelativeLayout.TRUE, which turns the centering rule on.
            it.addRule(CENTER_IN_PARENT, -1)
        }
    }
}
