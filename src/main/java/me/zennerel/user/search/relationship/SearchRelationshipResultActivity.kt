/*
 * Shows user and chat-room search results for a keyword read from the launching Intent. initView
 * attaches the adapter, observes the view model's status and relationship data, and only then
 * starts the search, so results reach the adapter through the observer. The adapter subclass also
 * handles clicks. "More" taps open separate buddy or cluster result screens, user taps open a
 * detail page, and chat-room taps go through the IM service.
 */
package me.zennerel.user.search.relationship

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import app.feed.launch.DetailLauncher
import app.ui.util.observeActivity
import app.ui.util.stringOrDefault
import app.service.ServiceRegistry
import user.databinding.ToolbarRecyclerBinding
import app.search.adapter.SearchRelationshipViewModel
import app.search.adapter.SearchResultAdapter
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.user.R
import me.zennerel.user.search.activity.SearchBuddyResultActivity
import me.zennerel.user.search.activity.SearchClusterResultActivity

class SearchRelationshipResultActivity : BaseBindingActivity<ToolbarRecyclerBinding>() {

    override val layoutId: Int = R.layout.user_activity_search_relationship_result
    private val viewModel by viewModels<SearchRelationshipViewModel>()
    /**
     * Anonymous SearchResultAdapter subclass that is both the RecyclerView adapter and the
     * receiver of its own click callbacks.
     */
    private val searchListener = object : SearchResultAdapter() {
        override fun onMoreClicked(searchType: Int, keyword: String?) {
            val intent = Intent(this@SearchRelationshipResultActivity, SearchBuddyResultActivity::class.java)
            intent.putExtra("search_type", searchType)
            intent.putExtra("search_content", keyword)
            startActivity(intent)
        }

        override fun onMoreChatRoomsClicked(keyword: String?) {
            val intent = Intent(this@SearchRelationshipResultActivity, SearchClusterResultActivity::class.java)
            intent.putExtra("search_content", keyword)
            startActivity(intent)
        }

        override fun onUserClicked(tuid: Int, position: Int) {
            DetailLauncher.fromActivity(this@SearchRelationshipResultActivity).apply {
                setTuid(tuid)
                setGreetingSource("搜索")
                setFrom("search_result")
                setPosition(position)
                launchActivity()
            }
        }

        override fun onChatRoomClicked(chatRoomInfo: ChatRoomInfo) {
            // When imService is null the ?. call skips this, so the tap opens nothing.
            ServiceRegistry.imService?.openChatFromContext(this@SearchRelationshipResultActivity, chatRoomInfo, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    override fun initView() {
        setTitle(R.string.user_search_result)
        binding.recyclerView.adapter = searchListener
        observeStatus(viewModel.stateData, trackLoading = true)
        // A loaded result only reveals the empty text. Any other result has its list handed to the
        // adapter.
        observeActivity(viewModel.relationshipData) {
            if (it.loaded) {
                binding.emptyText.visibility = if (it.loaded) View.VISIBLE else View.GONE
            } else {
                searchListener.updateRelationship(it.searchRelationshipResult)
            }
        }
        // A missing extra is replaced by stringOrDefault's default. The same value is stored on
        // the adapter as its keyword and sent as the query.
        val searchContent = intent?.getStringExtra("searchContent").stringOrDefault()
        searchListener.keyword = searchContent
        viewModel.searchRelationship(searchContent)
    }
}
