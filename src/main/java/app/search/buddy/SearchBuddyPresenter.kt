/*
 * Drives the buddy search entry screen. init reads the search_type extra, builds the adapter with
 * a row-click callback that opens a detail screen, and sets the hint for that type.
 * openSearchResult records the query and passes it with the same type to the result screen. init
 * must run before the other calls, since it sets searchType and adapter.
 */
package app.search.buddy

import android.content.Intent
import app.cache.base.BasePresenter
import app.db.RoomDBRepository
import app.feed.launch.DetailLauncher
import app.user.search.SearchBuddyAdapter
import me.zennerel.user.R
import me.zennerel.user.search.activity.SearchBuddyActivity
import me.zennerel.user.search.activity.SearchBuddyResultActivity

class SearchBuddyPresenter(activity: SearchBuddyActivity) : BasePresenter<SearchBuddyActivity>(activity) {

    /**
     * Search scope from the intent: 0, 1 or 2 pick the hint and the tracking tag, and a missing
     * extra falls back to 0.
     */
    private var searchType: Int = 0

    var adapter: SearchBuddyAdapter? = null

    fun init() {
        searchType = view!!.intent.getIntExtra("search_type", 0)
        adapter = SearchBuddyAdapter(view!!, searchType) { uid, position ->
            reportSearchEvent(uid, position)
        }
        view?.setUpView(adapter)
        setTitle()
    }

    private fun setTitle() {
        // Any value other than 0, 1 or 2 leaves the hint unchanged.
        when (searchType) {
            0 -> view?.setKeywordHint(R.string.user_search_buddy)
            1 -> view?.setKeywordHint(R.string.user_search_favorite)
            2 -> view?.setKeywordHint(R.string.user_search_fan)
        }
    }

    fun openSearchResult(content: String) {
        // The query goes into local history under category 2 before navigation, so it is stored
        // even if the result screen never loads.
        RoomDBRepository.saveSearchHistory(content, 2)
        val intent = Intent(view, SearchBuddyResultActivity::class.java)
        intent.putExtra("search_type", searchType)
        intent.putExtra("search_content", content)
        view?.startActivity(intent)
    }

    fun reportSearchEvent(uid: Int, position: Int) {
        view?.let {
            // An unknown searchType sends an empty from tag rather than failing.
            val from = when (searchType) {
                0 -> "contact_request"
                1 -> "like_list"
                2 -> "liked_list"
                else -> ""
            }
            val launcher = DetailLauncher.fromActivity(it)
            launcher.setTuid(uid)
            launcher.setGreetingSource("\u641c\u7d22")
            launcher.setFrom(from)
            launcher.setPosition(position)
            launcher.launchActivity()
        }
    }
}
