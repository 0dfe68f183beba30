/*
 * A combo counter overlay for gifts. show() checks that the combo has both a receiver and a gift.
 * It then rebuilds a row of digit images after an "x" image, restarts one animator set that plays
 * all the scale and rotation effects together, and posts a runnable that calls the background
 * callback and makes the layout visible. resetState undoes that display. A click on v_combo_anim
 * passes the combo most recently given to show() to the registered click callback.
 */
package me.zennerel.live.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.synthetic.main.gift_commo_layout.view.*
import app.album.ui.setVisible as visible
import app.ui.util.vibrateOneShot as vibrate
import app.ui.util.visibleOrInvisible
import me.zennerel.live.R
import me.zennerel.model.data.gift.GiftCombo

class GiftComboLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in source order. This inflation must come
     * before the animator fields, because they look up the inflated child views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gift_commo_layout, this, true)
    }

    /**
     * The rotation animator reads this value when it is built, and show() reads it again. A change
     * made after construction therefore applies from the next show() call.
     */
    var durationTime = 5000L
    /**
     * The count pops in over 300 ms: it starts at 0.4 scale, overshoots to 1.2 and settles at 1.
     */
    private val vComboCountY: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_count, View.SCALE_Y, 0.4f, 1.2f, 1f).apply { duration = 300 }
    private val vComboCountX: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_count, View.SCALE_X, 0.4f, 1.2f, 1f).apply { duration = 300 }
    /**
     * Makes one full turn at a constant speed, so by default it takes 5000 ms.
     */
    private val vComboAnimRotation: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_anim, View.ROTATION, 0f, 360f).apply {
            interpolator = LinearInterpolator()
            duration = durationTime
        }
    private val vComboAnimX: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_anim, View.SCALE_X, 1f, 1.2f,1f).apply { duration = 100 }
    private val vComboAnimY: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_anim, View.SCALE_Y, 1f, 1.2f,1f).apply { duration = 100 }
    private val vComboAnimHitX: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_hit, View.SCALE_X, 1f, 1.2f,1f).apply { duration = 100 }
    private val vComboAnimHitY: ObjectAnimator =
        ObjectAnimator.ofFloat(v_combo_hit, View.SCALE_Y, 1f, 1.2f,1f).apply { duration = 100 }
    /**
     * All seven animators start together. The set lasts as long as its longest child, the
     * rotation.
     */
    private val animatorSet =
        AnimatorSet().apply {
            playTogether(vComboCountY, vComboCountX,
                    vComboAnimRotation, vComboAnimX, vComboAnimY,
                    vComboAnimHitX, vComboAnimHitY)
        }
    /**
     * show() assigns this before it checks the combo, so a click can pass on a combo that show()
     * rejected.
     */
    private var comboWrap: GiftCombo? = null
    private var comboClick: ((GiftCombo) -> Unit)? = null
    /**
     * Called with cl_parent when a combo is displayed and with null on reset.
     */
    private var comboBg: ((View?) -> Unit)? = null

    init {
        // Until both a click callback and a combo have been set, a click does nothing.
        v_combo_anim.setOnClickListener {
            comboClick?.let {
                comboWrap?.let { combo -> it(combo) }
            }
        }
    }

    fun setClickCombo(comboClick: (GiftCombo) -> Unit) {
        this.comboClick = comboClick
    }

    fun setComboBg(comboBg: (View?) -> Unit) {
        this.comboBg = comboBg
    }

    /**
     * Only the click callback is cleared. The background callback and the stored combo stay.
     */
    fun removeClickCombo() {
        comboClick = null
    }

    fun resetState() {
        visibleOrInvisible(false)
        v_combo_count.removeAllViews()
        comboBg?.invoke(null)
    }

    fun show(comboWrap: GiftCombo) {
        this.comboWrap = comboWrap
        if (comboWrap.receiver == null || comboWrap.gift == null) {
            resetState()
            return
        }
        comboWrap.receiver?.let {
            context.vibrate(60L)
            v_combo_count.removeAllViews()
            // The digit images are built even for a total of 1 but kept hidden. A total of 12
            // gives "x", "1" and "2".
            v_combo_count.visible(comboWrap.comboTotal > 1)
            v_combo_count.addView(ImageView(context).apply {
                setImageResource(R.drawable.gift_combo_x)
            })
            comboWrap.comboTotal.toString().forEach {
                v_combo_count.addView(ImageView(context).apply {
                    setImageResource(getComboCountRes(it))
                })
            }
            vComboAnimRotation.duration = durationTime
            // Cancelling first makes a repeated combo restart every animation from the start.
            animatorSet.cancel()
            animatorSet.start()
            post(ComboBgRunnable(comboWrap, this))
        }
    }

    /**
     * Any character that is not a digit, such as a minus sign, maps to 0 instead of a drawable.
     */
    fun getComboCountRes(c: Char): Int {
        return when (c) {
            '0' -> R.drawable.gift_combo_0
            '1' -> R.drawable.gift_combo_1
            '2' -> R.drawable.gift_combo_2
            '3' -> R.drawable.gift_combo_3
            '4' -> R.drawable.gift_combo_4
            '5' -> R.drawable.gift_combo_5
            '6' -> R.drawable.gift_combo_6
            '7' -> R.drawable.gift_combo_7
            '8' -> R.drawable.gift_combo_8
            '9' -> R.drawable.gift_combo_9
            else -> 0
        }
    }

    /**
     * As a nested class, it can read the outer class's private comboBg.
     */
    class ComboBgRunnable(comboWrap: GiftCombo, val layout: GiftComboLayout) : Runnable {
        override fun run() {
            layout.comboBg?.invoke(layout.cl_parent)
            layout.visible(true)
        }
    }
}
