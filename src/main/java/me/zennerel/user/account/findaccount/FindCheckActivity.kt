/*
 * Collects an account ID or phone number, verifies it through AccountVerifyViewModel and, on
 * success, opens FindTypeActivity. The view model's counter holds the mode (0 for account, 1 for
 * phone). The toggle click flips counter, and its observer swaps the visible fields and copies the
 * mode into findType. Every text edit and every country-code pick runs validateInput, which writes
 * flag, and the flag observer enables the next button. A recover value starts FindTypeActivity for
 * request 1011, and its OK result closes this screen with OK too.
 */
package me.zennerel.user.account.findaccount

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.download.AndroidUtil
import app.download.RegexUtil
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.observeActivity
import user.account.recover.viewmodel.AccountVerifyViewModel
import user.databinding.FindAccountBinding
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.user.AccountRecover
import me.zennerel.user.R
import me.zennerel.user.account.activity.CountryCodeActivity

class FindCheckActivity : BaseBindingActivity<FindAccountBinding>() {

    override val layoutId: Int = R.layout.find_activity_check

    /**
     * Created on first use, and ViewModelProvider(this) returns the same instance across
     * configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AccountVerifyViewModel::class.java) }

    /**
     * Empty until a code is picked, so an empty code reaches the mobile path only through the
     * 11-digit rule in the next click.
     */
    private var countryCode: String = ""

    /**
     * Mirror of counter: 0 shows account input, 1 shows phone input.
     */
    private var findType: Int = 0

    override fun initView() {
        setTitle(R.string.user_login_find_account)
        observeViewModel()
        bindClickListeners()
    }

    private fun bindClickListeners() =
        binding.run {

            tvCountryCode.clickJitter { openCountryCodePicker() }

            tvFindType.clickJitter {
                // Reads the current mode first so the next line can flip it (0 becomes 1, 1
                // becomes 0); the counter observer then redraws the fields.
                setFindType(viewModel.counter.value.intOrDefault())
                viewModel.counter.value = if (findType == 0) 1 else 0
            }

            tvNext.clickJitter {
                val account = etAccount.text.toString()
                val mobile = AndroidUtil.buildPhoneNumber(countryCode, account)
                // && binds before ||, so the mobile path is taken for 11 characters starting with
                // 1, or for any picked code other than 86. For example, 13800000000 with no code
                // goes as mobile, abc with code 44 also goes as mobile, and abc with no code goes
                // as userId.
                if (account.length == 11 && account.subSequence(0, 1) == "1" || countryCode.isNotEmpty() && countryCode != "86") {
                    viewModel.accountVerify(mobile = mobile)
                } else {
                    viewModel.accountVerify(userId = account)
                }
            }

            etAccount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, including the clearing done when the mode switches.
                    validateInput(s)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

    private fun observeViewModel() {
        viewModel.apply {
            observeStatus(state)
            // 验证成功跳转
            observeActivity(this@FindCheckActivity, recover) { startFindType(it) }
            // validateInput writes flag, so the next button follows the latest validation result.
            observeActivity(this@FindCheckActivity, flag) { binding.tvNext.isEnabled = it }
            observeActivity(this@FindCheckActivity, counter) {
                findType = it
                // Any value other than 0 or 1 updates findType but leaves the fields unchanged.
                when (it) {
                    0 -> {
                        showAccountFields()
                        // Drop a previously picked code so it cannot send account input down the
                        // mobile path or into phone validation, and show the default code again.
                        countryCode = ""
                        binding.tvCountryCode.setText(R.string.user_acct_country_code)
                    }

                    1 -> showPhoneFields()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the previous country code stays.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            REQUEST_COUNTRY_CODE -> data?.getStringExtra("country_code")?.let {
                countryCode = it
                // Shows the code with a plus sign; for example, 44 becomes +44.
                binding.tvCountryCode.text = String.format("+$countryCode")
                // Phone validity depends on the code, so the current text is checked again against
                // the new code.
                validateInput(binding.etAccount.text)
            }

            // 1011 is FindTypeActivity's request; its OK result means the account was found.
            1011 -> finishWithResult()
        }
    }

    /**
     * 找到账号啦 --> 退出
     */
    private fun finishWithResult() {
        // Passes success back to a caller that waits on a result, such as FindFeedActivity with
        // request 1011.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Request code for the country picker, matched in onActivityResult.
         */
        var REQUEST_COUNTRY_CODE = 10
    }

    //--------------------------------------------------------------------------------------------
    //----                                   跳转方法
    //--------------------------------------------------------------------------------------------

    /**
     * 跳转到“找回方式”界面
     */
    private fun startFindType(recover: AccountRecover) {
        Intent(this, FindTypeActivity::class.java).apply {
            // The recover object travels as an extra, so AccountRecover must be a type putExtra
            // accepts.
            putExtra("accountRecover", recover)
            startActivityForResult(this, 1011)
        }
    }

    /**
     * 跳转到“选择国家界面”
     */
    private fun openCountryCodePicker() =
        startActivityForResult(
            Intent(this, CountryCodeActivity::class.java),
            REQUEST_COUNTRY_CODE
        )

    /**
     * 设置找回方式
     */
    private fun setFindType(type: Int) {
        findType = type
    }

    private fun showPhoneFields() {
        binding.run {
            tvCountryCode.visibility = View.VISIBLE
            // Clearing fires the text watcher, which sees blank input and sets flag false, so
            // every mode switch starts with the next button disabled.
            etAccount.setText("")
            etAccount.hint = getString(R.string.user_login_find_hint_abort)
            tvFindType.text = getString(R.string.user_login_find_type_account)
        }
    }

    private fun showAccountFields() {
        binding.run {
            // Account mode hides the code picker; the counter observer resets countryCode at the
            // same time.
            tvCountryCode.visibility = View.GONE
            tvFindType.text = getString(R.string.user_login_find_type_abort)
            etAccount.setText("")
            etAccount.hint = getString(R.string.user_login_find_hint_account)
        }
    }

    private fun validateInput(it: Editable?) {
        if (it.isNullOrBlank()) {
            viewModel.flag.value = false
        } else {
            val counter = viewModel.counter.value

            // Mode 1 checks the phone against the picked code. Any other value, including an unset
            // counter, uses the account rule of at least three characters, so ab fails and abc
            // passes.
            if (counter == 1) {
                viewModel.flag.value = RegexUtil.isValidPhone(countryCode, it.toString())
            } else {
                viewModel.flag.value = it.length >= 3
            }
        }
    }
}
