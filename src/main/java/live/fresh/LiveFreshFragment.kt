/*
 * Shows a live-stream recommendation feed in a RecyclerView and routes clicks on its rows to live
 * rooms, rank pages, web pages and profile pages. Data flows from LiveRecommendViewModel through
 * observed LiveData into a MultiTypeAdapter, whose binders are the click-handling objects held as
 * fields here. initView must run first: it wires the views and observers, then triggers the first
 * fetch. Scrolling to the end asks the view model for the next page, while onPause and onResume
 * stop and restart the ad carousel and rank timer.
 */
package live.fresh

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.recycler.footer.FooterBean
import app.recycler.footer.FooterItemBinder
import app.service.ServiceLocator
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import app.ui.util.toastShort
import app.callstate.Core
import app.base.BaseBindingFragment
import app.feed.launch.DetailLauncher
import live.databinding.FreshBaseBinding
import app.live.index.LiveIndexAdsAdapter
import app.live.index.LordanorEnterBinder
import app.live.index.RankListBinder
import app.live.index.RecommendBinder
import app.live.viewmodel.LiveRecommendViewModel
import app.live.viewmodel.TabLiveViewModel
import com.drakeet.multitype.MultiTypeAdapter
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.live.LiveIndexAdList
import me.zennerel.model.data.live.LiveIndexAds
import me.zennerel.model.data.live.LiveIndexRankList
import me.zennerel.model.data.live.LiveIndexRankModel
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.live.LiveLordanorEnter

class LiveFreshFragment : BaseBindingFragment<FreshBaseBinding>() {
    private val layoutRes = R.layout.live_fragment_fresh
    private val viewModel: LiveRecommendViewModel by viewModels()

    private val sharedViewModel: TabLiveViewModel by activityViewModels()

    /**
     * Lazy creation matters here because the listener fields it registers are declared below it.
     * An eager initializer would run before those fields are assigned. NONE mode assumes the
     * adapter is only touched on the main thread.
     */
    private val adapter: MultiTypeAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        MultiTypeAdapter().apply {
            register(LiveInfoBrief::class.java, liveClickListener)
            register(LiveIndexAdList::class.java, adClickHandler)
            register(LiveLordanorEnter::class.java, actionListener)
            register(LiveIndexRankList::class.java, rankClickListener)
            register(FooterBean::class.java, FooterItemBinder())
        }
    }

    /**
     * Only the value 2 changes behavior: live clicks then pass the type "amusement" instead of
     * "newer".
     */
    var tabType: Int = -1

    private val liveClickListener = object : RecommendBinder() {
        override fun onLiveClick(liveId: String, position: Int) {
            val activity = activity as? AppCompatActivity
            if (activity != null) {
                val liveType =
                    if (tabType == 2) "amusement"
                    else "newer"
                // Opens the live room with the click position and a FROM_LABEL source whose text
                // is set to the recommend string just before the call. Failures are only logged.
                ServiceLocator.liveService()?.openLiveActivityWithCallback(
                    activity, liveId, liveType,
                    LiveFromEnum.FROM_LABEL.apply { str = Core.contextStr.getString(R.string.app_main_recommend) },
                    listPosition = position,
                    onError = { LogUtil.logException(it) }
                )
            }
        }
    }

    /**
     * Held as a field so the lifecycle callbacks can pause and resume the same carousel instance
     * the adapter uses.
     */
    private val adClickHandler = AdClickListener()

    private val rankClickListener = object : RankListBinder() {
        override fun onRankClick(rank: LiveIndexRankModel) {
            activity?.let {
                // Maps the rank model's type to the type openLiveFromActivity expects. For
                // example, rank.type 0 opens 2, 1 stays 1, and any other value such as 5 opens 0.
                val type = when (rank.type) {
                    0 -> 2
                    1 -> 1
                    else -> 0
                }
                ServiceLocator.liveService()?.openLiveFromActivity(it, type)
            }
        }
    }

    private val actionListener = object : LordanorEnterBinder() {
        override fun onItemClick() {
            activity?.let {
                ServiceLocator.lordanorService()?.openLordanorFromActivity(it)
            }
        }
    }

    override val layoutId = layoutRes

    /**
     * Stops the ad auto-scroll and rank timer while the fragment is not visible. onResume restarts
     * them from their current positions.
     */
    override fun onPause() {
        super.onPause()
        adClickHandler.cancelAutoScroll()
        rankClickListener.cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        adClickHandler.refreshCurrentItem()
        rankClickListener.refreshPosition()
    }

    /**
     * Clears the error layout before refetching, so a successful reload does not leave the network
     * error visible.
     */
    fun reload() {
        hideErrorView()
        scrollToTopAndRefresh()
        viewModel.postFeedbackEvent()
    }

    fun showEmptyView() {
        binding.emptyLayout.tvEmpty1?.setVisibleOrGone(true)
    }

    fun showErrorView() {
        toastShortForFragment { getString(me.zennerel.core.R.string.http_fail) }
        hideEmptyView()
        binding.networkErrorLayout.networkContainer?.setVisibleOrGone(true)
    }

    fun scrollToTopAndRefresh() {
        // A page load already in progress blocks a full refresh, so the two requests cannot race
        // to fill the adapter.
        if (viewModel.loadingMore) return
        viewModel.fetchData()
        binding.recyclerView.scrollToPosition(0)
    }

    fun isScrolledDown(): Boolean {
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // A null position from a missing layout manager falls back through intOrDefault. Otherwise
        // the result is true only when the first fully visible row is past index 0; for example, 3
        // gives true and 0 or -1 gives false.
        return layoutManager?.findFirstCompletelyVisibleItemPosition().intOrDefault() > 0
    }

    fun hideEmptyView() {
        binding.emptyLayout.tvEmpty1?.setVisibleOrGone(false)
    }

    fun hideErrorView() {
        binding.networkErrorLayout.networkContainer?.setVisibleOrGone(false)
    }

    fun setTitle(title: String) {

    }

    private fun observeData() {
        // Auto-scroll is cancelled before the list is swapped, so the carousel does not keep
        // scrolling rows that are about to be replaced.
        observeFragment(viewModel.feedLiveData) {
            adClickHandler.cancelAutoScroll()
            adapter.items = it
            adapter.notifyDataSetChanged()
        }

        // Next-page results arrive through the view model's own list, so only a redraw is needed
        // here.
        observeFragment(viewModel.loadMoreLiveData) {
            adapter.notifyDataSetChanged()
        }

        // The loading text is shown once before observing and hidden the first time loading
        // reports false. Nothing here shows it again.
        binding.loadingText.setVisibleOrGone(true)
        observeFragment(viewModel.loadingLiveData) {
            if (!it) {
                binding.loadingText.setVisibleOrGone(false)
            }
        }

        observeFragment(viewModel.stateLiveData) {
            // Both flags set to opposite values pick a view: selected without expanded shows the
            // error, expanded without selected shows the empty hint. Any other combination only
            // hides the empty hint and leaves the error layout as it was.
            if (it.selected && !it.expanded) {
                showErrorView()
            } else if (!it.selected && it.expanded) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
        }
    }

    private fun FreshBaseBinding.setupViews() {
        emptyLayout.tvEmpty1.setText(R.string.live_tab_empty_hint)
        emptyLayout.tvEmpty2.setVisibleOrGone(false)
        networkErrorLayout.networkLabel.setText(R.string.live_network_error_tab)
        networkErrorLayout.networkAction.setOnClickListener {
            // The retry button does not fetch here. It sets a flag on the activity-scoped view
            // model for whatever observes it.
            sharedViewModel.followingFlag.value = true
        }
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging needs all three conditions: no load running, more pages available, and
                // scrolling stopped.
                if (!viewModel.loadingMore && newState == RecyclerView.SCROLL_STATE_IDLE && viewModel.hasMore) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                    // Only a fully visible last row triggers the next page. For example, with 20
                    // items the fetch starts when position 19 is completely on screen.
                    if (lastCompletelyVisibleItemPosition == (adapter.itemCount - 1)) {
                        viewModel.fetchNextPage()
                    }
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.setupViews()
        observeData()
        scrollToTopAndRefresh()
    }

    override fun onDestroyView() {
        // The adapter belongs to the fragment and outlives its view. Detaching it first lets the
        // destroyed RecyclerView be released.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = LiveFreshFragment()
    }

    /**
     * Declared as an inner class because it needs the fragment's view model and activity.
     */
    inner class AdClickListener : LiveIndexAdsAdapter() {
        override fun onAdClicked(ad: LiveIndexAds) {
            // Every click is reported before dispatch, including clicks that later return early
            // because of an empty link.
            viewModel.reportAdClick(ad)
            when (ad.actionType) {
                // Type 1 opens the in-app web view, and adds a title extra only when one exists.
                1 -> {
                    if (ad.linkUrl.isNullOrEmpty()) {
                        return
                    }
                    activity?.let {
                        it.startActivity(Intent(it, WebViewActivity::class.java).apply {
                            putExtra("url", ad.linkUrl)
                            if (!ad.title.isNullOrEmpty()) {
                                putExtra("title", ad.title)
                            }
                        })
                    }
                }
                // Type 2 hands the link to any app that handles a VIEW intent. A malformed URL
                // only shows a toast.
                2 -> {
                    if (ad.linkUrl.isNullOrEmpty()) {
                        return
                    }
                    if (!URLUtil.isValidUrl(ad.linkUrl)) {
                        this@LiveFreshFragment.toastShort(R.string.live_no_network)
                    } else {
                        Intent().run {
                            action = "android.intent.action.VIEW"
                            data = Uri.parse(ad.linkUrl)
                            activity?.startActivity(this)
                        }
                    }
                }

                3 -> {
                    // Without a live id, the ad falls back to a user profile when userId is
                    // positive, and otherwise does nothing. Either way it returns before the
                    // live-room path.
                    if (ad.liveId.isNullOrEmpty()) {
                        if (ad.userId > 0) {
                            DetailLauncher.fromFragment(this@LiveFreshFragment).apply {
                                setGreetingSource("直播列表Banner")    //打招呼来源
                                setTuid(ad.userId)
                                setFrom("rank")
                                launchActivity()
                            }
                        }
                        return
                    }
                    val activity = activity as? AppCompatActivity
                    if (activity != null) {
                        // Opens the room as a banner source at list position 0. A failure shows a
                        // toast instead of logging.
                        ServiceLocator.liveService()?.openLiveActivityWithCallback(
                                activity, ad.liveId.stringOrDefault(),
                                "banner", sourceIndex = 1, listPosition = 0,
                                onError = {
                                    this@LiveFreshFragment.toastShort(R.string.live_enter_fail)
                                }
                        )
                    }
                }

                else -> {
                    // Any other action type opens the web view with whatever link the ad carries.
                    activity?.let {
                        it.startActivity(Intent(it, WebViewActivity::class.java).apply {
                            putExtra("url", ad.linkUrl)
                            if (!ad.title.isNullOrEmpty()) {
                                putExtra("title", ad.title)
                            }
                        })
                    }
                }
            }
        }
    }
}
