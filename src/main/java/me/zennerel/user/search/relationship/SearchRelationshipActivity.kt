/*
 * A search entry screen where typed keywords are saved to history and then opened on a result
 * screen. Each search trims the text, saves it through the view model, clears the field and starts
 * SearchRelationshipResultActivity with the keyword in the "searchContent" extra. Four tabs open
 * the buddy or cluster search screens instead. History reloads on every resume, and the observer
 * shows or hides the panel, filling the wrapping chip list. Clearing all history needs
 * confirmation in a dialog that cannot be dismissed by tapping outside.
 */
package me.zennerel.user.search.relationship

import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.launch
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.hideSoftInput
import app.ui.util.observeActivity
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import user.databinding.SearchBaseBinding
import user.search.SearchHistoryItem
import app.search.adapter.SearchRelationshipViewModel
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.db.vo.SearchHistory
import me.zennerel.user.R
import me.zennerel.user.search.activity.SearchBuddyActivity
import me.zennerel.user.search.activity.SearchClusterActivity

class SearchRelationshipActivity : BaseBindingActivity<SearchBaseBinding>() {

    override val layoutId = R.layout.user_activity_search_relationship

    private val viewModel by viewModels<SearchRelationshipViewModel>()
    private val historyAdapter by lazy { SearchHistoryAdapter() }

    override fun initView() {
        binding.apply {
            includeToolbar.etKeyword.setHint(R.string.search_hint_name_chatroom)
            includeToolbar.etKeyword.requestFocus()
            // The listener always returns true, so the editor never falls back to its default
            // action handling.
            includeToolbar.etKeyword.setOnEditorActionListener { v, actionId, event ->
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    // The search key and an unspecified action are treated the same way.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        hideSoftInput(this@SearchRelationshipActivity, v)
                        val searchContent = includeToolbar.etKeyword.text.toString().trim()
                        // Input such as "   " trims to empty, so it only shows a toast; nothing is
                        // saved and nothing is opened.
                        if (searchContent.isEmpty()) {
                            toastShortRes(this@SearchRelationshipActivity, R.string.search_empty)
                        } else {
                            performSearch(searchContent)
                        }
                    }
                }
                true
            }
            // Each tab passes its own integer as the "search_type" extra, which
            // SearchBuddyActivity interprets.
            tvSearchFans.clickJitter { openBuddySearch(2) }
            tvSearchFollow.clickJitter { openBuddySearch(1) }
            tvSearchFriend.clickJitter { openBuddySearch(0) }
            tvSearchChatroom.clickJitter { openClusterSearchPage() }
            includeToolbar.ivClearKeyword.setOnClickListener { clearKeyword() }
            rvSearchHistory.adapter = historyAdapter
            // The flexbox layout manager lays out history chips left to right and wraps them onto
            // new rows.
            rvSearchHistory.layoutManager = FlexboxLayoutManager(this@SearchRelationshipActivity).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
                flexWrap = FlexWrap.WRAP
            }
            ibDeleteHistory.clickJitter {
                // History is reloaded after clearing so the observer receives the new list and
                // hides the panel.
                showDeleteHistoryDialog {
                    viewModel.clearHistory()
                    refreshLocalHistory()
                }
            }
            observeActivity(this@SearchRelationshipActivity, viewModel.historyData) {
                // A null or empty list hides the whole history section. Otherwise the delete
                // button is shown and the adapter's items are replaced.
                if (it.searchRelationshipHistory.isNullOrEmpty()) {
                    binding.clSearchHistory.visibility = View.GONE
                } else {
                    binding.clSearchHistory.visibility = View.VISIBLE
                    ibDeleteHistory.visibility = View.VISIBLE
                    historyAdapter.replaceItems(it.searchRelationshipHistory)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_cancel, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishing does not consume the event, so the superclass result is still returned.
        if (item.itemId == R.id.menu_cancel) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * There is no back arrow; the cancel menu item is the toolbar's way out.
     */
    override fun isShowBack() = false

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes a keyword saved just before opening a result screen
        // appear on return.
        refreshLocalHistory()
    }

    private fun clearKeyword() {
        binding.apply {
            includeToolbar.etKeyword.text.clear()
        }
    }

    /**
     * 打开聊天室和家族搜索
     */
    private fun openClusterSearchPage() {
        clearKeyword()
        startActivity(Intent(this, SearchClusterActivity::class.java))
    }

    private fun refreshLocalHistory() {
        // The coroutine is tied to the activity lifecycle, so it stops when the activity is
        // destroyed.
        lifecycleScope.launch { viewModel.loadHistory() }
    }

    private fun performSearch(searchContent: String) {
        // The save is launched but not awaited, so the next screen may open before it finishes.
        saveSearchHistory(searchContent)
        // The field is cleared before leaving so it is empty when the user comes back.
        clearKeyword()
        startActivity(Intent(this, SearchRelationshipResultActivity::class.java).apply {
            putExtra("searchContent", searchContent)
        })
    }

    private fun saveSearchHistory(content: String) {
        lifecycleScope.launch {
            viewModel.saveHistory(content)
        }
    }

    private fun showDeleteHistoryDialog(action: () -> Unit) {
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.user_message_delete_all_history))
                .setPositiveButton(R.string.confirm1, ConfirmClickListener(action))
                .setNegativeButton(R.string.cancel, CancelClickListener)
                .setCancelable(false)
                .create()
        // Assist and autofill are switched off on the dialog before it is shown.
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private inner class SearchHistoryAdapter : SearchHistoryItem() {
        override fun onItemClick(data: SearchHistory, position: Int) {
            binding.apply {
                // A missing keyword is shown as the default string. performSearch then clears the
                // field again.
                includeToolbar.etKeyword.setText(data.keyword.stringOrDefault())
                hideSoftInput(this@SearchRelationshipActivity, includeToolbar.etKeyword)
                performSearch(data.keyword)
            }
        }
    }

    /**
     * The negative button does nothing beyond the dialog dismissing itself.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    /**
     * The caller's action is run only when the positive button is tapped.
     */
    private class ConfirmClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            action()
        }
    }

    private fun openBuddySearch(searchType: Int) {
        // The field is cleared before switching to the buddy search screen, as it is before the
        // cluster search.
        clearKeyword()
        startActivity(Intent(this, SearchBuddyActivity::class.java).apply {
            putExtra("search_type", searchType)
        })
    }
}
