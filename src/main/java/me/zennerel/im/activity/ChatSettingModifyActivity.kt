/*
 * Lets the user view or edit one text value passed in through intent extras and returns the
 * trimmed result to the caller through setResult. With showEditMenu off, back returns the text at
 * once, as RESULT_OK with a content extra only when it differs from the original. With it on, the
 * options menu moves from an edit item to a complete item, a TextWatcher enables complete only
 * once the text differs, and back with unsaved changes asks before discarding. The isEditArea
 * extra switches the field between a single line with a clear button and a tall multi-line area.
 */
package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.download.AndroidUtil
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import kotlinx.android.synthetic.main.im_activity_modify_setting.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.im.R

class ChatSettingModifyActivity : BaseActivity() {

    /**
     * Initial text from the content extra, empty when absent; every change check compares against
     * it.
     */
    private var originalContent: String? = null
    private var showEditMenu = false
    /**
     * Becomes true once the edit item is tapped and decides which menu onCreateOptionsMenu
     * inflates; canComplete below is kept by the TextWatcher and enables the complete item.
     */
    private var isEditing = false
    private var canComplete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_modify_setting)
        initViews()
    }

    private fun initViews() {
        val title = intent.getStringExtra("title")
        originalContent = intent.getStringExtra("content") ?: ""
        showEditMenu = intent.getBooleanExtra("showEditMenu", false)
        val editable = intent.getBooleanExtra("editable", true)
        val isTextArea = intent.getBooleanExtra("isEditArea", false)
        setTitle(if (title.isNullOrEmpty()) getString(R.string.im_chat_settings_title_edit) else title)
        if (!originalContent.isNullOrEmpty()) {
            // The text is filled in before the watcher is attached below, so this setText does not
            // count as a change; the cursor goes to the end.
            et_content.setText(originalContent)
            et_content.setSelection(originalContent?.length ?: 0)
        }
        if (isTextArea) {
            et_content.layoutParams.height = getLengthDimen(180)
            et_content.setPadding(0, getLengthDimen(12), 0, getLengthDimen(12))
            et_content.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            et_content.minLines = 6
            et_content.gravity = Gravity.TOP
            iv_clear.visibility = View.GONE
        } else {
            et_content.inputType = InputType.TYPE_CLASS_TEXT
            et_content.maxLines = 1
            et_content.setSingleLine(true)
            iv_clear.visibility = View.VISIBLE
            iv_clear.setOnClickListener {
                et_content.text.clear()
            }
        }
        // A read-only field can still become editable later through the edit menu item, which
        // re-enables and focuses it.
        if (!editable) {
            et_content.isEnabled = false
            et_content.isFocusable = false
            et_content.isFocusableInTouchMode = false
        } else {
            et_content.requestFocus()
        }
        if (showEditMenu) {
            et_content.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Compares the raw text, while finishing compares the trimmed text: with
                    // original "abc" and typed "abc " complete is enabled, yet finishWithContent
                    // sees equal strings and returns RESULT_CANCELED.
                    canComplete = s.toString() != originalContent
                    invalidateOptionsMenu()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
    }

    override fun exitPage() {
        onBackPressed()
    }

    override fun onBackPressed() {
        val content = et_content.text.toString().trim()
        if (showEditMenu) {
            // The positive button has no listener, so it only dismisses the dialog and keeps the
            // user on the page; only the negative button discards the edit and leaves.
            if (content != originalContent) {
                val dialog =
                    dialogBuilder(this).setMessage(R.string.im_chat_settings_exit_dialog_title)
                        .setPositiveButton(R.string.im_chat_settings_exit_dialog_positive, null)
                        .setNegativeButton(R.string.im_chat_settings_exit_dialog_negative) { _, _ ->
                            cancelAndFinish()
                        }
                        .create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            } else {
                cancelAndFinish()
            }
        } else {
            finishWithContent(content)
        }
    }

    private fun finishWithContent(content: String?) {
        // Text that is unchanged after trimming is reported as cancelled, so the caller gets no
        // content extra.
        if (content == originalContent) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val intent = Intent()
            intent.putExtra("content", content)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (showEditMenu) {
            if (isEditing) {
                menuInflater.inflate(R.menu.complete, menu)
                // Complete starts disabled because canComplete stays false until the watcher sees
                // a difference.
                menu.getItem(0).isEnabled = canComplete
            } else {
                menuInflater.inflate(R.menu.im_chatroom_edit, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_edit) {
            et_content.isEnabled = true
            et_content.isFocusable = true
            et_content.isFocusableInTouchMode = true
            et_content.requestFocus()
            AndroidUtil.toggleKeyboard(this)
            // Setting isEditing before invalidateOptionsMenu makes the rebuilt menu show complete
            // instead of edit.
            isEditing = true
            invalidateOptionsMenu()
            return true
        }
        if (item.itemId == R.id.menu_complete) {
            val content = et_content.text.toString().trim()
            finishWithContent(content)
        }
        return super.onOptionsItemSelected(item)
    }
}
