/*
 * Lets the user type a new tag and shows the currently selected tags, while an AddTagsPresenter
 * holds the tag state and rules such as the selection limit and duplicate check. onCreate sets the
 * layout and title, then hands control to presenter.initView. The public methods are view
 * operations: installing a tag adapter, wiring the edit box and button, toggling the button and
 * redrawing selected tags. finish tears the presenter down before the activity closes.
 */
package me.zennerel.user.userinfo.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.AndroidUtil
import app.avatar.adapter.TagAdapter
import app.label.edit2.AddTagsPresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.FlowLayout
import me.zennerel.user.R
import me.zennerel.user.userinfo.model.Tag

class AddTagsActivity : BaseActivity() {

    /**
     * Enforced on typing through the InputFilter set in initEditText, not re-checked on submit.
     */
    private val maxTagLength = 16
    /**
     * Built without synchronization on first access, which is presenter.initView in onCreate, so
     * it must only be touched from one thread.
     */
    private val presenter: AddTagsPresenter by lazy(LazyThreadSafetyMode.NONE) { AddTagsPresenter(this) }

    override fun finish() {
        // Runs on every finish through this override, before the activity itself finishes.
        presenter.selfDestroy()
        super.finish()
    }

    fun submitNewTag() {
        findViewById<EditText>(R.id.add_new_tags_edit).let {
            if (it.text.isNotEmpty()) {
                // Trims the input and strips every space, e.g. "  new tag " becomes "newtag". A
                // result that is empty after stripping is ignored.
                var newTag = findViewById<EditText>(R.id.add_new_tags_edit).text.trim().toString().replace(" ", "")
                if (!TextUtils.isEmpty(newTag)) {
                    // This early return leaves the text in the box and also skips hiding the
                    // keyboard below.
                    if (presenter.reachedMaxSelect()) {
                        toast(getString(R.string.user_tag_most_add, presenter.maxSelect))
                        return
                    }
                    if (presenter.containsInTags(newTag)) {
                        showToastResource(R.string.user_tag_same)
                    } else {
                        presenter.addTagByEnter(newTag)
                    }
                    // Cleared after both a duplicate and a successful add.
                    findViewById<EditText>(R.id.add_new_tags_edit).setText("")
                }
            }
        }
        // Runs for empty input too, but not after the max-selection return.
        AndroidUtil.hideKeyboard(findViewById(R.id.add_new_tags_edit), this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.user_activity_add_tags)
        this.setTitle(R.string.user_title_userinfo_lable)
        presenter.initView()
    }

    fun enableButton() {
        findViewById<Button>(R.id.add_new_tags_button)?.isEnabled = true
    }

    fun disableButton() {
        findViewById<Button>(R.id.add_new_tags_button)?.isEnabled = false
    }

    fun initSubmitButton() {
        // The button is wired to presenter.refreshView and starts disabled until text is typed.
        findViewById<Button>(R.id.add_new_tags_button)?.setOnClickListener { presenter.refreshView() }
        disableButton()
    }

    fun setUpView(adapter: TagAdapter) {
        val linearLayoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        findViewById<RecyclerView>(R.id.recycler_tags).apply {
            layoutManager = linearLayoutManager
            this.adapter = adapter
        }

    }

    fun initEditText() {
        findViewById<EditText>(R.id.add_new_tags_edit)?.hint = getString(R.string.user_tag_add_comment)
        findViewById<EditText>(R.id.add_new_tags_edit)?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any character enables the button, spaces included, even though submitNewTag discards
            // a space-only entry.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    enableButton()
                } else {
                    disableButton()
                }
            }
        })
        findViewById<EditText>(R.id.add_new_tags_edit)?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxTagLength))
    }

    /**
     * Clears and rebuilds the flow container on each call, skipping tags with empty content.
     */
    fun showSelectedTags(selectedTagsList: ArrayList<Tag>) {
        findViewById<FlowLayout>(R.id.tags_list_selected_container)?.removeAllViews()
        LayoutInflater.from(this).apply {
            for (i in selectedTagsList.indices) {
                if (!TextUtils.isEmpty(selectedTagsList[i].tagContent)) {
                    var tv = inflate(R.layout.user_item_tag, null) as TextView
                    // Inside the LayoutInflater scope, title still resolves to the activity's
                    // title. A "#" prefix is added only when that title equals the user_tag_my
                    // string.
                    if (getString(R.string.user_tag_my) == title) {
                        tv.text = "#${selectedTagsList[i].tagContent}"
                    } else {
                        tv.text = selectedTagsList[i].tagContent
                    }
                    findViewById<FlowLayout>(R.id.tags_list_selected_container)?.addView(tv)
                }
            }
        }
    }
}
