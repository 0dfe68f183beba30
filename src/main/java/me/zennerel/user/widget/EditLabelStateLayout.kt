/*
 * Shows a floating edit panel for one selected label. bindLabel records the label, sets up the
 * type button and divider from its showType, then posts placement of the panel just above the
 * given view, kept inside the screen width. A small pointer view is shifted to sit under the
 * view's centre. The type and cancel buttons change the shared selectedLabel, hide the panel and
 * report the label through the change or delete listener. They do nothing until bindLabel has run.
 */
package me.zennerel.user.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.clickJitter
import app.ui.util.dpToPx
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setViewMargin
import app.ui.util.setVisibleOrGone
import app.ui.util.setVisibleOrInvisible
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

class EditLabelStateLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Gap in pixels left between the panel's bottom edge and the top of the target view.
     */
    private val bottomGap: Int = dpToPx(4)
    /**
     * Smallest gap kept from both the left and the right screen edge when the panel is clamped.
     * setMinMarginLeft can replace it.
     */
    private var minMarginLeft: Int = dpToPx(4)
    /**
     * The real display size is read only on first access through point. It is used from the posted
     * positioning code, so this lazy value takes no lock.
     */
    private val screenSize: Lazy<Point> = lazy(
            LazyThreadSafetyMode.NONE,
            ScreenSizeProvider(context)
    )
    /**
     * Set by bindLabel. While it is null, the type and cancel buttons do nothing.
     */
    private var selectedLabel: SubLabel? = null

    private var changeListener: ((SubLabel) -> Unit)? = null
    private var deleteListener: ((SubLabel) -> Unit)? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.user_layout_edit_label_state, this, true)

        bindListeners()
    }

    /*
     * 绑定事件
     */
    private fun bindListeners() {
        // 空白区域layout
        clickJitter {
            // Tapping the blank area only hides the panel; the label is left unchanged and neither
            // listener is called.
            layoutPanel()
        }

        // 点击所有赞/所有踩
        findViewById<TextView>(R.id.tv_type).setOnClickListener {
            selectedLabel?.let {
                // Flips between 1 and 2. Any other value, including 4, becomes 2.
                it.showType = if (it.showType == 2) 1 else 2
                // The panel is hidden after the change and is shown again only by a later
                // bindLabel.
                layoutPanel()
                changeListener?.invoke(it)
            }
        }

        // 取消选择
        findViewById<TextView>(R.id.tv_cancel_select).setOnClickListener {
            selectedLabel?.let {
                // Clearing isChosen is what the delete listener receives.
                it.isChosen = false
                // A cancel-only label keeps 4; every other label is reset to 1.
                it.showType = if (it.showType != 4) 1 else 4
                layoutPanel()
                deleteListener?.invoke(it)
            }
        }
    }

    fun setChangeSelectedLabelListener(block: (SubLabel) -> Unit) {
        changeListener = block
    }

    fun setDeleteSelectedLabelListener(block: (SubLabel) -> Unit) {
        deleteListener = block
    }

    fun setMinMarginLeft(margin: Int) {
        minMarginLeft = margin
    }

    /**
     * 设置label可编辑状态
     */
    fun bindLabel(view: View, label: SubLabel) {
        selectedLabel = label
        // Type 2 shows the "all" text. Type 4 hides the type button and divider, leaving only
        // cancel. Any other type shows the "like" text with its icon and 4dp padding.
        when (label.showType) {
            2 -> {
                findViewById<View>(R.id.v_divider).setVisibleOrGone(true)
                findViewById<TextView>(R.id.tv_type).setVisibleOrGone(true)
                findViewById<TextView>(R.id.tv_type).text =
                        context.getString(R.string.user_label_all)
                findViewById<TextView>(R.id.tv_type).setCompoundDrawablesRes()
            }
            4 -> {
                findViewById<TextView>(R.id.tv_type).setVisibleOrGone(false)
                findViewById<View>(R.id.v_divider).setVisibleOrGone(false)
            }
            else -> {
                findViewById<View>(R.id.v_divider).setVisibleOrGone(true)
                findViewById<TextView>(R.id.tv_type).setVisibleOrGone(true)
                findViewById<TextView>(R.id.tv_type).text =
                        context.getString(R.string.user_label_like)
                findViewById<TextView>(R.id.tv_type).setCompoundDrawablesRes(
                        R.drawable.user_edit_label_sucker_white
                )
                findViewById<TextView>(R.id.tv_type).compoundDrawablePadding =
                        dpToPx(4)
            }
        }
        // Placement is posted so that it runs after the text and visibility changes above, using
        // measured sizes that reflect them.
        this.post {
            val showCancelOnly = label.showType == 4
            positionPanel(view, showCancelOnly)
            // The layout is made visible only once the panel margins are set.
            this.setVisibleOrInvisible(true)
        }
    }

    private fun layoutPanel() {
        // The whole layout is hidden. Resetting both margins to 0 returns the panel to the
        // layout's top-left origin.
        this.setVisibleOrInvisible(false)

        findViewById<LinearLayout>(R.id.ll_edit_panel).setViewMargin(0, 0)
    }

    /**
     * 定位编辑面板
     */
    private fun positionPanel(view: View, cancelOnly: Boolean) {
        // 获取view的坐标
        val viewLocation = IntArray(2)
        // Screen coordinates; index 0 is x and index 1 is y.
        view.getLocationOnScreen(viewLocation)

        // 获取view的宽度
        val viewWidth = view.measuredWidth

        // 获取编辑面板的坐标
        val parentLocation = IntArray(2)
        // Only the y value is used, to turn the view's screen y into an offset within this layout.
        findViewById<LinearLayout>(R.id.ll_edit_panel).getLocationOnScreen(parentLocation)

        // 获取编辑面板的宽度
        val panelWidth =
                if (cancelOnly) {
                    // In cancel-only mode the type button and divider are gone, so only the cancel
                    // button's width is centred.
                    findViewById<TextView>(R.id.tv_cancel_select).measuredWidth
                } else {
                    findViewById<LinearLayout>(R.id.ll_edit_panel).measuredWidth
                }

        val panelHeight = findViewById<LinearLayout>(R.id.ll_edit_panel).measuredHeight
        // Centres the panel on the view. Example: view x 300, width 100 and panel 200 give 300 +
        // 50 - 100 = 250.
        val left = viewLocation[0] + viewWidth / 2 - panelWidth / 2
        // The panel's top is placed panelHeight plus bottomGap above the view's top, measured
        // relative to the panel's current screen y.
        val top = viewLocation[1] - parentLocation[1] - panelHeight - bottomGap

        // Example with screen width 1080, margin 12 and panel 200: the largest left is 868, so 900
        // becomes 868 and -20 becomes 12. If the panel is too wide to fit, maxOf keeps it at the
        // left margin.
        val correctLeft = when {
            left > point.x - minMarginLeft - panelWidth -> maxOf(point.x - minMarginLeft - panelWidth, minMarginLeft)
            left < minMarginLeft -> minMarginLeft
            else -> left
        }
        // Example: view centre 350, correctLeft 250 and pointer width 20 give 100 - 10 = 90, so
        // the pointer's centre sits under the view's centre.
        var correctBottomMarginLeft = viewLocation[0] + viewWidth / 2 - correctLeft
        correctBottomMarginLeft -= findViewById<View>(R.id.v_edit_panel_bottom).measuredWidth / 2
        findViewById<View>(R.id.v_edit_panel_bottom).setViewMargin(correctBottomMarginLeft)
        findViewById<LinearLayout>(R.id.ll_edit_panel).setViewMargin(correctLeft, top)
    }

    private class ScreenSizeProvider(private val context: Context) : () -> Point {
        override fun invoke(): Point {
            return Point().apply {
                val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // getRealSize fills in the full display size, including system bars, so point.x is
                // the whole screen width.
                wm.defaultDisplay.getRealSize(this)
            }
        }
    }

    /**
     * 屏幕尺寸
     */
    private val point
        get() = screenSize.value
}
