/*
 * Watches the chat input's layout to see whether it has been pushed up, moving the LiveActivity's
 * movable view while it is raised and dismissing the ChatInputDialog once it drops back.
 */
package live.dialog

import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import me.zennerel.live.activity.LiveActivity

class WindowLayoutListener(
    input_container: View,
    dialogFragment: ChatInputDialog,
    private val bottomMargin: Int,
    private val windowHeight: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Weak references keep this view-tree listener from holding the view or dialog alive.
     */
    private val inputViewReference = WeakReference<View>(input_container)
    private val dialogReference = WeakReference(dialogFragment)

    override fun onGlobalLayout() {
        val inputView = inputViewReference.get()
        val dialog = dialogReference.get()
        if (inputView != null && dialog != null) {
            if (dialog.getKeyboardHeight() == 0) {
                dialog.setKeyboardHeight(inputView.height)
            }

            // 是否显示键盘
            val marginY = windowHeight - (inputView.top + inputView.height + bottomMargin)
            // Dismisses only after a raised state has been seen.
            if (marginY <= 0 && KeyboardVisibility.isVisible) {
                dialog.dismiss()
                KeyboardVisibility.isVisible = false
            } else {
                when (val activity = dialog.activity) {
                    is LiveActivity -> {
                        if (marginY > 0) {
                            activity.animateMovableViewTo(
                                marginY,
                                inputView.height,
                                bottomMargin
                            )
                            KeyboardVisibility.isVisible = true
                        }
                    }
                }
            }
        }
    }
}
