/*
 * Edits a single motto text capped at 1000 characters and hands the result back to the caller. The
 * presenter loads the current value into fillSignName. Save in the menu and goBack both pass
 * leading and trailing whitespace-trimmed text to the presenter. The presenter then chooses among
 * showSaveDialog, showGuideDialog and setResultFinish, which return the text under the "user_sign"
 * extra. Presenter disposables are released in onDestroy.
 */
package me.zennerel.user.userinfo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.hideSoftInput
import app.ui.util.toastShort
import app.ui.util.hideSoftKeyboard
import user.databinding.SignNameBinding
import app.label.edit2.UpdateMottoPresenter
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.user.R

class UpdateMottoActivity : BaseBindingActivity<SignNameBinding>(), TextWatcher {

    /**
     * Created without synchronization on first use; this class only accesses it from UI callbacks.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { UpdateMottoPresenter(this) }

    override val layoutId = R.layout.user_activity_modify_slogn

    /**
     * 展示个性签名
     */
    fun fillSignName(signName: String) {
        binding.setSignName(signName)
        binding.etSignName.requestFocus()
        // This places the cursor after the last character, and null text falls back to position 0.
        binding.etSignName.setSelection(binding.etSignName.text?.length ?: 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        setTitle(R.string.user_title_userinfo_update_motto)
        presenter.loadMotto()
        // The filter stops the text from exceeding 1000 characters, so the check in onTextChanged
        // can only match at exactly 1000.
        binding.etSignName.filters = arrayOf(InputFilter.LengthFilter(1000))
        binding.etSignName.addTextChangedListener(this)
        // Returning false leaves the touch unconsumed, so the container still handles it after the
        // keyboard is hidden.
        binding.touchContainer.setOnTouchListener { v, _ ->
            hideSoftKeyboard(v, this)
            false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Presenter subscriptions are cleared before the activity is torn down.
        presenter.clearDisposables()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // Returning true marks the save item as handled so the base class does not process it
            // too.
            presenter.saveMotto(getTrimmedText())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The toast repeats on every change made while the text sits at the 1000-character limit.
        if (s.length >= 1000) {
            toastShort { resources.getString(R.string.user_input_text_length_over_limit) }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * 退出当前Activity
     */
    override fun goBack() {
        presenter.confirmExit(getTrimmedText())
    }

    /**
     * 返回个性签名并退出当前Activity
     */
    fun setResultFinish(signName: String) {
        val data = Intent()
        // Callers read the returned motto under the "user_sign" extra together with RESULT_OK.
        data.putExtra("user_sign", signName)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * 强制隐藏键盘
     */
    fun hideKeyboard() {
        hideSoftInput(this, binding.etSignName)
    }

    /**
     * 去掉首尾的空白字符
     */
    private fun getTrimmedText(): String {
        // This strips characters with codes up to a space from both ends, scanning the front first
        // and then the back. For example, "  hi \n" gives start 2 and end 3, so the result is
        // "hi". An empty or all-blank input leaves start past end, which yields "".
        val signName = binding.etSignName.text.toString()
        var start = 0
        var end = signName.length - 1
        var startSpace = true
        while (start <= end) {
            val index = if (startSpace) start else end
            val inSpace = signName[index] <= ' ' // space-like
            if (startSpace) {
                if (!inSpace) startSpace = false else start++
            } else {
                if (!inSpace) break else end--
            }
        }
        return signName.subSequence(start, end + 1).toString()
    }

    /**
     * 提示保存修改
     */
    fun showSaveDialog() {
        // The dialog is not cancelable, so the user must choose. Confirm saves the trimmed text,
        // and cancel finishes without setting a result.
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.edit_save))
                .setPositiveButton(getString(R.string.edit_confirm)) { _, _ -> presenter.saveMotto(getTrimmedText()) }
                .setNegativeButton(getString(R.string.edit_cancel)) { _, _ -> finish() }

                .setCancelable(false)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * 发动态提示
     */
    fun showGuideDialog() {
        // Define asks the presenter to post a moment, and cancel asks it to finish with the motto.
        // Being non-cancelable forces one of the two.
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.user_moment_guid))
                .setPositiveButton(getString(R.string.edit_define)) { _, _ -> presenter.postMottoMoment() }
                .setNegativeButton(getString(R.string.edit_cancel)) { _, _ -> presenter.finishWithMotto() }
                .setCancelable(false)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()

    }

}
