/*
 * Checks a user's name and ID card number before a password reset, as one step of finding an
 * account. initView reads userId and userName from the intent, then wires the inputs and the
 * observers. The button calls NameIdViewModel.verifyNameId, and the view model answers through
 * observed fields: a token opens FindResetPasswordActivity, a counter shows a failure dialog, and
 * flag enables or disables the button. When the reset screen returns RESULT_OK, or the user picks
 * the contact option in the failure dialog, this screen sets RESULT_OK and finishes, so success
 * travels back up to its caller.
 */
package me.zennerel.user.account.findaccount

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import app.ui.util.stringOrDefault
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.user.R
import me.zennerel.user.account.activity.LoginFeedbackActivity
import user.account.recover.viewmodel.NameIdViewModel
import user.databinding.InputFormBinding

/**
 * 查找账号-证件号验证页面
 */
class FindIdCardCheckActivity : BaseBindingActivity<InputFormBinding>() {

    private val viewModel: NameIdViewModel by lazy { ViewModelProvider(this).get(NameIdViewModel::class.java) }
    /**
     * Stays -1 when the intent carries no userId, and is passed on as-is to verification and to
     * the reset screen.
     */
    private var userId : Int = -1
    private var userName : String = ""
    override val layoutId: Int = R.layout.find_activity_name_check

    override fun initView() {
        // The extras are read before initViews because firstLabel is built from userName.
        userId = intent.getIntExtra("userId", -1)
        userName = intent.getStringExtra("userName").stringOrDefault()
        setTitle(R.string.user_login_find_account)
        initViews()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK coming back from the reset screen closes this screen, so a cancelled
        // reset leaves it open for another try.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RESET_PWD) {
                finishWithOk()
            }
        }
    }

    private fun finishWithOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun openFeedback() {
        // Feedback is started first, then this screen finishes with RESULT_OK, so it leaves the
        // back stack and its caller sees success.
        startActivity(Intent(this, LoginFeedbackActivity::class.java))
        finishWithOk()
    }

    private fun observeViewModel() {
        observeStatus(viewModel.state)
        observeActivity(this, viewModel.token) {
            navigateToReset(it)
        }

        // The dialog cannot be cancelled, so the user must choose: cancel only dismisses it, and
        // contact opens feedback and closes this screen.
        observeActivity(this, viewModel.counter) {
            val msg = getVerifyFailedMessage(it)
            createDeleteDialog(this)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.main_add_cancel)) { _, _ -> }
                .setNegativeButton(getString(R.string.mine_contract_service)) { _, _ -> openFeedback() }
                .setCancelable(false)
                .create().also { dialog ->
                    dialog.disableAssistAndAutoFill()
                    dialog.show()
                }
        }

        observeActivity(this, viewModel.flag) {
            binding.secondLabel.isEnabled = it
        }
    }

    private fun initViews() {
        with(binding) {
            // Only the last character of userName is shown, and an empty name gives an empty
            // string.
            firstLabel.text = String.format(getString(R.string.user_login_find_type_show_hide),
                userName.takeLast(1))
            secondLabel.clickJitter {
                // The arguments go in this order: secondInput's text first, firstInput's second.
                viewModel.verifyNameId(userId, secondInput.text.toString(), firstInput.text.toString())
            }
            // The next button is enabled once the name has at least 2 characters and the ID has 18
            secondInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Below 2 characters the button turns off at once. At 2 or more it turns on
                    // only if firstInput holds exactly 18; otherwise flag keeps what firstInput's
                    // watcher last set.
                    if (s?.length.intOrDefault() < 2) viewModel.flag.value = false
                    else {
                        if (firstInput.length() == 18)
                            viewModel.flag.value = true
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
            firstInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The length must be exactly 18, so 17 or 19 characters turns the button off.
                    // At 18 it turns on only if secondInput already holds 2 or more.
                    if (s?.length.intOrDefault() != 18) viewModel.flag.value = false
                    else {
                        if (secondInput.length() >= 2)
                            viewModel.flag.value = true
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    private fun navigateToReset(token: String) {
        val intent = Intent(this, FindResetPasswordActivity::class.java)
        intent.putExtra("token", token)
        intent.putExtra("userId", userId)
        // It is started for a result so that onActivityResult can pass the reset's success back
        // up.
        startActivityForResult(intent, REQUEST_RESET_PWD)
    }

    private fun getVerifyFailedMessage(count: Int): String {
        // A count of 1, 2 or 3 picks its own message, and any other value, such as 0 or 5, falls
        // to the fourth message.
        return when (count) {
            1 -> getString(R.string.user_find_verify_failed1)
            2 -> getString(R.string.user_find_verify_failed2)
            3 -> getString(R.string.user_find_verify_failed3)
            else -> getString(R.string.user_find_verify_failed4)
        }
    }

    companion object {

        /**
         * The request code is matched in onActivityResult to recognise the reset screen's reply.
         */
        private const val REQUEST_RESET_PWD = 1011

    }
}
