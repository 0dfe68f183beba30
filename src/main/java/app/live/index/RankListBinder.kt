/*
 * Binds a row holding a horizontal RecyclerView of rank pages that auto-advances every five
 * seconds. bindItem records the row position, creates the pager adapter once through initPager,
 * fills it from buildRankModels, jumps near the middle of the int range and starts an Rx interval
 * timer. The timer is kept in scrollTimer until cancelTimer or the next bind disposes it. Taps on
 * a rank page go to onRankClick.
 */
package app.live.index

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.BindingItemAdapter
import live.databinding.PagerBaseBinding
import live.adapter.TopRankAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveIndexRankList
import me.zennerel.model.data.live.LiveIndexRankModel

abstract class RankListBinder : BindingItemAdapter<LiveIndexRankList, PagerBaseBinding>() {

    var pagerAdapter: TopRankAdapter? = null
    var scrollTimer: Disposable? = null
    /**
     * Adapter position of the last bound row; it is -1 until bindItem runs, and refreshPosition
     * does nothing while it is negative or past the item count.
     */
    var position = -1

    override fun getLayoutId(): Int = R.layout.live_layout_index_ranks

    fun refreshPosition() {
        val count = adapter.itemCount
        if (position >= 0 && count > position) {
            adapter.notifyItemChanged(position)
        }
    }

    fun cancelTimer() {
        scrollTimer?.dispose()
        scrollTimer = null
    }

    override fun bindItem(itemDataBinding: PagerBaseBinding, itemData: LiveIndexRankList, position: Int) {
        this.position = position
        if (pagerAdapter == null) {
            initPager(itemDataBinding)
        }
        if (itemData.incomeRanks.isNullOrEmpty() && itemData.outcomeRanks.isNullOrEmpty()) {
            return
        }
        pagerAdapter?.replaceRanks(buildRankModels(itemData))
        // Any timer from an earlier bind is disposed so two intervals never advance the same
        // pager.
        scrollTimer?.dispose()
        // Start near the middle of the looping pager, on a multiple of the page count
        var start = Int.MAX_VALUE / 2
        val count = pagerAdapter?.itemCount ?: 0
        if (count > 0) {
            // With 4 pages, Int.MAX_VALUE / 2 is 1073741823 and the remainder is 3, so start
            // becomes 1073741820, a multiple of 4.
            val remainder = (Int.MAX_VALUE / 2) % count
            if (remainder != 0) {
                start = Int.MAX_VALUE / 2 - remainder
            }
        }
        itemDataBinding.pager.scrollToPosition(start)
        // Each tick, on the main thread, smooth-scrolls to one past pager.currentPosition; any
        // error reaches RankErrorIgnorer and is dropped.
        scrollTimer = Observable.interval(5, 5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    itemDataBinding.pager.smoothScrollToPosition(itemDataBinding.pager.currentPosition + 1)
                }, RankErrorIgnorer)
    }

    fun buildRankModels(data: LiveIndexRankList): List<LiveIndexRankModel> {
        val result = ArrayList<LiveIndexRankModel>()
        if (data.incomeRanks.isNullOrEmpty() && data.outcomeRanks.isNullOrEmpty()) {
            return result
        }
        // Repeat the rank pages until there are at least four of them
        while (result.size < 4) {
            if (!data.outcomeRanks.isNullOrEmpty()) {
                result.add(LiveIndexRankModel(1, data.outcomeRanks))
            }
            if (!data.incomeRanks.isNullOrEmpty()) {
                result.add(LiveIndexRankModel(2, data.incomeRanks))
            }
        }
        return result
    }

    fun initPager(binding: PagerBaseBinding) {
        val layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.pager.layoutManager = layoutManager
        pagerAdapter = object : TopRankAdapter() {
            override fun bindRank(ranks: LiveIndexRankModel) {
                this@RankListBinder.onRankClick(ranks)
            }
        }
        binding.pager.adapter = pagerAdapter
    }

    abstract fun onRankClick(ranks: LiveIndexRankModel)

    private object RankErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }

}
