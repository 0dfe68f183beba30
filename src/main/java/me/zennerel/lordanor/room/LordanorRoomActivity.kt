/*
 * Shows a swipe-refreshable screen whose tabs are kept in step with a ViewPager2. Page 0 is for
 * live rooms and every later page is for one game from the loaded room list. initView wires the
 * views and observers, then asks for the first load. roomList rebuilds the tabs, and loadState
 * ends the refresh and shows an error on failure. The live-room and per-game empty states toggle
 * the status layout for the current page. A refresh stores the current page as roomType, so
 * rebuilding the tabs reselects it. Audio stops on pause.
 */
package me.zennerel.lordanor.room

import android.view.View
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.ui.util.listOrDefault
import app.ui.util.logException
import app.ui.util.observeActivity
import app.ui.util.orDefault
import app.ui.util.orFalse
import app.ui.util.setTextColorRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.service.ServiceRegistry
import app.audio.AudioPlayer
import app.databinding.layout.MainTabsBindingBase
import lordanor.person.GameListAdapter
import lordanor.person.PersonItemBinder
import lordanor.person.LordanorRoomViewModel
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.lordanor.LordanorRoomListBean
import me.zennerel.lordanor.R

class LordanorRoomActivity : BaseBindingActivity<MainTabsBindingBase>(), SwipeRefreshLayout.OnRefreshListener {

    override val layoutId: Int get() = R.layout.lordanor_activity_room

    internal val roomViewModel: LordanorRoomViewModel by viewModels()

    var playingPosition = -1
    var lastPlayPosition = -1

    /**
     * Built on first access by invoking GameAdapterProvider. Its games list is indexed by pager
     * position in onPageSelected.
     */
    internal val gameAdapter: GameListAdapter by lazy {
        GameAdapterProvider(this)()
    }

    val userBinder: PersonItemBinder = LordanorUserAdapter(this)

    override fun initView() {
        setupViews()
        roomViewModel.loadRooms()
    }

    override fun onPause() {
        super.onPause()
        stopAudio()
    }

    override fun onRefresh() {
        // Storing the current page lets showRoomList reselect the same tab once the reloaded list
        // rebuilds the tabs.
        roomViewModel.roomType = binding.vpMain.currentItem
        roomViewModel.loadRooms()
    }

    private fun setupViews() {
        setTitle(getString(R.string.lordanor_coach_room))
        binding.statusLayout.progressBar.visibility = View.GONE
        // The spinner stays on until loadState or roomList reports.
        binding.srlMain.isRefreshing = true
        observeActivity(roomViewModel.loadState) {
            logException(it.throwable)
            binding.srlMain.isRefreshing = false
            // The status layout is shown only on failure; the error text is set either way but
            // stays hidden when throwable is null.
            binding.statusLayout.root.setVisibleOrGone(it.throwable != null)
            binding.statusLayout.statusText.text = getString(R.string.lordanor_network_error)
        }
        observeActivity(roomViewModel.roomList) {
            binding.statusLayout.root.visibility = View.GONE
            binding.srlMain.isRefreshing = false
            showRoomList(it)
        }
        observeActivity(roomViewModel.liveRoomList) {
            // Only the live-room page at position 0 reacts to emptiness of the live list.
            if (binding.vpMain.currentItem == 0) {
                setStatusVisible(it.empty.orFalse())
            }
        }

        binding.srlMain.setOnRefreshListener(this)
        binding.statusLayout.statusText.setTextColorRes(R.color.zennerel_color_c9)
        binding.vpMain.adapter = gameAdapter

        binding.vpMain.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tabLayout.getTabAt(position)?.select()
                if (position == 0) {
                    setStatusVisible((roomViewModel.liveRoomList.value)?.empty.orFalse())
                } else {
                    // A game whose stateMap entry is missing gives null, which orFalse turns into
                    // false, so the status stays hidden.
                    val game = gameAdapter.games[position]
                    val roomId = game.id.orDefault()
                    val load = roomViewModel.stateMap[roomId]
                    setStatusVisible(load?.value?.isEmpty.orFalse())
                }
            }
        })

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to orDefault's value.
                binding.vpMain.currentItem = tab?.position.orDefault()
            }
        })
    }

    private fun stopAudio() {
        AudioPlayer.getInstance().stop()
    }

    private fun showRoomList(roomListBean: LordanorRoomListBean) {
        binding.statusLayout.rootLayout.visibility = View.GONE
        binding.tabLayout.removeAllTabs()

        val games = arrayListOf<LordanorRoomListBean.Game>()
        // This entry with id -1 takes index 0, so game tabs start at 1, matching the position
        // checks in onPageSelected.
        games.add(LordanorRoomListBean.Game(-1, getString(R.string.lordanor_game_room)))
        games.addAll(roomListBean.games?.toList().listOrDefault())
        gameAdapter.setDataList(games)

        games.forEach { game ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(game.name), false)
        }
        // Reselects the stored room type, otherwise the first tab
        val position = if (roomViewModel.roomType != -1) roomViewModel.roomType else 0
        // Selecting fires onTabSelected, which moves the pager. A stored roomType past the new tab
        // count gives null, and nothing is selected.
        binding.tabLayout.getTabAt(position)?.select()
    }

    private fun setStatusVisible(show: Boolean) {
        binding.statusLayout.root.setVisibleOrGone(show)
        binding.statusLayout.rootLayout.setVisibleOrGone(show)
        if (show) {
            binding.statusLayout.progressBar.visibility = View.GONE
            binding.statusLayout.statusText.setTextColorRes(R.color.zennerel_color_c9)
            // The hint depends on the page: position 0 gets the no-room text, any other page the
            // no-person text.
            binding.statusLayout.statusText.text = getString(if (binding.vpMain.currentItem == 0) R.string.lordanor_room_no_room_hint else R.string.lordanor_room_no_person_hint)
        }
    }

    fun openLive(itemData: LordanorRoomListBean.Live, pageIndex: Int) {
        // If liveService is null, the ?. call skips and nothing opens. Errors are dropped by the
        // empty onError.
        ServiceRegistry.liveService?.openLiveActivityWithCallback(
                this,
                itemData.liveId.stringOrDefault(),
                "lordanor_room",
                listPosition = pageIndex,
                onError = {}
        )
    }
}
