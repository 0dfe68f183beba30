/*
 * Lets the user type or pick a tag and hands it back to the calling screen as a result. Each text
 * change goes to the view model, and the view model's tag list is shown in the adapter along with
 * the current input. Confirming the typed text and clicking a listed tag both go through
 * carryDataReturn. That method returns the tag with RESULT_OK, or shows a toast if the text is
 * blank.
 */
package me.zennerel.call.anonymoustag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import me.zennerel.call.R
import me.zennerel.call.databinding.CallActivityAnonymousCallTagBinding
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.ui.util.clickJitter
import app.album.ui.setVisible
import app.ui.util.toastShort
import app.ui.util.stringOrDefault
import app.listener.TextChangeListener
import me.zennerel.core.base.BaseBindingActivity

class AnonymousCallTagActivity :
    BaseBindingActivity<CallActivityAnonymousCallTagBinding>(),
    TextChangeListener {

    override val layoutId: Int = R.layout.call_activity_anonymous_call_tag

    private val viewModel: AnonymousCallTagViewModel by viewModels()

    /**
     * Created lazily on first access in initView, after binding exists, so it starts with the text
     * present at that moment.
     */
    private val adapter: AnonymousCallTagAdapter by lazy {
        object : AnonymousCallTagAdapter(binding.etTopic.text.toString(), mutableListOf()) {
            override fun onTagClick(itemData: String) {
                carryDataReturn(itemData)
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        // A null editable is passed through stringOrDefault before it reaches the view model.
        val input = editable?.toString().stringOrDefault()
        viewModel.setInput(input)
        binding.ivDeleteInput.setVisible(!editable.isNullOrEmpty())
        // Keeps the cursor at the end of the text, e.g. five typed characters give selection 5.
        binding.etTopic.setSelection(editable?.length.intOrDefault())
        // Confirming returns whatever is currently typed as the tag
        binding.ivVerify.clickJitter {
            carryDataReturn(binding.etTopic.text.toString())
        }
    }

    private fun carryDataReturn(input: String) {
        // Blank text such as "   " only shows a toast and keeps the screen open.
        if (input.isNotBlank()) {
            Intent().run {
                putExtra(INPUT, input)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        } else {
            toastShort { getString(R.string.garrotor_dialog_signal_edit_empty) }
        }
    }


    override fun initView() {
        setTitle(R.string.call_add_matching_signal)
        binding.etTopic.addTextChangedListener(this)
        binding.etTopic.hint = when {
            // A missing TAG_MODE extra reads as false and selects the no-selection hint.
            !intent.getBooleanExtra(TAG_MODE, false) -> getString(R.string.anonymous_call_tag_no_select_hint)
            else -> getString(R.string.anonymous_call_tag_has_select_hint)
        }
        binding.rvMain.adapter = adapter
        observeActivity(this, viewModel.tagList) {
            // The adapter's input is refreshed before each new list so it matches the current
            // text.
            adapter.setInput(binding.etTopic.text.toString())
            adapter.setDataList(it.toMutableList())
        }
        binding.etTopic.requestFocus()
        binding.ivDeleteInput.clickJitter {
            binding.etTopic.setText(null)
        }
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            binding.etTopic,
            InputMethodManager.SHOW_FORCED
        )
    }

    companion object {
        var tagMode = 1
        /**
         * Extra keys shared with callers: INPUT carries the returned tag, TAG_MODE chooses the
         * hint.
         */
        var INPUT = "INPUT"
        var TAG_MODE = "has_select_tag"
    }
}
