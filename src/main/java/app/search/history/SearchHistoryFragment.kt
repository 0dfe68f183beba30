/*
 * Shows two search-history panels: a horizontal list of live-stream entries and a wrapping list of
 * local keyword searches, each hidden when its list is empty. initView registers the LiveData
 * observers before starting the first loads, so the first results reach the adapters. Tapping a
 * keyword hands it to the hosting SearchGlobalActivity. Tapping a live entry either opens the
 * owner's profile or asks the view model for room info, whose arrival starts the live room. Each
 * delete button asks for confirmation in a dialog before clearing and reloading its list.
 */
package app.search.history

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch
import me.zennerel.model.data.live.LiveHistory
import me.zennerel.model.db.vo.SearchHistory
import me.zennerel.user.R
import me.zennerel.user.search.global.SearchGlobalActivity
import user.databinding.PanelBinding
import user.search.SearchHistoryItem
import app.base.BaseBindingFragment
import app.feed.launch.DetailLauncher
import app.live.launcher.LiveLauncher
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.observeFragment

class SearchHistoryFragment : BaseBindingFragment<PanelBinding>() {

    override val layoutId: Int = R.layout.user_fragment_search_friend_history
    private val viewModel: SearchHistoryViewModel by viewModels()
    /**
     * Both adapters are created lazily on first use and are inner classes, so their click handlers
     * can reach the fragment's activity and viewModel.
     */
    private val liveAdapter: LiveHistoryItemListener by lazy { LiveHistoryItemListener() }
    private val localAdapter: LocalHistoryItemListener by lazy { LocalHistoryItemListener() }

    inner class LocalHistoryItemListener : SearchHistoryItem() {

        /**
         * The safe cast means the click does nothing when the host is not a SearchGlobalActivity.
         */
        override fun onItemClick(data: SearchHistory, position: Int) {
            (activity as? SearchGlobalActivity)?.showResult(data.keyword)
        }
    }

    inner class LiveHistoryItemListener : LiveHistoryItemBinder() {

        override fun onItemClick(data: LiveHistory.Result, position: Int) {
            // A null or blank liveId means there is no room to enter, so the owner's profile opens
            // instead.
            if (data.liveId.isNullOrBlank()) {
                //没有直播间, 直接去个人主页
                activity?.let {
                    // If ownerUid is null, nothing is launched.
                    data.ownerUid?.toInt()?.let { uid ->
                        val launcher = DetailLauncher.fromActivity(it)
                        launcher.setTuid(uid)
                        launcher.setFrom("search_friend")
                        launcher.setGreetingSource("搜索")
                        launcher.launchActivity()
                    }
                }
            } else {
                // The room info comes back through liveRoomInfo, observed in setupViews, which
                // starts the room.
                viewModel.goToLiveRoom(data, position)
            }
        }
    }

    companion object {

        /**
         * 新建实例
         */
        fun newInstance() = SearchHistoryFragment()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fresh fragment already loads in initView, so this reloads only when it is shown again
        // while resumed, picking up keywords added elsewhere.
        if (!hidden && isResumed) {
            refreshLocalHistory()
        }
    }

    private fun observeLiveHistories() {
        observeFragment(this, viewModel.liveHistories) { result ->
            if (result.isNotEmpty()) {
                binding.clLive.visibility = View.VISIBLE
                binding.ibDelete.visibility = View.VISIBLE
                liveAdapter.replaceItems(result)
            } else {
                // With no results the whole live section is hidden.
                binding.clLive.visibility = View.GONE
            }
        }
    }

    private fun observeLocalHistories() {
        // Same show-or-hide logic as the live list, applied to the local keyword section.
        observeFragment(this, viewModel.searchHistories) { historyList ->
            if (historyList.isNotEmpty()) {
                binding.clLocal.visibility = View.VISIBLE
                binding.ibLocalDelete.visibility = View.VISIBLE
                localAdapter.replaceItems(historyList)
            } else {
                binding.clLocal.visibility = View.GONE
            }
        }
    }

    private fun setupViews() {
        observeStatus(viewModel.liveState)
        observeFragment(this, viewModel.liveRoomInfo) {
            // The room starts only when the fragment still has an activity and the result carries
            // liveInfo, which makes the !! below non-null.
            activity?.takeIf { _ -> it.liveInfo != null }?.let { activity ->
                LiveLauncher
                        .withLiveInfo(it.liveInfo!!)
                        .setSource("search")
                        .setListPosition(it.index)
                        .startIfAllowed(activity)
            }
        }
        binding.rvLive.adapter = liveAdapter
        binding.rvLive.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvLocal.adapter = localAdapter
        // Row direction with wrapping lets keyword items flow left to right and continue on new
        // lines.
        val manager = FlexboxLayoutManager(context)
        manager.apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            flexWrap = FlexWrap.WRAP
        }
        binding.rvLocal.layoutManager = manager
        binding.ibDelete.clickJitter {
            // The adapter is emptied at once, then the view model clears and reloads; the reloaded
            // list returns through the liveHistories observer.
            showDeleteAllDialog {
                liveAdapter.clearItems()
                viewModel.clearSearchHistory()
                refreshLiveHistory()
            }
        }
        binding.ibLocalDelete.clickJitter {
            showDeleteAllDialog {
                viewModel.deleteSearchHistory()
                refreshLocalHistory()
            }
        }
    }

    private fun refreshLiveHistory() {
        viewModel.loadLiveHistory()
    }

    private fun refreshLocalHistory() {
        // Runs in the fragment's lifecycleScope, so the load is cancelled if the fragment's
        // lifecycle ends.
        lifecycleScope.launch {
            viewModel.loadSearchHistory()
        }
    }

    /**
     * Observers come first so the results of the loads below are not missed.
     */
    override fun initView(bundle: Bundle?) {
        observeLocalHistories()
        observeLiveHistories()
        setupViews()
        refreshLiveHistory()
        refreshLocalHistory()
    }

    private fun showDeleteAllDialog(action: () -> Unit) {
        // Without a context no dialog appears and the action never runs.
        context?.let {
            dialogBuilder(it).setMessage(getString(R.string.user_message_delete_all_history))
                    .setPositiveButton(R.string.confirm1){ dialog ,which->
                        action()
                        // Tracking runs after the action; both buttons are tracked the same way.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setCancelable(false)
                    .create()
                    .apply {
                        // The dialog cannot be cancelled, so only its two buttons close it.
                        disableAssistAndAutoFill()
                        show()
                    }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
