/*
 * Shows a confirmation dialog for deleting a topic. The caller builds it with newInstance and
 * passes a callback; tapping the secondary text runs that callback and then closes the dialog,
 * while tapping the primary text only closes it.
 */
package app.moments.edittopic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.base.BaseDialogFragment
import app.moments.binding.MomentUserBinding
import app.ui.util.clickJitter
import me.zennerel.moments.R

class DeleteTopicDialog : BaseDialogFragment<MomentUserBinding>() {

    override fun getLayoutId2(): Int = R.layout.dialog_topic_delete

    override fun onStart() {
        super.onStart()
        // This styling is applied in onStart because the dialog window exists by then. A
        // transparent background means only the layout's own drawing shows, and a dim of 0.2
        // lightly shades the screen behind.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.dimAmount = 0.2f
    }

    private var onDeleteClick: (() -> Unit)? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding.secondaryText.clickJitter {
            // The callback runs before dismiss. If no callback was set, the tap only dismisses.
            onDeleteClick?.invoke()
            dismiss()
        }
        binding.primaryText.clickJitter {
            dismiss()
        }
    }

    companion object {

        fun newInstance(onDelete: () -> Unit): DeleteTopicDialog {
            val dialog = DeleteTopicDialog()
            dialog.onDeleteClick = onDelete
            return dialog
        }
    }
}
