/*
 * Search entry screen for buddies. The user types a keyword and submits it with the keyboard
 * search action or the search-more text, and the presenter's openSearchResult takes it from there.
 * The presenter is built lazily, first by init() in onCreate after setContentView, so anything
 * init does to the views finds them inflated. The public setters change the keyword field or
 * attach the list adapter, and the presenter's disposables are cleared in onDestroy.
 */
package me.zennerel.user.search.activity

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.search.SearchBuddyAdapter
import app.search.buddy.SearchBuddyPresenter
import kotlinx.android.synthetic.main.user_activity_search_buddy.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class SearchBuddyActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this relies on being read only from the main
     * thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchBuddyPresenter(this) }

    private var inputMethodManager: InputMethodManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search_buddy)
        // Presenter setup comes before initViews, so listeners are wired only after the presenter
        // exists.
        presenter.init()
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.user_cancel, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menu_cancel -> finish()
        }
        // The cancel item only finishes. The superclass result is still returned, so every item
        // also goes through the base handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Turns off the base activity's up arrow; the cancel menu item closes the screen instead.
     */
    override fun isHomeAsUpEnabled() : Boolean {
        return false
    }

    private fun initViews() {
        tv_click_more.setText(R.string.user_search_find_more_all)
        // This path does not hide the keyboard or check for an empty keyword, so a blank trimmed
        // string is passed to openSearchResult as is.
        tv_search_more.setOnClickListener { presenter.openSearchResult(et_keyword.text.toString().trim()) }
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        et_keyword.requestFocus()
        // Reacts to the IME search button and to IME_NULL (hardware Enter). When there is a key
        // event, only ACTION_UP counts, so one Enter press searches once rather than on both down
        // and up. Returning true consumes every action, including the ignored ones.
        et_keyword.setOnEditorActionListener { _, actionId, event ->
            if ((event == null || event.action == KeyEvent.ACTION_UP) &&
                    (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)) {
                inputMethodManager?.hideSoftInputFromWindow(et_keyword.windowToken, 0)
                // The text is trimmed first, so input of only spaces counts as empty and just
                // shows the search_empty toast.
                if (et_keyword.text.toString().trim().isEmpty()) {
                    showToastResource(R.string.search_empty)
                } else {
                    presenter.openSearchResult(et_keyword.text.toString().trim())
                }
            }
            true
        }

        iv_clear_keyword.setOnClickListener { et_keyword.text.clear() }
    }

    /**
     * Changing the hint also clears any text already typed.
     */
    fun setKeywordHint(@StringRes resId : Int) {
        et_keyword.setHint(resId)
        et_keyword.text.clear()
    }

    fun setEditText(searchContent : String) {
        et_keyword.setText(
                SpannableStringBuilder(
                        searchContent
                )
        )
    }

    fun setUpView(adapter: SearchBuddyAdapter?) {
        // A null adapter leaves the list without a layout manager or adapter instead of failing.
        if (adapter == null) return
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = rlv_search_buddy
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }
}
