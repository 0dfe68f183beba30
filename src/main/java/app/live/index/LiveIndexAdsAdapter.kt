/*
 * Binds a single banner row that holds a horizontally paging carousel of live-index ads, a row of
 * indicator dots and a timed auto-advance. bindItem wires the pager once per item view through
 * setupPager and hands the ads to the inner AdsPagerAdapter. It then jumps to a start page deep in
 * the middle of the looping range, starts a five-second Rx interval and rebuilds the dots. The
 * page listener and updateDotIndicators map pager positions back onto dots using adsCount. Ad taps
 * flow from AdsPagerAdapter to the abstract onAdClicked.
 */
package app.live.index

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.album.ui.BindingItemAdapter
import app.ui.util.lengthDimension
import app.ui.util.orDefault
import live.adapter.TopAdsAdapter
import live.databinding.BannerPagerBindingBase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.live.R
import me.zennerel.live.widget.RecyclerViewPager
import me.zennerel.model.data.live.LiveIndexAdList
import me.zennerel.model.data.live.LiveIndexAds
import java.util.concurrent.TimeUnit

abstract class LiveIndexAdsAdapter : BindingItemAdapter<LiveIndexAdList, BannerPagerBindingBase>() {
    override fun getLayoutId() = R.layout.live_layout_index_ads

    /**
     * Holds the running auto-advance subscription; each bind and cancelAutoScroll dispose it
     * before it is replaced or dropped.
     */
    private var autoScrollDisposable: Disposable? = null
    /**
     * The pager adapter and binding last wired by setupPager. bindItem compares the binding by
     * identity to decide whether a newly bound item view still needs its pager set up.
     */
    private var pagerAdapter: AdsPagerAdapter? = null
    private var pagerBinding: BannerPagerBindingBase? = null
    /**
     * Number of ads from the last non-empty bind; both the dot count and the modulo in
     * updateDotIndicators depend on it.
     */
    private var adsCount = 0
    /**
     * Position of the last bound item, -1 until the first bind; refreshCurrentItem reads it.
     */
    private var currentIndex = -1

    override fun bindItem(itemDataBinding: BannerPagerBindingBase, itemData: LiveIndexAdList, position: Int) {
        // Recorded before the empty check, so refreshCurrentItem can re-bind even a row that had
        // no ads.
        currentIndex = position
        // Runs on the first bind into each item view. Later binds into the same view reuse this pager
        // adapter and its page listener.
        if (pagerAdapter == null || pagerBinding !== itemDataBinding) {
            pagerBinding = itemDataBinding
            setupPager(itemDataBinding)
        }
        // On null or empty ads the pager contents, dots, adsCount and timer keep whatever the
        // previous bind left.
        if (itemData.ads.isNullOrEmpty()) {
            return
        }

        // submit data
        pagerAdapter?.replaceAds(itemData.ads.orDefault())
        this.adsCount = itemData.ads?.size.orDefault()

        // Stops the previous timer so that only one interval from this adapter advances the pager
        // at a time.
        autoScrollDisposable?.dispose()

        // start in the middle of the looping pager, aligned to the first ad
        val actualStartPosition =
                if (itemData.ads?.size.orDefault() > 0) {
                    // Integer.MAX_VALUE / 2 is 1073741823. Subtracting its remainder makes the
                    // start a multiple of the ad count, so it maps to ad 0. With 4 ads the
                    // remainder is 3 and the start is 1073741820; with 3 ads the remainder is 0
                    // and the middle is used as is.
                    val pos = Integer.MAX_VALUE / 2
                    val mod = pos % itemData.ads?.size.orDefault()
                    if (mod == 0) pos else pos - mod
                } else {
                    Integer.MAX_VALUE / 2
                }
        itemDataBinding.mainContainer.scrollToPosition(actualStartPosition)

        // auto scroll to the next ad every 5 seconds
        autoScrollDisposable = Observable
                .interval(5, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Reads the pager's live position on each tick, so a manual swipe
                            // shifts where the next automatic step lands.
                            val nextPosition = itemDataBinding.mainContainer.currentPosition + 1
                            itemDataBinding.mainContainer.smoothScrollToPosition(nextPosition)
                        }, UnsubscribeConsumer.IGNORE
                )
        // Dots are rebuilt after the pager is positioned, with the first dot selected to match the
        // aligned start page.
        buildDots(itemDataBinding)
    }

    private fun setupPager(itemDataBinding: BannerPagerBindingBase) {
        val ctx = itemDataBinding.root.context
        val linearLayoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        itemDataBinding.mainContainer.layoutManager = linearLayoutManager
        // The pager adapter keeps a reference back to this outer adapter so that ad taps reach
        // onAdClicked.
        pagerAdapter = AdsPagerAdapter(itemDataBinding.root.context, this@LiveIndexAdsAdapter, itemDataBinding)
        itemDataBinding.mainContainer.adapter = pagerAdapter
        // The listener captures this item binding, so dot updates go to the view that owns this
        // pager.
        itemDataBinding.mainContainer.addOnPageChangedListener(object : RecyclerViewPager.OnPageChangedListener {
            override fun onPageChanged(oldPosition: Int, newPosition: Int) {
                updateDotIndicators(newPosition, itemDataBinding)
            }
        })
    }

    private fun buildDots(itemDataBinding: BannerPagerBindingBase) {
        if (adsCount == 0) {
            itemDataBinding.llDots.visibility = View.GONE
            return
        } else {
            itemDataBinding.llDots.visibility = View.VISIBLE
        }
        // Old dots are removed first so that a rebind with a different ad count does not stack
        // indicators.
        itemDataBinding.llDots.removeAllViews()
        val root = itemDataBinding.root
        for (i in 0 until adsCount) {
            val view = ImageView(root.context)
            if (i == 0) {
                view.setBackgroundResource(R.drawable.live_index_indicator_selected)
            } else {
                view.setBackgroundResource(R.drawable.live_index_indicator_unselected)
            }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Dots are spaced by a left margin of 4 converted through lengthDimension.
            params.leftMargin = 4.lengthDimension
            view.layoutParams = params
            itemDataBinding.llDots.addView(view)
        }
    }

    private fun updateDotIndicators(newPosition: Int, itemDataBinding: BannerPagerBindingBase) {
        for (j in 0 until adsCount) {
            val child = itemDataBinding.llDots.getChildAt(j)
            // Stops early if fewer dot views exist than adsCount.
            child ?: break
            // Positions wrap by the ad count: page 1073741821 with 4 ads gives remainder 1, which
            // selects the second dot. When adsCount is 0 the loop body never runs, so no division
            // by zero happens.
            if (newPosition % adsCount == j) {
                child.setBackgroundResource(R.drawable.live_index_indicator_selected)
            } else {
                child.setBackgroundResource(R.drawable.live_index_indicator_unselected)
            }
        }
    }

    abstract fun onAdClicked(liveAds: LiveIndexAds)

    /**
     * Asks adapter to re-bind the last bound position, which resets the pager and restarts the
     * timer, but only while that position is still inside its item count.
     */
    fun refreshCurrentItem() {
        val itemCount = adapter.itemCount
        if (currentIndex >= 0 && itemCount > currentIndex) {
            adapter.notifyItemChanged(currentIndex)
        }
    }

    /**
     * Stops auto-advance and drops the subscription; the next bindItem starts a new one.
     */
    fun cancelAutoScroll() {
        autoScrollDisposable?.dispose()
        autoScrollDisposable = null
    }

    /**
     * Error handler for the interval subscription that discards every error. Without an error
     * handler, RxJava would send the error to its global error handler.
     */
    private class UnsubscribeConsumer private constructor() : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            // ignore
        }

        companion object {
            val IGNORE = UnsubscribeConsumer()
        }
    }

    /**
     * Pager adapter for the ad pages; bindAd forwards each ad it receives to the outer
     * onAdClicked.
     */
    private class AdsPagerAdapter internal constructor(context: Context, private val mAdsAdapter: LiveIndexAdsAdapter,
                                                       itemBinding: BannerPagerBindingBase) : TopAdsAdapter(context) {

        override fun bindAd(liveAds: LiveIndexAds) {
            mAdsAdapter.onAdClicked(liveAds)
        }
    }
}
