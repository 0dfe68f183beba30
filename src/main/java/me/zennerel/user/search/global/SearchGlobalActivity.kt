/*
 * Runs a search screen where a toolbar keyword field switches the shared fl_content container
 * between a history fragment and a global results fragment. Both fragments are looked up by their
 * class simple name as a tag, so each tag is expected to hold at most one fragment. Clearing the
 * field clears the results and, 200 ms later, swaps the history back in. Submitting a keyword from
 * the keyboard stores it trimmed in searchContent and hands it to showResult, which shows the
 * results fragment and starts its search.
 */
package me.zennerel.user.search.global

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.ui.util.toastShort
import user.databinding.ToolbarSearchFrameBinding
import app.search.history.SearchGlobalFragment
import app.search.history.SearchHistoryFragment
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.user.R

class SearchGlobalActivity : BaseBindingActivity<ToolbarSearchFrameBinding>() {

    override val layoutId: Int = R.layout.user_activity_search_global

    override fun initView() {
        // Fragments are set up before the listeners are attached, so any text the field holds at
        // that point doesn't run the watcher's logic.
        initFragments()
        val searchToolbarSearchBinding = binding.toolbarSearch
        searchToolbarSearchBinding.etKeyword.setHint(R.string.search_hint_name_id)
        searchToolbarSearchBinding.etKeyword.requestFocus()
        searchToolbarSearchBinding.etKeyword.addTextChangedListener(object : TextWatcher {
            // A non-empty field shows the clear icon, and an empty one hides it, clears the shown
            // results and brings the history back.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    searchToolbarSearchBinding.ivClearKeyword.visibility = View.VISIBLE
                } else {
                    showSuggestionsDelayed(true)
                    searchToolbarSearchBinding.ivClearKeyword.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        searchToolbarSearchBinding.etKeyword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A null event comes from soft-keyboard actions, and hardware keys are handled
                // only on key-up, so a down/up pair searches once.
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    // IME_NULL covers the Enter key, which sends no search action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imp ->
                            imp.hideSoftInputFromWindow(searchToolbarSearchBinding.etKeyword.windowToken, 0)
                        }
                        // Trimming means "  abc " searches "abc", while "   " becomes "" and only
                        // shows the empty-search toast.
                        val content = searchToolbarSearchBinding.etKeyword.text.toString().trim()
                        searchContent = content
                        if (searchContent.isNullOrEmpty()) {
                            toastShort { getString(R.string.search_empty) }
                        } else {
                            showResult(searchContent)
                        }
                    }
                }
                // Returning true consumes every editor action, including ones that start no
                // search.
                return true
            }

        })
        searchToolbarSearchBinding.ivClearKeyword.setOnClickListener {
            // Clearing the text goes through afterTextChanged with an empty value, which swaps the
            // history back in.
            searchToolbarSearchBinding.etKeyword.text.clear()
        }
    }

    override fun isShowBack() = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_cancel, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_cancel -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Holds the last keyword the user submitted, trimmed, and stays null until the first
     * submission.
     */
    var searchContent: String? = null

    private fun initFragments() {
        val searchHistoryFragment = SearchHistoryFragment.newInstance()
        val searchGlobalFragment = SearchGlobalFragment.newInstance(null)
        val ft = supportFragmentManager.beginTransaction()
        // Removing fragments that already carry these tags, such as ones restored after the
        // activity is recreated, keeps each tag unique.
        supportFragmentManager.findFragmentByTag(SearchHistoryFragment::class.java.simpleName)?.let { ft.remove(it) }
        supportFragmentManager.findFragmentByTag(SearchGlobalFragment::class.java.simpleName)?.let { ft.remove(it) }
        ft.add(R.id.fl_content, searchHistoryFragment, SearchHistoryFragment::class.java.simpleName)
        ft.add(R.id.fl_content, searchGlobalFragment, SearchGlobalFragment::class.java.simpleName)
        // Both start hidden, and the branch below decides which one is shown.
        ft.hide(searchHistoryFragment)
        ft.hide(searchGlobalFragment)
        ft.commit()
        val content = binding.toolbarSearch.etKeyword.text
        if (content.toString().isBlank()) {
            // false keeps the results fragment's data, since nothing has been shown yet.
            showSuggestionsDelayed(false)
        } else {
            showResult()
        }
    }

    /**
     * When clear is true, the results are cleared at once, while the swap to history waits 200 ms
     * on the root view's message queue.
     */
    fun showSuggestionsDelayed(clear: Boolean) {
        if (clear) {
            (supportFragmentManager.findFragmentByTag(SearchGlobalFragment::class.java.simpleName) as? SearchGlobalFragment)?.clearData()
        }
        binding.root.postDelayed({
            var historyFragment = supportFragmentManager.findFragmentByTag(SearchHistoryFragment::class.java.simpleName) as? SearchHistoryFragment
            // A history fragment added here is committed asynchronously and isn't hidden, so the
            // swap below is skipped on that pass.
            if (historyFragment == null) {
                historyFragment = SearchHistoryFragment.newInstance()
                val ft = supportFragmentManager.beginTransaction()
                ft.add(R.id.fl_content, historyFragment, SearchHistoryFragment::class.java.simpleName)
                ft.commit()
            }
            // The swap happens only when history is hidden and a results fragment exists;
            // otherwise nothing changes.
            if (historyFragment.isHidden) {
                val transaction = supportFragmentManager.beginTransaction()
                var globalFragment = supportFragmentManager.findFragmentByTag(SearchGlobalFragment::class.java.simpleName) as? SearchGlobalFragment
                if (globalFragment != null) {
                    transaction.hide(globalFragment)
                    transaction.show(historyFragment)
                    transaction.commit()
                }
            }
        }, 200)

    }

    /**
     * Writes content into the field, makes sure a results fragment exists and is visible in place
     * of history, and then asks it to search content.
     */
    fun showResult(content: String? = null) {
        binding.toolbarSearch.etKeyword.setText(content)

        var globalFragment = supportFragmentManager.findFragmentByTag(SearchGlobalFragment::class.java.simpleName) as? SearchGlobalFragment
        // A newly created results fragment gets content at construction, is not hidden, and so
        // skips the swap below.
        if (globalFragment == null) {
            globalFragment = SearchGlobalFragment.newInstance(content)
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.fl_content, globalFragment, SearchGlobalFragment::class.java.simpleName)
            ft.commit()
        }
        if (globalFragment.isHidden) {

            val transaction = supportFragmentManager.beginTransaction()
            var searchHistoryFragment = supportFragmentManager.findFragmentByTag(SearchHistoryFragment::class.java.simpleName) as? SearchHistoryFragment
            if (searchHistoryFragment != null) {
                transaction.hide(searchHistoryFragment)
                transaction.show(globalFragment)
                transaction.commit()
            }
        }
        globalFragment.search(content)
    }

}
