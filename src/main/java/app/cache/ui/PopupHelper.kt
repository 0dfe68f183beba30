/*
 * Wraps a PopupWindow around a layout inflated once at construction. It sizes the window to the
 * given width and height and gives it a transparent background. Callers fill the view from
 * getContentView, then show or dismiss the window.
 */
package app.cache.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * 弹出框
 */
open class PopupHelper(var context: Context, var layoutRes: Int, var width: Int, var height: Int) {

    /**
     * Inflated with no parent, so the root's layout_ attributes are ignored and the size comes
     * from width and height.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(layoutRes, null)
    private val mPopWindow: PopupWindow = PopupWindow(contentView)

    init {
        // Width and height are read only here; changing the properties later does not resize the
        // window.
        mPopWindow.width = width
        mPopWindow.height = height
        mPopWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOutsideTouchable(touchable: Boolean) {
        mPopWindow.isOutsideTouchable = touchable
    }

    /**
     * 获取布局View
     */
    fun getContentView(): View = contentView

    /**
     * popWindow是否正在显示
     * @return
     */
    fun isShowing(): Boolean {
        return mPopWindow.isShowing
    }

    /**
     * 设置显示在parent的位置
     *
     * @param parent 父View
     * @param gravity 位置
     * @param x 偏移x轴
     * @param y 偏移y轴
     */
    fun showAtLocation(parent: View, gravity: Int = Gravity.BOTTOM, x: Int = 0, y: Int = 0) {
        mPopWindow.showAtLocation(parent, gravity, x, y)
    }

    open fun dismiss() {
        mPopWindow.dismiss()
    }
}
