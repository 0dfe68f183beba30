/*
 * Collects a new password and passes it to SetPasswordPresenter. The presenter is created in
 * onCreate and loads the intent extras before setupViews reads its whatIntent. setupViews labels
 * the button and caps input at 16 characters. It also subscribes to text changes so the button is
 * enabled only from 6 characters on; that subscription goes to the presenter and is cleared in
 * onDestroy. The button and tv_complete both run submitPassword, which checks the format with
 * RegexUtil and then dispatches on whatIntent.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import account.verify.captcha.SetPasswordPresenter
import app.download.RegexUtil
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_set_password.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class SetPasswordActivity : BaseActivity() {
    var presenter: SetPasswordPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_set_password)
        presenter = SetPasswordPresenter(this)
        // Must run before setupViews, because the button label and the submitPassword branch both
        // depend on the whatIntent the presenter holds.
        presenter?.loadIntentExtras()
        setupViews()
    }

    override fun onDestroy() {
        presenter?.clearDisposables()

        super.onDestroy()
    }

    fun setupViews() {
        setTitle(R.string.user_title_set_password)
        // Only whatIntent 1 continues to another step, so only it gets Next; every other value
        // gets Done, including the case where the presenter is null.
        if (presenter?.whatIntent == 1) {
            btn_set_pwd_next.text = getString(R.string.user_next)
        } else {
            btn_set_pwd_next.text = getString(R.string.user_done)
        }
        dv_et_pwd.setHint(getString(R.string.user_set_pwd_format_tips))
        dv_et_pwd.setMaxLength(16)
        btn_set_pwd_next.clickJitter { submitPassword() }

        val subscription = dv_et_pwd.observeTextChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { textViewAfterTextChangeEvent ->
                    val password = textViewAfterTextChangeEvent.editable?.toString() ?: ""
                    // This is a length gate only: 5 characters disables the button and 6 enables
                    // it, while the format is checked on submit.
                    btn_set_pwd_next.isEnabled = password.length >= 6
                }
        presenter?.addDisposable(subscription)

        tv_complete.clickJitter { submitPassword() }
    }

    fun showFormatTipsDialog() {
        val dialog = createDeleteDialog(this)
                .setMessage(R.string.user_set_pwd_format_tips)
                .setPositiveButton(getString(R.string.confirm), null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun getPassword1(): String {
        return dv_et_pwd.getPassword()
    }

    private fun submitPassword() {
        if (!RegexUtil.isValidPassword(getPassword1())) {
            showFormatTipsDialog()
            return
        }
        // Codes 1, 2 and 6 map to set-with-code, reset and set; any other value, or a null
        // presenter, leaves the submit without effect.
        when (presenter?.whatIntent) {
            1 -> presenter?.setPasswordWithCode(getPassword1())
            2 -> presenter?.resetPassword(getPassword1())
            6 -> presenter?.setPassword(getPassword1())
            else -> {
            }
        }
    }
}
