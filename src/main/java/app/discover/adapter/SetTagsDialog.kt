/*
 * Set-tags prompt dialog whose single button opens the user profile screen on a chosen tab and
 * then closes itself. onStart gives the window a transparent background and a 0.8 dim.
 */
package app.discover.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.base.BaseDialogFragment
import app.binding.HintTextBinding
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import me.zennerel.call.R

/**
 * 设置标签弹窗
 */
class SetTagsDialog : BaseDialogFragment<HintTextBinding>() {
    companion object {

        fun newInstance(): SetTagsDialog {
            return SetTagsDialog()
        }
    }

    override fun getLayoutId2(): Int = R.layout.dialog_discover_set_tags

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvClick.clickJitter {
            // The tab arguments 2 and 0 are passed as given. With no activity or no user service,
            // the button only dismisses.
            activity?.let {
                ServiceRegistry.userService?.openUserProfileWithTab(it,2,0)
            }
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Window styling waits for onStart because the dialog window exists by then.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.dimAmount = 0.8f
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
