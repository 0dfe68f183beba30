/*
 * Collects a poll title, two options and a duration of 1, 5 or 10, and enables the start button
 * only when all four are given. On click it sends them, with the liveId from the arguments,
 * through LiveVoteViewModel. Success is detected in two ways: voteLiveData emits, or a uiState
 * that has finished loading carries error code 42001. Both paths call the optional success
 * callback and close the dialog. Create the dialog through newInstance so that "liveId" is
 * present, and set the callback with setOnVoteSuccess before the vote completes.
 */
package app.live.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.BaseDialogFragment
import live.databinding.PollCreateBindingBase
import app.live.viewmodel.LiveVoteViewModel
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.observeFragment
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import me.zennerel.live.R

class VoteDialog : BaseDialogFragment<PollCreateBindingBase>() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but ends with the dialog.
     */
    private val viewModel: LiveVoteViewModel by viewModels()
    /**
     * Outside code can only set this through setOnVoteSuccess, because the setter is private. A
     * null value means success just closes the dialog.
     */
    var voteSuccessCallback: (() -> Unit)? = null
        private set

    // -1 until one of the duration options is picked
    private var selectedDuration: Int = -1

    override fun getLayoutId2(): Int {
        return R.layout.live_dialog_vote
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindListeners()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        // Width is fixed at 290 converted by lengthDimen, and height follows the content.
        dialog?.window?.setLayout(290.lengthDimen, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun setOnVoteSuccess(callback: (() -> Unit)?) {
        this.voteSuccessCallback = callback
    }

    private fun observeViewModel() {
        observeStatus(viewModel.uiState)
        observeFragment(viewModel.uiState) { uiState ->
            if (!uiState.isLoading && uiState.errorCode == 42001) {
                voteSuccessCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
        // Any emission counts as success, and the emitted value is ignored.
        observeFragment(viewModel.voteLiveData) {
            voteSuccessCallback?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Enabled only when the title and both options each contain a non-blank character and a
     * duration is chosen. For example, title "Lunch", option1 "Pizza" and option2 "  " keeps the
     * button disabled. A null text is passed to booleanOrDefault.
     */
    private fun updateStartState() {
        binding.tvStart.setEnabledAndAlpha(
            binding.etOption1.text?.isNotBlank().booleanOrDefault() &&
                binding.etOption2.text?.isNotBlank().booleanOrDefault() &&
                binding.etTitle.text?.isNotBlank().booleanOrDefault() &&
                selectedDuration != -1,
        )
    }

    private fun bindListeners() {
        binding.ivClose.clickJitter { dismissAllowingStateLoss() }
        // Each of the three watchers rechecks the start state after every edit. Their other two
        // callbacks are left empty.
        binding.etTitle.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateStartState()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            },
        )
        binding.etOption1.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateStartState()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }
            },
        )
        binding.etOption2.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateStartState()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }
            },
        )
        binding.apply {
            // One listener serves all three options. A click selects only the clicked view, clears
            // the other two and sets the duration. For example, tapping tvTime2 after tvTime1
            // deselects tvTime1 and sets 5.
            val listener =
                View.OnClickListener {
                    binding.tvTime1.isSelected = binding.tvTime1 == it
                    if (binding.tvTime1 == it) {
                        selectedDuration = 1
                    }
                    binding.tvTime2.isSelected = binding.tvTime2 == it
                    if (binding.tvTime2 == it) {
                        selectedDuration = 5
                    }
                    binding.tvTime3.isSelected = binding.tvTime3 == it
                    if (binding.tvTime3 == it) {
                        selectedDuration = 10
                    }
                    // Rechecked here because a chosen duration is one of the conditions for
                    // enabling start.
                    updateStartState()
                }
            tvTime1.setOnClickListener(listener)
            tvTime2.setOnClickListener(listener)
            tvTime3.setOnClickListener(listener)
        }
        // Start begins disabled because the fields are empty and selectedDuration is still -1.
        binding.tvStart.setEnabledAndAlpha(false)
        binding.tvStart.clickJitter {
            // The liveId is read at click time from the arguments that newInstance fills in.
            val liveId = arguments?.getString("liveId").stringOrDefault()
            // Title and options are sent as one comma-joined string, e.g. title Lunch with options
            // Pizza and Sushi gives "Lunch,Pizza,Sushi". A comma typed in a field is sent as "，", so
            // the string still splits into those three parts.
            viewModel.startVote(
                liveId,
                selectedDuration,
                listOf(binding.etTitle.text, binding.etOption1.text, binding.etOption2.text)
                    .joinToString(",") { it.toString().replace(",", "，") },
            )
        }
    }

    companion object {
        /**
         * Passing liveId in the arguments Bundle lets it survive fragment recreation, which a
         * constructor parameter would not.
         */
        fun newInstance(liveId: String): VoteDialog {
            return VoteDialog().apply {
                val bundle = Bundle()
                bundle.putString("liveId", liveId)
                arguments = bundle
            }
        }
    }
}
