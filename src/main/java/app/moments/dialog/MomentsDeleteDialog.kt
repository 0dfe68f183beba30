/*
 * A confirmation dialog with cancel, delete and permission actions. newInstance stores the two
 * callbacks. initView wires each button so the matching callback runs first and the dialog then
 * dismisses. Cancel only dismisses.
 */
package app.moments.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.ui.util.clickJitter
import app.base.BaseDialogFragment
import app.moments.binding.PermissionDialogBinding
import me.zennerel.moments.R

class MomentsDeleteDialog : BaseDialogFragment<PermissionDialogBinding>() {
    private val layoutRes: Int = R.layout.dialog_moment_delete_verify


    /**
     * Both callbacks default to no-ops, so an instance built without newInstance can still be
     * clicked safely.
     */
    private var permissionClick: () -> Unit = {}
    private var deleteClick: () -> Unit = {}

    companion object {
        fun newInstance(onPermissionClick: () -> Unit, onDeleteClick: () -> Unit): MomentsDeleteDialog {
            val dialog = MomentsDeleteDialog().apply {
                permissionClick = onPermissionClick
                deleteClick = onDeleteClick
            }
            return dialog
        }
    }

    override fun getLayoutId2(): Int = this.layoutRes

    /**
     * Runs after super.onStart so the dialog window exists. It sets a transparent background and a
     * heavy 0.9 dim behind the dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog?.window?.attributes?.dimAmount = 0.9f
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initView(savedInstanceState: Bundle?) {


        binding.cancelText.clickJitter {
            dismissAllowingStateLoss()
        }
        binding.deleteText.clickJitter {
            // The callback runs before dismissal, while the fragment is still attached.
            deleteClick()
            dismissAllowingStateLoss()
        }
        binding.permissionText.clickJitter {
            permissionClick()
            dismissAllowingStateLoss()
        }
    }
}
