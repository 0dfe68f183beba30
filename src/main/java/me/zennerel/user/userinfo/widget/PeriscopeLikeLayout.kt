package me.zennerel.user.userinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import me.zennerel.user.R

/**
 * The profile's like burst: each startAnimation() floats one heart up from the bottom and fades it
 * out, then removes it.
 */
class PeriscopeLikeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun startAnimation() {
        val heart = ImageView(context).apply { setImageResource(R.drawable.moments_like_selected_red) }
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        heart.animate().translationY(-height.toFloat() * 0.8f).alpha(0f).setDuration(1500)
                .withEndAction { removeView(heart) }.start()
    }
}
