/*
 * Search entry screen for clusters. A keyword entered in the field is trimmed and handed to the
 * presenter's openSearchResult, either from the keyboard search action or from the search-more
 * text. The presenter is built lazily, first by init() in onCreate after the layout is set, and
 * its disposables are cleared in onDestroy. The public methods let a caller set a hint string,
 * prefill the keyword or attach the result adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.search.SearchClusterAdapter
import app.search.buddy.SearchClusterPresenter
import kotlinx.android.synthetic.main.user_activity_search_cluster.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class SearchClusterActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this relies on being read only from the main
     * thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchClusterPresenter(this) }

    private var inputMethodManager: InputMethodManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search_cluster)
        // init() runs after setContentView, so the views exist for anything it touches, and before
        // initViews wires the listeners.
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
        // Cancel only finishes; the superclass still handles every item and supplies the return
        // value.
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
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        et_keyword.requestFocus()
        // Handles the IME search button and IME_NULL (hardware Enter), counting only ACTION_UP
        // when a key event is present, so one press searches once. Returning true consumes all
        // actions, including the ones that are ignored.
        et_keyword.setOnEditorActionListener { _, actionId, event ->
            if ((event == null || event.action == KeyEvent.ACTION_UP) &&
                    (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)) {
                inputMethodManager?.hideSoftInputFromWindow(et_keyword.windowToken, 0)
                // Trimming makes input of only spaces count as empty, which just shows the
                // search_empty toast.
                if (et_keyword.text.toString().trim().isEmpty()) {
                    showToastResource(R.string.search_empty)
                } else {
                    presenter.openSearchResult(et_keyword.text.toString().trim())
                }
            }
            true
        }

        iv_clear_keyword.setOnClickListener { et_keyword.text.clear() }
        // Unlike the keyboard path, this neither hides the keyboard nor rejects a blank keyword.
        tv_search_more.setOnClickListener {
            presenter.openSearchResult(et_keyword.text.toString().trim())
        }
    }

    /**
     * The hint is given as a string here, and setting it also clears any typed text.
     */
    fun setKeywordHint(hintContent : String) {
        et_keyword.hint = hintContent
        et_keyword.text.clear()
    }

    fun setEditText(searchContent : String) {
        et_keyword.setText(
                SpannableStringBuilder(
                        searchContent
                )
        )
    }

    /**
     * The adapter is non-null here, and no scroll listener is added, so this list loads no further
     * pages by scrolling.
     */
    fun setUpView(adapter: SearchClusterAdapter) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = rlv_search_cluster
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }
}
