/*
 * Lets the user edit a nickname and hand it back to the screen that opened it. Input is capped at
 * 12 characters, and the binding's isClear flag follows whether the field has text. Every read of
 * the field goes through getTrimmedNickName, which feeds the menu save, the confirm in the save
 * dialog and the back check in presenter.confirmExit. setResultFinish returns the chosen name
 * under the "user_name" extra and closes the screen.
 */
package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.hideSoftInput
import app.ui.util.stringOrDefault
import user.databinding.NicknameEditBinding
import app.label.edit2.UpdateNickNamePresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.user.R

class UpdateNickNameActivity : BaseBindingActivity<NicknameEditBinding>() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the presenter must only be touched from the main
     * thread, as the lifecycle and UI callbacks here are.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { UpdateNickNamePresenter(this) }
    override val layoutId: Int = R.layout.user_activity_update_uname

    override fun initView() = binding.run {
        setTitle(R.string.user_title_userinfo_update_name);
        presenter.loadNickName()
        // Android applies input filters to text set in code as well as typed text, so a longer
        // name filled into the field is cut to 12 characters.
        etText.filters = arrayOf(InputFilter.LengthFilter(12))
        etText.addTextChangedListener(NickNameTextWatcher(this))
        clearButton.setOnClickListener(ClearClickListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The tracking call is made on both paths, so every menu tap is recorded whether or not it
        // is the save item.
        if (item.itemId == R.id.menu_save) {
            presenter.saveNickName(getTrimmedNickName())
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }

        val bool = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return bool
    }

    override fun onDestroy() {
        presenter.clearDisposables()
        super.onDestroy()
    }

    override fun goBack() {
        // Back does not finish directly; the presenter gets the current trimmed text to decide
        // whether to ask before leaving.
        presenter.confirmExit(getTrimmedNickName())
    }

    fun fillNickName(name: String?) {
        // Null, empty or whitespace-only names leave the field and the clear flag untouched.
        if (!name.stringOrDefault().isBlank()) {
            binding.run {
                nickName = name
                etText.requestFocus()
                // Uses the field's actual length rather than name.length, since the 12-character
                // filter may have shortened it; for "Alice" the cursor lands at 5.
                etText.setSelection(etText.text?.length ?: 0)
                isClear = true
            }
        }
    }

    fun getTrimmedNickName(): String {
        // Strips leading and trailing characters at or below a space, control characters included:
        // "  Bob\n" becomes "Bob", while inner spaces in "Bo b" stay.
        return binding.etText.text.toString().trim { it <= ' ' }
    }

    fun setResultFinish(nickName: String) {
        val intent = Intent()
        // Same extra key that UpdateProfileActivity uses when it opens this screen.
        intent.putExtra("user_name", nickName)
        setResult(RESULT_OK, intent)
        finish()
    }

    fun hideKeyboard() {
        binding.run {
            hideSoftInput(this@UpdateNickNameActivity, etText)
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, so the user must pick: confirm
     * saves the trimmed text, cancel finishes with no result set.
     */
    fun showSaveDialog() {
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.edit_save))
                .setPositiveButton(getString(R.string.edit_confirm)) { dialogInterface, which ->
                    presenter.saveNickName(getTrimmedNickName())
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
                }
                .setNegativeButton(getString(R.string.edit_cancel)) { dialogInterface, which ->
                    finish()
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
                }
                .setCancelable(false)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    class NickNameTextWatcher(private val binding: NicknameEditBinding) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Whitespace-only text still counts as non-empty here, so the clear button state can
            // differ from what getTrimmedNickName returns.
            binding.run { isClear = s.toString().isNotEmpty() }
        }

    }

    class ClearClickListener(private val binding: NicknameEditBinding) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // Clearing fires afterTextChanged in NickNameTextWatcher, which sets isClear back to
            // false.
            binding.etText.text?.clear()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
