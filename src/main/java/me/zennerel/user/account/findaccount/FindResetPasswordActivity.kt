/*
 * Sets a new password for the account in userId, using the token handed over by the ID check
 * screen. initView reads both extras, then wires two password fields whose watchers drive
 * viewModel.flag. observeViewModel ties flag to the confirm button and shows a success dialog on
 * result. On click, the password is checked locally with RegexUtil and an equality test before
 * resetPassword is called. The success dialog's sign-in button sets RESULT_OK, which
 * FindIdCardCheckActivity passes back to its own caller.
 */
package me.zennerel.user.account.findaccount

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import app.download.RegexUtil
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.ui.util.stringOrDefault
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.user.R
import user.account.recover.viewmodel.ResetPasswordViewModel
import user.databinding.PasswordFormBinding

class FindResetPasswordActivity : BaseBindingActivity<PasswordFormBinding>() {

    private val viewModel: ResetPasswordViewModel by lazy { ViewModelProvider(this).get(ResetPasswordViewModel::class.java) }
    private var userId : Int = -1
    /**
     * It is nullable, and resetPassword is called only when it holds a value.
     */
    private var token : String? = null
    override val layoutId: Int = R.layout.find_activity_reset_password

    override fun initView() {
        userId = intent.getIntExtra("userId", -1)
        token = intent.getStringExtra("token").stringOrDefault()
        setTitle(R.string.user_title_set_password)
        initViews()
        observeViewModel()
    }

    private fun finishWithOk() {
        // FindIdCardCheckActivity reads this RESULT_OK and finishes in turn.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun observeViewModel() {
        observeActivity(this, viewModel.flag) {
            binding.confirmText.isEnabled = it
        }
        observeStatus(viewModel.state)
        // The emitted value is ignored, so every emission of result shows the success dialog.
        observeActivity(this, viewModel.result) {
            showResetSuccessDialog()
        }
    }

    private fun initViews() {
        with(binding) {
            // The info text shows the numeric userId, which is -1 when the intent carried none.
            submitText.text = String.format(
                getString(R.string.user_login_find_reset_password_info),
                userId
            )
            confirmText.clickJitter {
                // The length rule only enables the button. The format and the match of both inputs
                // are checked here on click, and a failing password shows a tip and sends nothing.
                if (!RegexUtil.isValidPassword(nameInput.text.toString())) {
                    showPasswordTipsDialog(R.string.user_set_pwd_format_tips)
                    return@clickJitter
                }
                if (nameInput.text.toString() != passwordInput.text.toString()) {
                    showPasswordTipsDialog(R.string.user_password_check_error_both)
                    return@clickJitter
                }
                // With a null token, the click sends nothing and shows nothing.
                token?.let {
                    // Only nameInput's text is sent. passwordInput must match it and affects whether
                    // the button is enabled.
                    viewModel.resetPassword(userId, nameInput.text.toString(), it)
                }
            }
            // The confirm button is enabled once both inputs have at least 6 characters
            nameInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // For example, 8 characters here and 4 in passwordInput leaves flag as
                    // passwordInput's watcher last set it, which is false, so both must reach 6.
                    if (s?.length.intOrDefault() < 6) viewModel.flag.value = false
                    else {
                        if (passwordInput.length() >= 6)
                            viewModel.flag.value = true
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            passwordInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Mirrors nameInput's watcher, so whichever field reaches 6 second turns the
                    // button on.
                    if (s?.length.intOrDefault() < 6) viewModel.flag.value = false
                    else {
                        if (nameInput.length() >= 6)
                            viewModel.flag.value = true
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }
    }

    /**
     * message is a string resource id, and the confirm button only dismisses the dialog.
     */
    private fun showPasswordTipsDialog(message: Int) {
        createDeleteDialog(this)
            .setMessage(message)
            .setPositiveButton(R.string.confirm1, null)
            .create().also {
                it.disableAssistAndAutoFill()
                it.show()
            }
    }

    private fun showResetSuccessDialog() {
        createDeleteDialog(this)
            .setMessage(getString(R.string.user_login_problem_reset_success))
            .setPositiveButton(getString(R.string.user_login_problem_singn_in)) { _, _ ->
                finishWithOk()
            }
            .setCancelable(true)
            .create().also {
                it.disableAssistAndAutoFill()
                it.show()
            }
    }
}
