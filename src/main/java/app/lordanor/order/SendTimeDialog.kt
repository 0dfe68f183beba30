/*
 * Shows a bottom-anchored, full-screen dialog whose whole content is a SendTimePicker, and reports
 * the picked time through the callback set with setPickTime. The picker is built in onCreateView
 * and kept in a field so the submit button can read its selected time later. onStart sizes the
 * window and wires the background, cancel and submit views, so the lookups expect those ids inside
 * the picker's layout.
 */
package app.lordanor.order

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import app.ui.util.clickJitter
import me.zennerel.lordanor.R
import me.zennerel.lordanor.widget.SendTimePicker

class SendTimeDialog : DialogFragment(), Marker {
    private var pickTimeCallback: ((Long) -> Unit)? = null
    private var timePicker: SendTimePicker? = null

    companion object Factory {
        fun create(): SendTimeDialog {
            return SendTimeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        timePicker = SendTimePicker(context)
        return timePicker
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // Zero decor padding together with MATCH_PARENT parameters lets the transparent window
            // cover the whole screen, so taps on fl_bg close the dialog as an outside tap would.
            it.decorView.setPadding(0, 0, 0, 0)
            val wlp = it.attributes
            it.attributes = wlp.fitWindowParams()
        }

        requireView().findViewById<FrameLayout>(R.id.fl_bg).clickJitter {
            this.dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).clickJitter {
            this.dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_submit).clickJitter {
            dismissAllowingStateLoss()
            // Dismisses before invoking the callback. If the picker was never created, the
            // callback receives 0.
            pickTimeCallback?.invoke(timePicker?.selectTimeInMillis ?: 0L)
        }
    }

    fun setPickTime(callback: ((Long) -> Unit)?) {
        pickTimeCallback = callback
    }

    /**
     * Changes and returns the given parameters in place. When there are none, it returns fresh
     * default parameters without the full-size and gravity settings.
     */
    private fun WindowManager.LayoutParams?.fitWindowParams(): WindowManager.LayoutParams {
        if (this != null) {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            return this
        } else {
            return WindowManager.LayoutParams()
        }
    }
}
