/*
 * Binds each game row to its own nested paged list: row 0 lists live rooms, and every later row
 * lists people for that row's game. Each bind builds a new PagingAdapter and starts its load on
 * the activity's lifecycleScope. Before that, it cancels the load started earlier for the same
 * binding, so a recycled row's earlier load does not keep running.
 */
package me.zennerel.lordanor.room

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding3.RecyclerBaseBinding
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.lordanor.LiveRoomItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.zennerel.model.data.lordanor.LordanorRoomListBean
import lordanor.person.GameListAdapter
import lordanor.person.PersonItem

class GameItemAdapter(
    val provider: GameAdapterProvider,
    gameList: MutableList<LordanorRoomListBean.Game>
) : GameListAdapter(gameList) {
    /**
     * Holds at most one running load per row binding, and an entry is replaced on every bind.
     */
    private val loadJobs = mutableMapOf<RecyclerBaseBinding, Job>()

    override fun bindItem(
        position: Int,
        itemData: LordanorRoomListBean.Game,
        binding: RecyclerBaseBinding
    ) {
        loadJobs.remove(binding)?.cancel()
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(provider.activity)

            val adapter = if (position == 0) {
                PagingAdapter().apply {
                    register(
                        ButtonLineDelegate.ButtonLineData::class.java,
                        ButtonLineDelegate()
                    )
                    register(LiveRoomItem::class.java, GameRoomClickListener(this@GameItemAdapter, position, itemData))
                    // Launched in the activity's lifecycleScope, so the load is also cancelled
                    // when the activity is destroyed.
                    loadJobs[binding] = provider.activity.lifecycleScope.launch {
                        loadLiveRooms(provider.activity, this@apply)
                    }
                }

            } else {
                PagingAdapter().apply {
                    register(
                        ButtonLineDelegate.ButtonLineData::class.java,
                        ButtonLineDelegate()
                    )
                    register(PersonItem::class.java, provider.activity.userBinder)
                    loadJobs[binding] = provider.activity.lifecycleScope.launch {
                        loadGameRooms(provider.activity, this@apply, itemData)
                    }
                }
            }
            // The wrapper adds a load-state footer below the items.
            this.adapter = adapter.withLoadStateFooter(LoadStateDelegate())
        }
    }
}
