/*
 * Drives the live tab: a grid of quick-join labels, a collapsing app bar with two tab strips kept
 * in sync, and a ViewPager whose page count depends on login state and whether any friend is live.
 * The shared TabLiveViewModel does the loading. fetchData asks it for labels and friend lives, and
 * the observers registered in observeViewModel either rebuild the tabs through updatePagerTabs or
 * redraw only the current page through refreshPager. The fields secondTabSelected,
 * wasSecondTabSelected, currentPage and initialized together decide which page is selected after a
 * rebuild. Hide, show, pause and resume start or stop polling, the live icon animation and
 * entry-point tracking.
 */
package app.mine.tab

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.getLengthDimen
import app.ui.util.dpToPx
import app.ui.util.loadCircle
import app.ui.util.observeFragment
import app.ui.util.orDefault
import app.ui.util.setVisibleOrGone
import app.ui.util.setVisibleOrInVisible
import app.cache.ui.GridSpacingDecoration
import app.base.BaseBindingFragment
import app.settings.AppSettings
import app.callstate.Core
import app.live.launcher.LiveLauncher
import app.match.type.EntryPoint
import app.live.viewmodel.TabLiveViewModel
import app.binding4.LiveListBinding
import app.home.adapter.LiveHeadItem
import app.home.adapter.LiveSmallHeadItem
import app.home.adapter.MainPagerAdapter
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.live.activity.LiveBillboardActivity
import me.zennerel.live.activity.LiveFocusActivity
import me.zennerel.live.liveindex.LiveIndexAllActivity
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.live.Result
import me.zennerel.model.data.main.MainBundle
import me.zennerel.twoapp.R

/**
 * 直播 Tab Fragment
 *
 * 显示快速加入的直播标签、好友直播标签页，支持下拉刷新，
 * 并处理直播恢复、网页直播和未接单提示等对话框。
 */
class TabLiveFragment : BaseBindingFragment<LiveListBinding>(), ViewPager.OnPageChangeListener {

    /**
     * Holds the coroutine started by fetchData, which returns early while it is active, so
     * repeated pulls or reloads do not stack duplicate requests.
     */
    private var fetchJob: Job? = null
    // 标记是否收起
    private var collapsed = false
    // AppBarLayout 偏移量
    private var scrollOffset = 0

    // 上次更新标签页时是否有好友直播，用于决定 ViewPager 切换到哪一页
    private var wasSecondTabSelected = false
    /**
     * Updated only by onPageSelected. updatePagerTabs shifts it by one when the friend tab appears
     * or disappears, so the same page stays selected.
     */
    private var currentPage = 0
    /**
     * Null until showLikers first calls startLiveAnimation, which is why the hide and show paths
     * use safe calls on it.
     */
    private var liveAnimation: AnimationDrawable? = null
    // 标记是否有好友直播（决定是否多出一个标签页）
    private var secondTabSelected = false

    // 标记Tab栏是否已初始化
    private var initialized = false

    /**
     * Created by the first updatePagerTabs call. Before that, refreshPager does nothing and
     * isCurrentPageEmpty evaluates to true.
     */
    private var pagerAdapter: MainPagerAdapter? = null

    /**
     * Scoped to the host activity, so the same instance and its LiveData are shared with the
     * activity and outlive this fragment's view.
     */
    private val viewModel by activityViewModels<TabLiveViewModel>()

    // 快速标签头部适配器
    private val labelAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Both header adapters send a click to quickJoin with the label id and a defaulted name.
        // The result comes back through the quickJoinLive observer.
        object : LiveHeadItem() {
            override fun onItemClick(data: Result) {
                viewModel.quickJoin(data.mainLabelId, data.mainLabelName.orDefault())
            }
        }
    }

    // 标签小头部适配器
    private val tabAdapter by lazy(LazyThreadSafetyMode.NONE) {
        object : LiveSmallHeadItem() {
            override fun onItemClick(data: Result) {
                viewModel.quickJoin(data.mainLabelId, data.mainLabelName.orDefault())
            }
        }
    }

    /**
     * Order matters: listeners and adapters are attached first, then observers are registered,
     * then data is requested, so the first emissions find the views ready.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        reloadAll()
    }

    // 布局文件 id
    override val layoutId = R.layout.main_fragment_tab_live

    companion object {
        fun newInstance(): TabLiveFragment {
            return TabLiveFragment()
        }
    }

    /**
     * The bundle is stored under "mb" in the fragment arguments, and onResume passes those
     * arguments to handlePushIntent. A new Bundle is created only when none exists, so any other
     * arguments are kept.
     */
    fun setMainBundle(mb: MainBundle) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putParcelable("mb", mb)
    }

    // 根据登录状态和是否有好友直播更新 ViewPager 标签页
    private fun updatePagerTabs() {
        // Page count: logged in gives 4 pages, or 5 with friend lives; logged out gives 3, or 4
        // with friend lives. mainLabel stays empty when logged out.
        val b = binding
        var mainLabel = ""
        var updatedCount = 4

        if (Core.isLoggedIn()) {
            mainLabel = AppSettings.liveEntertainmentTitle
            if (secondTabSelected) {
                updatedCount = 5
            } else {
                updatedCount = 4
            }
        } else {
            if (secondTabSelected) {
                updatedCount = 4
            } else {
                updatedCount = 3
            }
        }

        // The first call creates the adapter and attaches it. Later calls only update the tab
        // count and data on the same adapter and notify it.
        if (pagerAdapter == null) {
            pagerAdapter = MainPagerAdapter(mainLabel, childFragmentManager)
            pagerAdapter?.updateTabs(updatedCount, viewModel.friendLives.value)
            b.vpContent.adapter = pagerAdapter
        } else {
            pagerAdapter?.updateTabs(updatedCount, viewModel.friendLives.value)
            pagerAdapter?.notifyDataSetChanged()
        }
        // Both tab strips mirror the same pager: tlContent sits in the expanded header and
        // tlContent1 is shown when collapsed. Each is cleared and rebound after every change to
        // the page count.
        b.tlContent.removeAllTabs()
        b.tlContent.setupWithViewPager(b.vpContent)
        b.tlContent1.removeAllTabs()
        b.tlContent1.setupWithViewPager(b.vpContent)

        // On the first build, index 1 is selected when friend lives exist; otherwise the pager
        // stays on index 0.
        if (!initialized) {
            if (secondTabSelected) {
                b.vpContent.setCurrentItem(1)
            }
        } else {
            // If friend presence did not change, the pager returns to 0. Otherwise the selection
            // shifts by one page. For example, from page 2 with the friend tab added (5 pages), it
            // moves to 3. From page 3 with the friend tab removed (4 pages), it moves to 2. From
            // page 1, the result 0 is outside 1 until count, so it also falls back to 0.
            if (wasSecondTabSelected == secondTabSelected) {
                b.vpContent.setCurrentItem(0)
            } else {
                if (secondTabSelected){
                    if (currentPage +1 < updatedCount){
                        b.vpContent.setCurrentItem(currentPage +1)
                    }else{
                        b.vpContent.setCurrentItem(0)
                    }
                }else{
                    if ((currentPage -1) in 1 until updatedCount){
                        b.vpContent.setCurrentItem(currentPage -1)
                    }else{
                        b.vpContent.setCurrentItem(0)
                    }
                }
            }
        }
        // Remembered for the next call, which compares it with the new value to tell whether a tab
        // was added or removed.
        wasSecondTabSelected = secondTabSelected

        if (!initialized){
            initialized = true
        }
    }

    /**
     *  初始化UI
     *
     */
    private fun setupViews() {
        val b = binding

        // A limit of 5 covers the largest page count (5), so no page is destroyed while swiping.
        b.vpContent.offscreenPageLimit = 5
        b.vpContent.addOnPageChangeListener(this)

        b.srlContent.setColorSchemeResources(
            R.color.schemeColor1, R.color.schemeColor2,
            R.color.schemeColor3, R.color.schemeColor4
        )
        b.srlContent.setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
        // The spinner is cleared after 200 ms whatever the outcome of the request, so it never
        // waits for the network.
        b.srlContent.setOnRefreshListener {
            b.srlContent.postDelayed({
                b.srlContent.isRefreshing = false
            }, 200L)

            fetchData()
        }

        // AppBar 未完全展开或当前页可向上滚动时，不触发下拉刷新
        b.srlContent.setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback {
            override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
                // Returning true blocks the pull gesture. Refresh is possible only when the app
                // bar is fully expanded (offset 0) and isCurrentPageEmpty is false. With no
                // adapter, that value is true, so refresh stays blocked.
                return scrollOffset != 0 || isCurrentPageEmpty
            }
        })

        b.tvCreateRoom.clickJitter {
            val mainActivity = this.activity
            // Acts only when hosted by MainActivity; any other host ignores the click.
            if (mainActivity != null && mainActivity is MainActivity) {
                mainActivity.selectDynamicsTab()
            }
        }

        b.tvSearch.clickJitter {
            val act = this.activity ?: return@clickJitter
            // If userService is null, the click does nothing.
            ServiceRegistry.userService?.openUserHome(act)
        }

        b.ivAll.clickJitter { openLiveIndexAll() }
        b.tvAll.clickJitter { openLiveIndexAll() }
        b.ivLiveListLeaderBoard.clickJitter { openBillboard() }

        b.llLikersOnline.clickJitter {
            val intent = Intent(context, LiveFocusActivity::class.java)
            startActivity(intent)
        }

        (b.rcvHeadList.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        // With no context, the method returns here, which also skips the grid setup, the tab
        // scroll sync and the app bar offset listener below.
        val ctx = context ?: return
        // Three columns; with at most 6 labels from the observer, the big header shows up to two
        // rows.
        val gridLayoutManager = GridLayoutManager(ctx, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        b.rcvHeadList.layoutManager = gridLayoutManager
        b.rcvHeadList.addItemDecoration(GridSpacingDecoration())
        b.rcvHeadList.adapter = labelAdapter
        b.rcvHeadSmallList.adapter = tabAdapter

        // 滑动时进行同步滑动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.OnScrollChangeListener needs API 23, so below that the two tab strips scroll
            // independently. Each strip copies its horizontal scroll into the other.
            b.tlContent.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    b.tlContent1.setScrollX(scrollX)
                }
            })
            b.tlContent1.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    b.tlContent.setScrollX(scrollX)
                }
            })
        }

        b.appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when fully expanded and falls to -totalScrollRange when
                // fully collapsed. The value is cached for canChildScrollUp.
                scrollOffset = verticalOffset
                // Three bands. Fully expanded locks horizontal paging. Fully collapsed unlocks it
                // and shows the small label list and the second tab strip. Anything in between
                // unlocks paging and hides them again. The collapsed flag makes the visibility
                // change happen only on transitions.
                if (Math.abs(verticalOffset) == 0) {
                    // 完全展开时禁止 ViewPager 左右滑动
                    if (!b.vpContent.noScroll) {
                        b.vpContent.noScroll = true
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    if (b.vpContent.noScroll) {
                        b.vpContent.noScroll = false
                    }
                    if (!collapsed) {
                        collapsed = true
                        b.rcvHeadSmallList.setVisibleOrInVisible(true)
                        b.tlContent1.setVisibleOrInVisible(true)
                    }
                } else {
                    if (b.vpContent.noScroll) {
                        b.vpContent.noScroll = false
                    }
                    if (collapsed) {
                        collapsed = false
                        b.rcvHeadSmallList.setVisibleOrInVisible(false)
                        b.tlContent1.setVisibleOrInVisible(false)
                    }
                }
            }
        })
    }

    // 开始刷新
    private fun startRefresh() {
        val b = binding
        // Hides the collapsed-state views before the app bar is forced back open, matching what
        // the offset listener shows when expanded.
        if (b.rcvHeadSmallList.visibility == View.VISIBLE) {
            b.rcvHeadSmallList.visibility = View.INVISIBLE
        }
        if (b.tlContent1.visibility == View.VISIBLE) {
            b.tlContent1.visibility = View.INVISIBLE
        }
        resetAppBarOffset()
        b.srlContent.isRefreshing = true
        b.srlContent.postDelayed({ b.srlContent.isRefreshing = false }, 200L)
        fetchData()
    }
    
    /**
     * 重置 AppBarLayout 偏移量到顶部
     */
    private fun resetAppBarOffset() {
        // The cast assumes the app bar's parent is a CoordinatorLayout; any other parent would
        // throw ClassCastException.
        val layoutParams = binding.appbar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            // An offset of 0 puts the app bar at its fully expanded position.
            behavior.setTopAndBottomOffset(0)
        }
    }

    private fun fillEmptyLists() {
        // Six blank Result items (0..5) fill both lists before data arrives. Six matches the most
        // labels the big header ever shows.
        val tmpList = ArrayList<Result>()
        for (i in 0..5) {
            tmpList.add(Result())
        }
        labelAdapter.replaceItems(tmpList)
        tabAdapter.replaceItems(tmpList)
    }

    private fun startLiveAnimation() {
        val b = binding
        b.ivLivePlay.clearAnimation()
        // Setting the resource replaces the drawable each call, so liveAnimation is reassigned to
        // the new frame animation before starting it.
        b.ivLivePlay.setImageResource(R.drawable.live_index_living_animation)
        liveAnimation = b.ivLivePlay.drawable as? AnimationDrawable
        liveAnimation?.start()
    }

    // 显示顶部header的相关view
    private fun showHeaderViews() {
        val b = binding
        b.tvQuickJoin.setVisibleOrGone(true)
        b.tvAll.setVisibleOrGone(true)
        b.ivAll.setVisibleOrGone(true)
        b.rcvHeadList.setVisibleOrGone(true)
        val toolbarParams = b.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // The header height is restored here; hideHeaderViews shrinks the same views to 1 px.
        toolbarParams.height = getLengthDimen(90)
        b.toolbar.layoutParams = toolbarParams

        val smallListParams = b.rcvHeadSmallList.layoutParams as ConstraintLayout.LayoutParams
        smallListParams.height = getLengthDimen(90)
        b.rcvHeadSmallList.layoutParams = smallListParams
    }

    private fun openLiveIndexAll() {
        val act = activity ?: return
        act.startActivity(Intent(act, LiveIndexAllActivity::class.java))
    }

    // 打开排行榜榜单
    private fun openBillboard() {
        val act = activity ?: return
        act.startActivity(Intent(act, LiveBillboardActivity::class.java))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, the likers entry is hidden and the icon animation is rewound to its first
        // frame and stopped.
        if (hidden) {
            (activity as? MainActivity)?.leaveEntryPoint(EntryPoint.MAIN_TAB_LIVE)
            hideLikersOnline()
            liveAnimation?.selectDrawable(0)
            liveAnimation?.stop()
        } else {
            (activity as? MainActivity)?.enterEntryPoint(EntryPoint.MAIN_TAB_LIVE)
            // Becoming visible again reloads everything, like initView, and resumes the animation
            // if one was created.
            reloadAll()
            liveAnimation?.start()
        }
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPause() {
        super.onPause()
        // Pairs with startFriendLivesPolling in onResume, so friend-live polling runs only while
        // the fragment is resumed.
        viewModel.stopPolling()
        (activity as? MainActivity)?.leaveEntryPoint(EntryPoint.MAIN_TAB_LIVE)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startFriendLivesPolling()
        // Passes the arguments, which may carry the bundle stored by setMainBundle under "mb", to
        // the view model on every resume.
        viewModel.handlePushIntent(arguments)
        (activity as? MainActivity)?.enterEntryPoint(EntryPoint.MAIN_TAB_LIVE)
    }

    // 重新加载数据--从服务器请求数据
    private fun fetchData() {
        // Skips while an earlier fetch is still running. A finished or cancelled job lets a new
        // one start.
        if (fetchJob?.isActive == true) return
        fetchJob = lifecycleScope.launch {
            // Both requests run in order inside one coroutine tied to the fragment's lifecycle
            // scope. Their results come back through the observers, not this method.
            viewModel.fetchQuickLiveLabels()
            viewModel.fetchFriendLives()
        }
    }

    private fun refreshPager() {
        val b = binding
        // Redraws only the currently selected page with the latest cached friend lives, without
        // changing the number of tabs.
        pagerAdapter?.refreshPage(b.vpContent.currentItem, viewModel.friendLives.value)
    }

    // 当前页内容是否可向上滚动，没有适配器时视为可滚动
    private val isCurrentPageEmpty: Boolean
        get() = pagerAdapter?.isPageScrolledTop(binding.vpContent.currentItem) ?: true

    private fun hideLikersOnline() {
        // GONE removes the entry from layout, unlike the INVISIBLE used for the collapsed-state
        // views.
        binding.llLikersOnline.visibility = View.GONE
    }

    private fun hideHeaderViews() {
        val b = binding
        b.tvQuickJoin.setVisibleOrGone(false)
        b.tvAll.setVisibleOrGone(false)
        b.ivAll.setVisibleOrGone(false)
        b.rcvHeadList.setVisibleOrGone(false)
        // The small list uses INVISIBLE so it keeps its layout slot while shrunk to 1 px below.
        b.rcvHeadSmallList.setVisibleOrInVisible(false)

        val toolbarParams = b.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        toolbarParams.height = dpToPx(1)
        b.toolbar.layoutParams = toolbarParams
        val smallListParams = b.rcvHeadSmallList.layoutParams as ConstraintLayout.LayoutParams
        smallListParams.height = dpToPx(1)
        b.rcvHeadSmallList.layoutParams = smallListParams
    }

    private fun reloadAll() {
        // Placeholders are shown first, then the fetch starts. refreshPager uses whatever friend
        // lives are already cached, and the two checks run after that.
        fillEmptyLists()
        fetchData()
        refreshPager()
        viewModel.checkLastLiveState()
        viewModel.checkLordanorOrderPending()
    }

    private fun observeViewModel() {
        // Join failures on liveStateData are observed with the toast turned off, while labelState
        // failures use the same message resource.
        observeStatus(viewModel.liveStateData, getString(R.string.app_join_broadcasting_station_failed), showToast = false)
        observeStatusWithRes(viewModel.labelState, R.string.app_join_broadcasting_station_failed)

        // Each emission launches a live room with its info and source. It is ignored when the
        // fragment is not attached to an activity.
        observeFragment(viewModel.liveRoomLiveData) {
            val act = activity ?: return@observeFragment
            LiveLauncher.withLiveInfo(it.liveInfoModel)
                .from(it.source)
                .startRoom(act)
        }

        observeFragment(viewModel.quickLiveLabels) { list ->
            if (list.isNotEmpty()) {
                showHeaderViews()
            } else {
                hideHeaderViews()
            }

            // 大头部最多显示 6 个标签
            val tmpList = ArrayList<Result>()
            // Only the first 6 labels go to the big grid, while the small collapsed list gets the
            // full list. For example, 9 labels puts 6 in the grid and 9 in the small list.
            for ((index, dto) in list.withIndex()) {
                if (index < 6) {
                    tmpList.add(dto)
                }
            }

            labelAdapter.replaceItems(tmpList)
            tabAdapter.replaceItems(list)
        }

        observeFragment(viewModel.friendLives) { friendLives ->
            if (initialized && secondTabSelected == friendLives.isNotEmpty()) {
                refreshPager()
            } else {
                secondTabSelected = !friendLives.isEmpty()
                updatePagerTabs()
            }
        }

        observeFragment(viewModel.friendLiveState) { state ->
            if (!state.isEmpty && state.errorCode != null) {
                // On a failed friend-live load, tabs are still built if they never were, so the
                // pager is not left without an adapter.
                if (!initialized) {
                    updatePagerTabs()
                } else {
                    refreshPager()
                }
            }
        }

        observeFragment(viewModel.followingFlag) { needRefresh ->
            if (needRefresh) startRefresh()
        }

        // Each of these emissions opens a modal dialog that cannot be cancelled by tapping outside
        // it.
        observeFragment(viewModel.unreadCount) { showOrderNotAccepted(it) }
        observeFragment(viewModel.appLiveId) { showResumeDialog(it) }
        observeFragment(viewModel.webLiveId) { showWebLiveDialog(it) }

        observeFragment(viewModel.liveRoomStatusData) {
            showLikers(it.count, it.avatar, it.liveId)
        }

        observeFragment(viewModel.quickJoinLive) {
            // With no live id, the label list is reloaded instead of opening a room.
            if (it.liveId.isNullOrEmpty()) {
                lifecycleScope.launch {
                    viewModel.fetchQuickLiveLabels()
                }
            } else {
                openLiveWithLabel(it.liveId.orDefault(), viewModel.currentMainLabelName)
            }
        }
    }

    private fun showOrderNotAccepted(count: Int) {
        // With no context, no dialog is shown.
        val dialog = dialogBuilder(context ?: return)
            .setMessage(getString(R.string.lordanor_dialog_order_un_accept, count))
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.see)) { _, _ ->
                ServiceRegistry.lordanorService?.openLordanorOrderList(activity ?: return@setPositiveButton)
            }
            .setCancelable(false)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showWebLiveDialog(liveId: String) {
        val dialog = dialogBuilder(context ?: return)
            .setMessage(getString(R.string.app_web_live_dialog_hint))
            .setNegativeButton(getString(R.string.app_cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.app_verify)) { _, _ ->
                viewModel.toLiveRoom(liveId, "inside_web")
            }
            .setCancelable(false)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showResumeDialog(liveId: String) {
        // Cancel closes the unfinished live room; the positive button resumes it with source
        // "resume".
        val dialog = dialogBuilder(context ?: return)
            .setMessage(getString(R.string.live_dialog_resume_title))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                viewModel.closeLiveRoom(liveId)
            }
            .setPositiveButton(getString(R.string.recover)) { _, _ ->
                viewModel.toResumeLiveRoom(liveId, "resume")
            }
            .setCancelable(false)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    // 展示正在直播的好友人数和头像，没有数据时隐藏入口
    private fun showLikers(count: Int, avatar: String, liveId: String) {
        // count -1 together with an empty avatar and an empty liveId means there is nothing to
        // show, so the entry is hidden. Any other combination shows it, for example count 3
        // followed by the friend suffix text.
        if (count == -1 && avatar.isEmpty() && liveId.isEmpty()) {
            hideLikersOnline()
            return
        }
        val b = binding
        b.llLikersOnline.visibility = View.VISIBLE
        startLiveAnimation()

        val ctx = context
        b.tvLikersNum.text = "$count${ctx?.getString(R.string.app_friend_suffix)}"
        b.ivPortrait.loadCircle(avatar)

        // The click listener is set again on each call, so it always opens the most recent liveId.
        b.ivPortrait.clickJitter {
            viewModel.toLiveRoom(liveId, "inner_space")
        }
    }

    private fun openLiveWithLabel(liveId: String, label: String) {
        (activity as? AppCompatActivity)?.let { act ->
            ServiceRegistry.liveService?.let { liveService ->
                val fromEnum = LiveFromEnum.FROM_LABEL
                // The label is written onto the shared FROM_LABEL enum constant, so the constant
                // keeps the last label set here.
                fromEnum.str = label
                // Errors from opening the room are only logged; nothing is shown to the user.
                liveService.openLiveActivityWithCallback(act, liveId, null, fromEnum,
                    onError = { e -> LogUtil.logException(e) })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
