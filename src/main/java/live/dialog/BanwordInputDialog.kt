/*
 * Collects a single ban keyword in a full-screen dialog and hands it to the hosting LiveActivity.
 * The text field gets focus and the soft keyboard when the view is created. A watcher caps its
 * length at 20 characters. The keyboard's send or enter action runs submitInput, which normalizes
 * and checks the word before passing it on. Tapping the background or releasing the back key
 * closes the dialog and calls onInputDialogDismissed(true), while a successful submit dismisses it
 * without that call.
 */
package live.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import app.ui.util.toastShort
import kotlinx.android.synthetic.main.live_dialog_banword_input.*
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import java.util.regex.Pattern

class BanwordInputDialog : DialogFragment() {
    companion object {
        fun newInstance(): BanwordInputDialog {
            return BanwordInputDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_dialog_banword_input, container, false)
        // The root view fills the window (see onStart), so a tap on the dialog's background
        // reaches this listener and closes the dialog.
        view?.setOnClickListener {
            dismissAllowingStateLoss()
            (activity as? LiveActivity)?.onInputDialogDismissed(true)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Passing 0 gives the window no animation resource, so the dialog appears and disappears
        // without a transition.
        window?.setWindowAnimations(0)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The back key closes the dialog and notifies the activity
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent != null) {
                // Only the key-up event acts, so one back press dismisses once. The matching down
                // event returns false and is left to default handling.
                if (KeyEvent.ACTION_UP == keyEvent.action) {
                    dismissAllowingStateLoss()
                    (activity as? LiveActivity)?.onInputDialogDismissed(true)
                    return@setOnKeyListener true;
                }
            }
            return@setOnKeyListener false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        et_input?.requestFocus()
        // The keyboard request is posted to run 150 ms later instead of during view creation,
        // after requestFocus has given et_input focus.
        et_input?.postDelayed({
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(et_input, 0)
        },150)
        et_input.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val etInput = et_input
                // Elvis binds tighter than >, so a null text counts as length 0. Pasting 25
                // characters cuts the text to its first 20, moves the cursor to 20 and shows a
                // toast. setText fires this callback again, but the length is then 20, so it does
                // not repeat.
                if (etInput.text?.length ?: 0 > 20) {
                    etInput.setText(etInput.text.toString().substring(0, 20))
                    Selection.setSelection(et_input.text, 20)
                    toastShort { getString(R.string.live_word_limit_reached) }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        et_input?.setOnEditorActionListener { _, actionId, event ->
            if (event == null || event?.action == KeyEvent.ACTION_UP) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
                    this.submitInput()
                }
            }
            // Returning true consumes every editor action, including ones not handled above, so
            // the field never performs its default action.
            return@setOnEditorActionListener true
        }
    }

    private fun submitInput() {
        var content = et_input?.text?.toString()?.trim() ?: ""
        // Strip all whitespace from the keyword
        val matcher = Pattern.compile("[\\s\t\r\n]+").matcher(content)
        content = matcher.replaceAll("")
        // Input made only of whitespace is empty by this point. Any comma, as in "a,b", is also
        // rejected. Both cases show the same toast and keep the dialog open.
        if (content.isEmpty() || content.contains(",")) {
            toastShort { getString(R.string.live_keywords_cannot_empty) }
            return
        }
        (activity as? LiveActivity)?.addBanword(content)
        // The field is cleared before dismissing. This path does not call onInputDialogDismissed,
        // unlike the background-tap and back-key paths.
        et_input.text?.clear()
        dismissAllowingStateLoss()
    }
}
