/*
 * Lets the user change their password. onCreate loads the layout, creates ModifyPasswordPresenter
 * with this activity and calls init before wiring the views. The complete button and the menu_save
 * item both run checkInput and call changePassword only when it passes. The forget-old-password
 * link calls sendVerifyCode(false). The password getters and contact and loading dialogs are
 * public, so code outside the activity can read the form and open them. onDestroy hands cleanup to
 * the presenter.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import account.verify.captcha.ModifyPasswordPresenter
import app.download.RegexUtil
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R
import me.zennerel.user.widget.DeletablePasswordEditText
import zennerel.user.dialog.ServiceContactDialogFragment

class ModifyPasswordActivity : BaseActivity() {

    /**
     * Null until onCreate; every call uses ?., so a click before that does nothing.
     */
    var presenter: ModifyPasswordPresenter? = null
    /**
     * Keeps the last contact dialog fragment so the next showLoadingDialog can dismiss it before
     * showing a new one.
     */
    private var loadingDialog5: ServiceContactDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_modify_password)
        presenter = ModifyPasswordPresenter(this)
        presenter?.init()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clearDisposables()
    }


    private fun initViews() {
        setTitle(R.string.user_title_modify_password)
        findViewById<DeletablePasswordEditText>(R.id.dv_et_old_pwd).apply {
            val hint = getString(R.string.user_login_password_old_hint)
            setHint(hint)
        }
        findViewById<DeletablePasswordEditText>(R.id.dv_et_new_pwd).apply {
            val hint = resources.getString(R.string.user_set_pwd_format_tips)
            setHint(hint)
        }
        findViewById<DeletablePasswordEditText>(R.id.dv_et_repeat_pwd).apply {
            val hint = getString(R.string.user_login_password_re_hint)
            setHint(hint)
        }
        findViewById<TextView>(R.id.tv_complete).clickJitter {
            if (checkInput()) {
                presenter?.changePassword()
            }
        }
        findViewById<TextView>(R.id.tv_forget_old_password).clickJitter {
            presenter?.sendVerifyCode(false)
        }
    }

    /**
     * Returns true without inflating anything, so this method adds no menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_save) {
            if (checkInput()) {
                presenter?.changePassword()
            }
        }
        // Handling menu_save does not consume the event; the return value comes from super.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false straight from
     * the function. The order is old empty, new empty, repeat empty, new-password format, then
     * match. Example: new "x" and repeat "y" that both fail RegexUtil get the format dialog, not
     * the mismatch dialog. Only the last two branches reach result.
     */
    fun checkInput(): Boolean {
        val oldPassword = getOldPassword()
        val newPassword = getNewPassword()
        val repeatPassword = getRepeatPassword()
        val result = when {
            TextUtils.isEmpty(oldPassword) -> {
                showToastResource(R.string.user_login_password_old_hint)
                return false
            }
            TextUtils.isEmpty(newPassword) -> {
                showToastResource(R.string.user_login_password_new_hint)
                return false
            }
            TextUtils.isEmpty(repeatPassword) -> {
                showToastResource(R.string.user_login_password_new_re_hint)
                return false
            }
            !RegexUtil.isValidPassword(newPassword) -> {
                showPasswordFormatDialog()
                return false
            }
            newPassword == repeatPassword -> true
            else -> {
                showPasswordMismatchDialog()
                false
            }
        }
        return result
    }

    private fun showPasswordMismatchDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(resources.getString(R.string.user_password_check_error_both))
            .setPositiveButton(getString(R.string.confirm), null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showPasswordFormatDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(resources.getString(R.string.user_login_register_password_hint))
            .setPositiveButton(getString(R.string.confirm), null)
            .create()

        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showLoadingDialog() {
        // The old fragment is dismissed only if it is visible; a new one is always created and
        // shown through BaseActivity.showDialog.
        val dialog = loadingDialog5
        if (dialog != null && dialog.isVisible) {
            dialog.dismissAllowingStateLoss()
        }
        loadingDialog5 = ServiceContactDialogFragment.newInstance()
        showDialog(loadingDialog5)
    }

    /**
     * The contact text becomes the dialog message; the positive button opens the fragment through
     * showLoadingDialog, and cancel only closes the dialog.
     */
    fun showContactDialog(contact: String) {
        val dialog = dialogBuilder(this)
            .setMessage(contact)
            .setPositiveButton(getString(R.string.user_login_contact)) { _, _ ->
                showLoadingDialog()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Looks up the view on every call, so it returns the field's current contents.
     */
    fun getOldPassword(): String {
        return findViewById<DeletablePasswordEditText>(R.id.dv_et_old_pwd).getPassword()
    }

    fun getNewPassword(): String {
        return findViewById<DeletablePasswordEditText>(R.id.dv_et_new_pwd).getPassword()
    }

    private fun getRepeatPassword(): String {
        return findViewById<DeletablePasswordEditText>(R.id.dv_et_repeat_pwd).getPassword()
    }
}
