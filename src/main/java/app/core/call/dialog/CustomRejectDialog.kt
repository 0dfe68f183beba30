package app.core.call.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import me.zennerel.call.R

/**
 * Asks the callee for their own reason to reject an incoming call. An empty reason is not sent:
 * the dialog stays closed without calling the listener.
 */
class CustomRejectDialog : DialogFragment() {

    interface OnInputConfirmListener {
        fun onInputConfirm(message: String?)
    }

    private var listener: OnInputConfirmListener? = null

    fun setOnInputConfirmListener(listener: OnInputConfirmListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { id = R.id.et_input }
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.call_hung_up_dialog_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val text = input.text.toString().trim()
                    if (text.isNotEmpty()) listener?.onInputConfirm(text)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    companion object {
        fun newInstance() = CustomRejectDialog()
    }
}
