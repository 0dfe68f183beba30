/*
 * Shows a circular avatar inside three stacked rings whose alpha is animated in a staggered pulse.
 * init reads optional sizes and colours from layout attributes, inflates the ring layout and
 * shrinks each successive ring and the avatar by a fixed gap so they nest inside each other.
 * startBreathing builds one alpha animator per ring on first use and starts them with 0, 100 and
 * 200 ms delays. stopBreathing cancels any that have started and sets every ring back to fully
 * transparent. isBreathing is the guard that keeps startBreathing from restarting a pulse already
 * in progress.
 */
package me.zennerel.common.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.util.getLengthDimen
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.R

class BreathAvatarView: FrameLayout {
    /**
     * The setter reaches the avatar only after init has found it. The assignment inside init runs
     * while circleImageView is still null, which is why init applies the colour again explicitly.
     */
    var avatarBorderColor = 0
        set(value) {
            field = value
            circleImageView?.setBorderColor(value)
        }
    /**
     * Read only inside init, so changing it afterwards does not change the avatar border.
     */
    var avatarBorderWidth = 0f
    /**
     * Outer size in pixels of the largest ring; the smaller rings and the avatar are derived from
     * it.
     */
    var extraWidth: Int = 0
        private set
    var extraHeight: Int = 0
        private set
    private var innerAnimator: ObjectAnimator? = null
    private var middleAnimator: ObjectAnimator? = null
    private var outerAnimator: ObjectAnimator? = null

    private var circleView1: CircleProgressView? = null
    private var circleView2: CircleProgressView? = null
    private var circleView3: CircleProgressView? = null
    var circleImageView: CircleImageView? = null
        private set
    private var breathColor = 0

    /**
     * Every constructor delegates to init, which throws when both the attribute and the fallback
     * size come out as 0.
     */
    @Throws(Exception::class)
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    @Throws(Exception::class)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context, attributeSet, 0)
    }

    @Throws(Exception::class)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet, defStyleAttr)
    }

    @Throws(Exception::class)
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BreathAvatarView,
                    defStyleAttr, 0)
            avatarBorderColor = typedArray.getColor(R.styleable.BreathAvatarView_avatarBoderColor, 0)
            avatarBorderWidth = typedArray.getDimension(R.styleable.BreathAvatarView_avatarBoderWidth, 0f)
            extraWidth = typedArray.getDimension(R.styleable.BreathAvatarView_extraWidth, 0f).toInt()
            extraHeight = typedArray.getDimension(R.styleable.BreathAvatarView_extraHeight, 0f).toInt()
            breathColor = typedArray.getColor(R.styleable.BreathAvatarView_breathColor, 0)
            typedArray.recycle()
        }
        // Fall back to a default size when none was given in the layout attributes
        if (extraWidth == 0 || extraHeight == 0) {
            // If only one of the two attributes is missing, both are replaced, so the rings are
            // square in that case.
            extraWidth = 50.getLengthDimen()
            extraHeight  = extraWidth
        }
        if (extraWidth == 0 || extraHeight == 0) {
            throw Exception("extraWidth and extraHeight must be > 0")
        }
        // Each nested view is one gap smaller than the one before. With extraWidth 100 px and a
        // gap of 8 px, the rings measure 100, 92 and 84 px and the avatar 76 px.
        val gap = 4.getLengthDimen()
        val inflater = LayoutInflater.from(this.context)
        // Inflated without a parent and added with MATCH_PARENT at the end. The children still get
        // layout params from their parent inside the inflated layout, and those params are edited
        // in place.
        val view = inflater.inflate(R.layout.widget_breath_avatar_view, null)
        circleView1 = view.findViewById<CircleProgressView>(R.id.circleView1)
        var layoutParams= circleView1?.layoutParams
        layoutParams?.height = extraHeight
        layoutParams?.width = extraWidth
        circleView1?.layoutParams = layoutParams
        circleView2 = view.findViewById(R.id.circleView2)
        layoutParams= circleView2?.layoutParams
        layoutParams?.height = extraHeight - gap
        layoutParams?.width = extraWidth - gap
        circleView2?.layoutParams = layoutParams
        circleView3 = view.findViewById(R.id.circleView3)
        layoutParams= circleView3?.layoutParams
        layoutParams?.height = extraHeight - gap * 2
        layoutParams?.width = extraWidth - gap * 2
        circleView3?.layoutParams = layoutParams
        circleImageView = view.findViewById(R.id.circleimageView)
        // A value of 0 counts as not set for border colour, border width and breath colour, so a
        // transparent colour or a zero width cannot be applied through attributes.
        if (avatarBorderColor != 0) {
            circleImageView?.setBorderColor(avatarBorderColor)
        }
        if (avatarBorderWidth != 0f) {
            circleImageView?.setBorderWidth(avatarBorderWidth.toInt())
        }
        layoutParams= circleImageView?.layoutParams
        layoutParams?.height = extraHeight - gap * 3
        layoutParams?.width = extraWidth - gap * 3
        circleImageView?.layoutParams = layoutParams
        if (breathColor != 0) setCircleBaseColor(breathColor)

        addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun isBreathing(): Boolean {
        // True if any animator is running. During its start delay an animator reports isRunning
        // false, but the outer one starts without delay, so the view counts as breathing right
        // after startBreathing.
        return innerAnimator?.isRunning ?: false
                || middleAnimator?.isRunning ?: false
                || outerAnimator?.isRunning ?: false
    }

    fun startBreathing() {
        if (isBreathing()) return
        if (innerAnimator == null) {
            // Animators are built once and reused; each fades one ring from 0 up to its peak and
            // back to 0. With repeatCount left at its default, each start plays that pulse once.
            innerAnimator = ObjectAnimator.ofFloat(circleView1, View.ALPHA, 0f, 0.6f, 0f)
            innerAnimator?.duration = 800
            innerAnimator?.repeatMode = ValueAnimator.REVERSE
        }

        if (middleAnimator == null) {
            middleAnimator = ObjectAnimator.ofFloat(circleView2, View.ALPHA, 0f, 0.8f, 0f)
            middleAnimator?.duration = 900
            middleAnimator?.repeatMode = ValueAnimator.REVERSE
        }

        if (outerAnimator == null) {
            outerAnimator = ObjectAnimator.ofFloat(circleView3, View.ALPHA, 0f, 1f, 0f)
            outerAnimator?.duration = 1000
            outerAnimator?.repeatMode = ValueAnimator.REVERSE
        }

        // The smallest ring, circleView3, fades first and brightest, then circleView2 after 100 ms
        // and circleView1 after 200 ms, so the pulse spreads outward.
        if (outerAnimator?.isRunning == false) outerAnimator?.start()

        if (middleAnimator?.isRunning == false) {
            middleAnimator?.startDelay = 100
            middleAnimator?.start()
        }

        if (innerAnimator?.isRunning == false) {
            innerAnimator?.startDelay = 200
            innerAnimator?.start()
        }
    }

    fun stopBreathing() {
        // Unlike isRunning, isStarted is also true while an animator waits out its start delay, so
        // delayed animators are cancelled too.
        if (innerAnimator?.isStarted ?: false) {
            innerAnimator?.cancel()
        }
        if (middleAnimator?.isStarted ?: false) {
            middleAnimator?.cancel()
        }
        if (outerAnimator?.isStarted ?: false) {
            outerAnimator?.cancel()
        }
        // Cancelling leaves each ring at whatever alpha it had reached, so each one is reset to
        // fully transparent.
        if(circleView1?.alpha != 0f) circleView1?.setAlpha(0f)
        if (circleView2?.alpha != 0f) circleView2?.setAlpha(0f)
        if (circleView3?.alpha != 0f) circleView3?.setAlpha(0f)
    }

    /**
     * Sends the same colour to all three rings; init calls it only when a non-zero breathColor
     * attribute was given.
     */
    fun setCircleBaseColor(color: Int) {
        circleView1?.setBaseColor(color)
        circleView2?.setBaseColor(color)
        circleView3?.setBaseColor(color)
    }
}
