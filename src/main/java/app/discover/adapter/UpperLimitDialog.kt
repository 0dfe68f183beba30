/*
 * Upper-limit dialog with two buttons. One opens the main screen through the main service, passing
 * 2, and the other only closes. Both dismiss with state loss allowed, and onStart dims the window
 * behind a transparent background.
 */
package app.discover.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.base.BaseDialogFragment
import app.binding.HintClickBinding
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import me.zennerel.call.R

/**
 * 已达上限弹窗
 */
class UpperLimitDialog : BaseDialogFragment<HintClickBinding>() {
    companion object {

        fun newInstance(): UpperLimitDialog {
            return UpperLimitDialog()
        }
    }

    override fun getLayoutId2(): Int = R.layout.dialog_discover_upper_limit

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvClick.clickJitter {
            // When the activity or the main service is missing, no navigation happens, but the
            // dismissal below still runs.
            activity?.let {
                ServiceRegistry.mainService?.openMainFromActivity(it, 2)
            }
            dismissAllowingStateLoss()
        }
        binding.tvCancel.clickJitter{
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The background is cleared first so only the layout's own shape shows over the 0.8 dim.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.dimAmount = 0.8f
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
