/*
 * Shows a swipeable set of room pages with a matching TabLayout. Page 0 lists live rooms, and each
 * later page lists people for one game. When the view model publishes roomList, the pages and tabs
 * are rebuilt, and each page's RecyclerView gets its own paging adapter, fed by a coroutine
 * tracked per RecyclerView. The empty state is recomputed from the live-room data or per-game
 * state whenever pages change or data arrives. One shared selected position decides which person
 * item's audio view looks active, and playback stops on pause.
 */
package app.mine.tab

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.model.data.lordanor.LordanorRoomListBean
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean
import me.zennerel.twoapp.R
import app.audio.AudioPlayer
import app.base.BaseBindingFragment
import app.binding3.RecyclerBaseBinding
import app.databinding.layout.MainTabsBindingBase
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.lordanor.LiveRoomItem
import app.lordanor.LordanorRoomItemBinder
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.observeFragment
import app.ui.util.setTextColorResource
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import lordanor.person.GameListAdapter
import lordanor.person.PersonItem
import lordanor.person.PersonItemBinder
import lordanor.person.LordanorRoomViewModel
import java.util.WeakHashMap

class LordanorRoomFragment : BaseBindingFragment<MainTabsBindingBase>(), SwipeRefreshLayout.OnRefreshListener {

    private val viewModel: LordanorRoomViewModel by viewModels()
    /**
     * Adapter position of the person item whose audio is active, or -1 when none; the same value
     * is read by every game page because they share one binder.
     */
    private var selectedGamePosition = -1
    /**
     * Position that the next playEnd compares against to decide whether to clear the selection.
     */
    private var pendingTabIndex = -1
    /**
     * A single binder instance is registered on every game page, so the audio selection state is
     * common to all of them.
     */
    private val personAdapterListener = PersonAdapterListener()
    /**
     * Starts empty and is filled by showRoomList on each roomList result.
     */
    private val gameAdapter: GameRoomAdapter by lazy { GameRoomAdapter(arrayListOf()) }
    override val layoutId: Int get() = R.layout.lordanor_activity_room

    override fun onPause() {
        super.onPause()
        // Stops the shared player whenever the fragment pauses, so audio does not keep playing
        // after the page leaves the foreground.
        stopAudio()
    }

    private fun stopAudio() {
        AudioPlayer.getInstance().stop()
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.toolbarTitle.text = this.getString(R.string.lordanor_coach_room)
        // Observers and listeners are set up before the first load is requested.
        initViews()
        viewModel.loadRooms()
    }

    override fun onRefresh() {
        // Remembers the current page as roomType, so the delayed selection in showRoomList reopens
        // the same tab after reload.
        viewModel.roomType = binding.vpMain.currentItem
        viewModel.loadRooms()
    }

    private fun initViews() {
        binding.statusLayout.progressBar.visibility = View.GONE
        // The refresh spinner stays on until either the loadState or the roomList observer clears
        // it.
        binding.srlMain.isRefreshing = true
        observeFragment(viewModel.loadState) {
            LogUtil.logException(it.throwable)
            binding.srlMain.isRefreshing = false
            // The error layout is shown only when a throwable is present, though the error text is
            // written every time.
            binding.statusLayout.root.setVisibleOrGone(it.throwable != null)
            binding.statusLayout.statusText.text = binding.root.context.getString(R.string.app_network_error_hint)
        }
        observeFragment(viewModel.roomList) {
            binding.statusLayout.root.visibility = View.GONE
            binding.srlMain.isRefreshing = false
            showRoomList(it)
        }
        observeFragment(viewModel.liveRoomList) {
            // Only the live page reacts here; game pages get their empty state from their own
            // stateMap observers.
            if (binding.vpMain.currentItem == 0) {
                showEmptyState(it.empty.booleanOrDefault())
            }
        }
        binding.srlMain.setOnRefreshListener(this)
        binding.statusLayout.statusText.setTextColorResource(R.color.zennerel_color_c9)
        binding.vpMain.adapter = gameAdapter
        binding.vpMain.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tabLayout.getTabAt(position)?.select()
                if (position == 0) {
                    showEmptyState(viewModel.liveRoomList.value?.empty.booleanOrDefault())
                } else {
                    // Page position indexes games directly, because pages and tabs come from the
                    // same list, with the live entry at index 0.
                    val gameId = gameAdapter.games[position].id.intOrDefault()
                    // A game with no stateMap entry falls back to booleanOrDefault's default.
                    viewModel.stateMap[gameId]?.value?.isEmpty.booleanOrDefault().apply {
                        showEmptyState(this)
                    }
                }
            }
        })
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.vpMain.currentItem = tab?.position.intOrDefault()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun showRoomList(roomListBean: LordanorRoomListBean) {
        binding.statusLayout.rootLayout.visibility = View.GONE
        // Tabs are rebuilt on every load and added unselected, so the delayed block below picks
        // the selection.
        binding.tabLayout.removeAllTabs()
        val games = mutableListOf<LordanorRoomListBean.Game>()
        // Synthetic first entry with id -1 stands for the live page, so position n above 0 maps to
        // roomListBean.games[n-1].
        val tab = LordanorRoomListBean.Game(-1, this.getString(R.string.app_game_room))
        games.add(tab)
        games.addAll(roomListBean.games?.toMutableList().listOrDefault())
        gameAdapter.setDataList(games)
        games.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.name), false)
        }
        // Runs 100 ms later. For example, roomType 2 reselects the third tab, which moves the
        // pager through onTabSelected; roomType -1 falls back to tab 0.
        binding.tabLayout.postDelayed({
            // 默认选中不是陪玩列表的第一个
            val index = if (viewModel.roomType == -1) 0 else viewModel.roomType
            binding.tabLayout.getTabAt(index)?.select()
        }, 100)
    }

    /**
     * Toggles both the status root and its inner layout. The message depends on the current page:
     * the game-room text on page 0, otherwise the lordanor text.
     */
    fun showEmptyState(show: Boolean) {
        binding.statusLayout.root.setVisibleOrGone(show)
        binding.statusLayout.rootLayout.setVisibleOrGone(show)
        if (show) {
            binding.statusLayout.progressBar.visibility = View.GONE
            binding.statusLayout.statusText.setTextColorResource(R.color.zennerel_color_c9)
            binding.statusLayout.statusText.text = getString(
                if (binding.vpMain.currentItem == 0) R.string.app_no_game_room_online
                else R.string.app_no_lordanor_online
            )
        }
    }

    /**
     * 点击进入直播间房间
     */
    fun enterLiveRoom(itemData: LordanorRoomListBean.Live, position: Int) {
        // Nothing opens unless the host is an AppCompatActivity; errors reported to the callback
        // are only logged.
        val currentActivity =
            activity as? AppCompatActivity
        currentActivity?.let { activity ->
            ServiceRegistry.liveService
                ?.openLiveActivityWithCallback(
                    activity,
                    itemData.liveId.stringOrDefault(),
                    "lordanor_room",
                    listPosition = position
                ) { LogUtil.logException(it) }
        }
    }

    companion object {
        fun newInstance(): LordanorRoomFragment {
            return LordanorRoomFragment()
        }
    }

    private inner class PersonAdapterListener : PersonItemBinder() {

        /**
         * On every bind, only the item at selectedGamePosition is put in the prepared state and
         * all others are reset, so notifyItemChanged is enough to move the active look.
         */
        override fun bindAudio(audioPlayView: AudioPlayView, position: Int) {
            if (position != selectedGamePosition) {
                audioPlayView.resetPlayback()
            } else {
                audioPlayView.onPrepared2()
            }
            // Returns false when the active item is tapped again, which resets and deselects it.
            // Otherwise it returns true: with 2 selected, tapping 5 gives currentIndex 2,
            // selection 5, pending 2, and items 2 and 5 are rebound.
            audioPlayView.onClick = {
                if (selectedGamePosition == position) {
                    audioPlayView.resetPlayback()
                    selectedGamePosition = -1
                    getAdapter().notifyItemChanged(position)
                    false
                } else {
                    val currentIndex = selectedGamePosition
                    selectedGamePosition = position
                    // With no earlier selection, pending equals the new position, so the first
                    // playEnd clears it.
                    pendingTabIndex = if (currentIndex != -1) currentIndex else position
                    if (currentIndex >= 0) {
                        getAdapter().notifyItemChanged(currentIndex)
                    }
                    getAdapter().notifyItemChanged(position)
                    true
                }
            }
            // If the selection still equals pending, playback ends by clearing it. After a switch
            // from 2 to 5, the first playEnd only moves pending to 5, and the next one clears item
            // 5.
            audioPlayView.playEnd = {
                if (selectedGamePosition == pendingTabIndex) {
                    selectedGamePosition = -1
                    getAdapter().notifyItemChanged(pendingTabIndex)
                } else {
                    pendingTabIndex = selectedGamePosition
                }
            }
        }

        override fun onUserClick(itemData: LordanorRoomPersonListBean.User) {
            // Opens the order screen using the user's id and skill id, only while the fragment is
            // attached to an activity.
            activity?.let {
                ServiceRegistry.lordanorService
                    ?.openLordanorOrderByStatus(
                        it,
                        itemData.userId.intOrDefault(),
                        itemData.skillId.stringOrDefault()
                    )
            }
        }
    }

    private inner class GameRoomAdapter(list: MutableList<LordanorRoomListBean.Game>) :
        GameListAdapter(list) {

        /**
         * One paging collector per RecyclerView; weak keys let views that are no longer referenced
         * drop out of the map.
         */
        private val pageJobs = WeakHashMap<RecyclerView, Job>()

        override fun bindItem(
            position: Int,
            itemData: LordanorRoomListBean.Game,
            binding: RecyclerBaseBinding
        ) {
            val recyclerView = binding.recyclerView
            // A recycled page view may be rebound to another game, so its old collector is
            // cancelled to keep two flows from feeding it.
            pageJobs.remove(recyclerView)?.cancel()
            // Each bind builds a fresh layout manager and adapter instead of reusing the previous
            // ones.
            recyclerView.layoutManager = LinearLayoutManager(context)
            if (position == 0) {
                val adapter = app.paging.PagingAdapter()
                adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
                adapter.register(
                    LiveRoomItem::class.java, object : LordanorRoomItemBinder() {
                        override fun onItemClick(itemData: LordanorRoomListBean.Live, position: Int) {
                            // When isLiveOwner is true, a toast is shown instead of entering the
                            // room.
                            if (app.callstate.CallBusyGuard.isLiveOwner()) {
                                toastShortForFragment { getContextString(R.string.busy_living_hint) }
                            } else {
                                enterLiveRoom(itemData, position)
                            }
                        }
                    }
                )
                // collectLatest runs in the fragment's lifecycleScope until the view is rebound or
                // the scope ends.
                pageJobs[recyclerView] = lifecycleScope.launch {
                    viewModel.roomPages().collectLatest {
                        adapter.submitData(it)
                    }
                }
                recyclerView.adapter = adapter.withLoadStateFooter(LoadStateDelegate())
            } else {
                val adapter = app.paging.PagingAdapter()
                adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
                adapter.register(PersonItem::class.java, personAdapterListener)
                pageJobs[recyclerView] = lifecycleScope.launch {
                    viewModel.lordanorPersonPages(itemData.id.intOrDefault()).collectLatest {
                        adapter.submitData(it)
                    }
                }
                // Each bind adds another observer for this game's state. It changes the empty
                // state only while this page is current, and nothing is observed if stateMap has
                // no entry.
                viewModel.stateMap[itemData.id.intOrDefault()]?.observe(viewLifecycleOwner) {
                    // The qualified binding is needed because the method parameter named binding
                    // hides the fragment's own.
                    if (this@LordanorRoomFragment.binding.vpMain.currentItem == position) showEmptyState(it.isEmpty)
                }
                recyclerView.adapter = adapter.withLoadStateFooter(LoadStateDelegate())
            }
        }
    }
}
