/*
 * Shows adapter items as a stack of cards in two groups, with each new card going to the other
 * group from the one before, a "right" group and a "left" group. onLayout fills the stack up to
 * stackSize children through addNextCard, which inflates, tags and measures each card and inserts
 * it at child index 0. layoutCards then places every child by its side tag, animates it into place
 * and reports each group's front card to SwipeCardController. Changes in the adapter's data reach
 * onLayout through dataSetObserver. The counters currentPosition, rightCardCount, leftCardCount
 * and nextCardOnRight are shared across these steps and reset together only when the adapter is
 * null or empty.
 */
package me.zennerel.discovery.widget

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.BaseAdapter
import app.ui.util.getLengthDimen
import swipecard.SwipeCardController
import me.zennerel.call.R

class SwipeCardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        ViewGroup(context, attrs, defStyleAttr) {
    companion object {
        const val DEFAULT_ANIMATION_DURATION = 300
        const val DEFAULT_STACK_SIZE = 6

        const val DEFAULT_SWIPED_OPACITY = 1f
        const val DEFAULT_DISABLE_HW_ACCELERATION = true
    }

    var animationDuration: Long = 0
    /**
     * Next adapter position to inflate; it only grows, except for the reset in onLayout when there
     * is no data.
     */
    var currentPosition: Int = 0
    /**
     * Upper bound on children; onLayout adds cards until childCount reaches it or the adapter runs
     * out.
     */
    var stackSize: Int = 0
    var stackMargin: Int = 0

    /**
     * Subtracted from 1 to give each card's scale, so the default 0.1 gives 0.9.
     */
    var stackScale: Float = 0f
    var stackAlpha: Float = 0f
    // 控制左右两个卡片的overlap
    var groupMargin: Int = 0

    var disableHwAcceleration: Boolean = false

    lateinit var topCard: View
    lateinit var bottomCard: View

    /**
     * Cards added to each side since the last reset. layoutCards uses them to find each side's
     * front card and to dim cards: stackAlpha 0.1 with three right cards gives alpha 1 - 0.1 * 2 =
     * 0.8.
     */
    var rightCardCount: Int = 0
    var leftCardCount: Int = 0

    var swipeUpEnable: Boolean = true
    var swipeDownEnable: Boolean = true

    var cardStackHelper: SwipeCardController? = null

    lateinit var dataSetObserver: DataSetObserver

    /**
     * Registering here relies on dataSetObserver, which initView creates during construction.
     */
    var adapter: CardAdapter? = null
        set(adapter) {
            field = adapter
            if (adapter != null) adapter.registerDataSetObserver(dataSetObserver)
        }

    var horizontalOffset: Int = 0

    /**
     * Cleared after the first onLayout that has data, so only later layouts animate.
     */
    var firstLayout: Boolean = true
    /**
     * Side for the next card added; it flips after each card is added.
     */
    var nextCardOnRight: Boolean = true

    init {
        readAttributes(attrs)
        initView()
    }

    private fun readAttributes(attrs: AttributeSet?) {

        // Recycled in finally so the typed array is released even if a read throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwipeCardLayout)
        try {
            animationDuration = a.getInt(R.styleable.SwipeCardLayout_animation_duration, DEFAULT_ANIMATION_DURATION).toLong()
            stackSize = a.getInt(R.styleable.SwipeCardLayout_stack_size, DEFAULT_STACK_SIZE)
            stackScale = a.getFloat(R.styleable.SwipeCardLayout_stack_scale, 0.1f)
            stackAlpha = a.getFloat(R.styleable.SwipeCardLayout_stack_alpha, 0f)
            stackMargin = a.getDimensionPixelSize(R.styleable.SwipeCardLayout_stack_margin, 0)
            groupMargin = a.getDimensionPixelSize(R.styleable.SwipeCardLayout_group_margin, 0)

            a.getFloat(R.styleable.SwipeCardLayout_swiped_opacity, DEFAULT_SWIPED_OPACITY)

            disableHwAcceleration = a.getBoolean(R.styleable.SwipeCardLayout_disable_hw_acceleration, DEFAULT_DISABLE_HW_ACCELERATION)
        } finally {
            a.recycle()
        }
    }

    private fun initView() {
        // Allows drawing children with negative margins
        clipToPadding = false
        clipChildren = false

        cardStackHelper = SwipeCardController(this)
        cardStackHelper?.onCardDuration(animationDuration)

        // A data change requests a new layout, and onLayout then adds cards for any new adapter
        // positions.
        dataSetObserver = object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                invalidate()
                requestLayout()
            }
        }

        horizontalOffset = getLengthDimen(8)
    }

    /**
     * Walks the children from back to front and places each at its side's x position with its full
     * measured size. The last child seen on each side becomes topCard or bottomCard and is passed
     * to the controller. When all children share one side, they slide half a width outward.
     */
    private fun layoutCards() {
        val childCount = childCount
        var indexR = -1
        var countR = 0
        var indexL = -1
        var countL = 0
        for (i in 0..childCount-1) {
            // The last views are at the front
            val child = getChildAt(i) ?: return

            // Both tags are set in addNextCard; a child added any other way lacks them, and these
            // casts then throw.
            val isOnRight = child.getTag(R.id.discovery_left_or_right) as Boolean
            // If this adapter view is a new card, we should apply animation
            val isNewCard = child.getTag(R.id.discovery_is_new_card) as Boolean

            val l: Int
            val t: Int
            val s: Float
            val a: Float
            if (isOnRight) {
                indexR++
                countR++
                l = horizontalOffset
                t = paddingTop + stackMargin
                s = 1 - stackScale
                // With the default stackAlpha of 0, every card stays fully opaque.
                a = 1 - stackAlpha * (rightCardCount - 1)
            } else {
                indexL++
                countL++
                l = horizontalOffset + child.measuredWidth - groupMargin
                t = paddingTop + stackMargin
                s = 1 - stackScale
                a = 1 - stackAlpha * (leftCardCount - 1)
            }

            child.layout(l, paddingTop, l + child.measuredWidth, paddingTop + child.measuredHeight)
            child.findViewById<AvatarViewPager>(R.id.viewpager).requestLayout()
            // indexR reaches rightCardCount - 1 only at the last right card in child order, which
            // is the frontmost one.
            if (indexR == rightCardCount - 1) {
                cardStackHelper?.onCardEnabled(true)

                topCard = child
                cardStackHelper?.onCardSwiped(topCard, true, l.toFloat(), t.toFloat())
                indexR = -1
            }

            if (indexL == leftCardCount - 1) {
                cardStackHelper?.onCardEnabled(false)

                bottomCard = child
                cardStackHelper?.onCardSwiped(bottomCard, false, l.toFloat(), t.toFloat())
                indexL = -1
            }

            val animator: ViewPropertyAnimator?
            if (firstLayout) {
                child.setTag(R.id.discovery_is_new_card, false)
                child.y = t.toFloat()
                child.alpha = a
                child.scaleY = s
                child.scaleX = s
            } else {
                // New cards jump to their target y and scale first, so only their alpha animates.
                if (isNewCard) {
                    child.setTag(R.id.discovery_is_new_card, false)
                    child.y = t.toFloat()
                    child.scaleY = s
                    child.scaleX = s
                }

                animator = child.animate()
                        .y(t.toFloat())
                        .scaleX(s)
                        .scaleY(s)
                        .alpha(a)
                animator.duration = animationDuration
            }
        }

        var outAnimator: ViewPropertyAnimator?
        if (countR == 0) {
            for (i in 0..countL-1) {
                val outView = getChildAt(i)
                val targetX = -outView.width / 2
                outAnimator = outView.animate().translationX(targetX.toFloat())
                outAnimator.duration = animationDuration

                if (i == countL - 1) {
                    val progress = (width - outView.width) / 2f
                    cardStackHelper?.onCardProgress(progress, false)
                }
            }
        } else if (countL == 0) {
            for (i in 0..countR-1) {
                val outView = getChildAt(i)
                val targetX = outView.width / 2
                outAnimator = outView.animate().translationX(targetX.toFloat())
                outAnimator.duration = animationDuration

                if (i == countR - 1) {
                    val progress = (width - outView.width) / 2f
                    cardStackHelper?.onCardProgress(progress, true)
                }
            }
        }
    }

    /**
     * Fills the stack with cards from the adapter up to the stack size,
     * then lays out the cards. Without data all cards are removed.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Copied to a local so the null check holds for the whole method.
        val adapter = this.adapter
        if (adapter == null || adapter.isEmpty()) {
            currentPosition = 0
            rightCardCount = 0
            leftCardCount = 0
            nextCardOnRight = true
            removeAllViewsInLayout()
            return
        }

        val childCount = childCount
        val adapterCount = adapter.count

        // With stackSize 6, 2 children and only positions 8 and 9 left, this adds two cards and
        // stops when currentPosition reaches 10.
        var deltaViewCount = stackSize - childCount
        while (deltaViewCount-- > 0 && currentPosition < adapterCount) {
            addNextCard()
        }

        // Disabled while the cards are repositioned, then enabled again.
        isEnabled = false
        layoutCards()
        isEnabled = true

        firstLayout = false
    }

    /**
     * Takes both spec sizes whatever their mode; children are measured when they are added in
     * addNextCard, not here.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightSpecMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightSpecMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * Adds the card for the current adapter position at the back of the
     * stack, alternating between the right and the left group.
     */
    private fun addNextCard() {
        // Returns without changes when there is no adapter or no position left.
        if (currentPosition >= (adapter?.count ?: 0)) return
        adapter?.onPrepareCard(nextCardOnRight)
        val newUnderChild = adapter?.getView(currentPosition, null, this)

        if (newUnderChild != null) {
            newUnderChild.setTag(R.id.discovery_is_new_card, true)
            newUnderChild.setTag(R.id.discovery_left_or_right, nextCardOnRight)
            newUnderChild.setTag(R.id.discovery_data_position, currentPosition)
            if (nextCardOnRight) rightCardCount++ else leftCardCount++
            nextCardOnRight = !nextCardOnRight

            if (!disableHwAcceleration) {
                newUnderChild.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }


            // 每张卡片宽度需要平分，否则左右不平整
            val width = (width - (horizontalOffset * 2 - groupMargin)) / 2
            // With width 1080, horizontalOffset 24 and groupMargin 16, the card width above is
            // (1080 - 32) / 2 = 524. The height removes the vertical padding and stackMargin *
            // stackSize / 2, which is 30 px for a margin of 10 and a size of 6.
            val height = height - (paddingTop + paddingBottom) - stackMargin * stackSize / 2

            val lp = newUnderChild.layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // The size is ORed with the mode bits to build the spec: EXACTLY for MATCH_PARENT and
            // AT_MOST otherwise. Cards without layout params default to MATCH_PARENT both ways.
            val childWidthSpec = width or
                    (if (lp.width == LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY
                    else View.MeasureSpec.AT_MOST)
            val childHeightSpec = height or
                    (if (lp.height == LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY
                    else View.MeasureSpec.AT_MOST)
            newUnderChild.measure(childWidthSpec, childHeightSpec)
            // Index 0 puts the new card behind all existing children, and passing true stops this
            // add from requesting another layout while onLayout is running.
            addViewInLayout(newUnderChild, 0, lp, true)

            currentPosition++
        }
    }

    fun setOnSwipedCardListener(listener: OnSwipedCardListener?) {
    }

    /**
     * Returning false means this layout never takes touch events away from its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    interface OnSwipedCardListener

    abstract class CardAdapter: BaseAdapter() {
        /**
         * addNextCard calls this with the side of the card about to be inflated, before getView.
         */
        fun onPrepareCard(isOnRight: Boolean) {
            throw NullPointerException()
        }
    }
}
