/*
 * Drives the ranking screen of LiveBillboardActivity: it holds two lazily built tab pagers, one of
 * four BillboardFragment pages and one of two, and tracks which ranking type (1, 2 or 3) is
 * showing. Each select method changes tabType, hands the matching pager to the activity, then
 * calls updateFragmentTitles. updateFragmentTitles walks the fragment manager's fragments and
 * loads a ranking URL into each BillboardFragment, chosen by tabType and index. setupTabs stores
 * the value passed by withUserId in pagerPosition and shows the four-page pager; while
 * pagerPosition is 0, no URLs are loaded. enterLive fetches a live room and starts it through
 * LiveLauncher.
 */
package app.live.presenter

import android.annotation.SuppressLint
import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.http.repository.coroutines.WebUrls
import app.live.launcher.LiveLauncher
import app.match.type.SensorsTracker
import app.ui.tabs.TabFragmentPagerAdapter
import app.ui.util.LogUtil
import io.reactivex.rxjava3.disposables.Disposable
import live.dialog.BillboardFragment
import me.zennerel.live.R
import me.zennerel.live.activity.LiveBillboardActivity
import me.zennerel.model.data.live.LiveInfo

class BillboardPresenter(val activity: LiveBillboardActivity) : BasePresenter<LiveBillboardActivity>(activity) {
    // 榜单位置
    private var pagerPosition = 0
    // 榜单类型
    private var tabType = 1

    /**
     * Built on first access to timeAdapter, with the four pages labelled by the live_time_unit
     * string array; selectTimeTab and selectLiveTab both hand this same instance to the activity.
     */
    private val timeTabAdapter = lazy {
        val fragments = arrayOf<androidx.fragment.app.Fragment>(
                BillboardFragment.newInstance(), BillboardFragment.newInstance(),
                BillboardFragment.newInstance(), BillboardFragment.newInstance()
        )
        object : TabFragmentPagerAdapter(activity.supportFragmentManager, fragments, activity.resources.getStringArray(R.array.live_time_unit)) {}
    }

    /**
     * Built on first access to greatGodAdapter, labelled by live_great_god, and used only by
     * selectGreatGodTab.
     */
    private val greatGodTabAdapter = lazy {
        val fragments = arrayOf<androidx.fragment.app.Fragment>(
                BillboardFragment.newInstance(), BillboardFragment.newInstance()
        )
        object : TabFragmentPagerAdapter(activity.supportFragmentManager, fragments, activity.resources.getStringArray(R.array.live_great_god)) {}
    }

    val timeAdapter: TabFragmentPagerAdapter
        get() = timeTabAdapter.value

    val greatGodAdapter: TabFragmentPagerAdapter
        get() = greatGodTabAdapter.value

    //选择时间段榜
    fun selectTimeTab() {
        // Re-selecting the tab already shown does nothing, so the pager is not set up again and no
        // tracking event is sent.
        if (tabType == 1)
            return
        tabType = 1
        activity.setupViewPager(timeAdapter)
        updateFragmentTitles()
        SensorsTracker.instance.trackGiftRankTabClick()
    }

    //选择美丽榜
    fun selectLiveTab() {
        if (tabType == 2)
            return
        tabType = 2
        // Shares the four-page pager with the time tab; only the URLs chosen in
        // updateFragmentTitles differ.
        activity.setupViewPager(timeAdapter)
        updateFragmentTitles()
        SensorsTracker.instance.trackGiftRankTabView()
    }

    //选择大神榜
    fun selectGreatGodTab() {
        if (tabType == 3)
            return
        tabType = 3
        activity.setupViewPager(greatGodAdapter)
        updateFragmentTitles()
    }

    fun setupTabs() {
        withUserId { uid ->
            pagerPosition = uid
            // Goes through the nullable view, so the pager is set up only while the presenter
            // still holds its view.
            view?.setupViewPager(timeAdapter)
        }
        SensorsTracker.instance.trackGiftRankTabClick()
    }

    @SuppressLint("RestrictedApi")
    fun updateFragmentTitles() {
        if (pagerPosition == 0)
            return
        view?.let { activity ->
            activity.supportFragmentManager?.let { manager ->
                manager.fragments.forEachIndexed { index, fragment ->
                    LogUtil.logInfo("fragment.name->" + fragment.javaClass.name)
                    if (fragment is BillboardFragment) {
                        // Example: with tabType 2, the fragment at index 1 gets liveRankUrl + "4";
                        // with tabType 3, index 1 gets playerRankUrl unchanged; any unmatched
                        // index or type gets an empty string.
                        val url = when (tabType) {
                            1 -> when (index) {
                                0 -> WebUrls.instance.liveRankUrl + "9"
                                1 -> WebUrls.instance.liveRankUrl + "1"
                                2 -> WebUrls.instance.liveRankUrl + "2"
                                3 -> WebUrls.instance.liveRankUrl + "3"
                                else -> ""
                            }
                            2 -> when (index) {
                                0 -> WebUrls.instance.liveRankUrl + "10"
                                1 -> WebUrls.instance.liveRankUrl + "4"
                                2 -> WebUrls.instance.liveRankUrl + "5"
                                3 -> WebUrls.instance.liveRankUrl + "6"
                                else -> ""
                            }
                            3 -> when (index) {
                                0 -> WebUrls.instance.playroomRankUrl + "0"
                                1 -> WebUrls.instance.playerRankUrl
                                else -> ""
                            }
                            else -> ""
                        }
                        (fragment as BillboardFragment).loadUrl(url)
                    }
                }
            }
        }
    }

    /**
     * Fetches the full LiveInfo for liveId, then builds a launcher carrying the room, the source
     * (empty when null) and the list position.
     */
    fun enterLive(liveId: String, source: String?, position: Int) {
        ApiRepository.shared
                .fetchLiveInfo(liveId)
                .subscribe(object : ToastErrorObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) {
                        // Kept in disposables with the presenter's other subscriptions.
                        disposables.add(d)
                    }

                    override fun onNext(info: LiveInfo) {
                        val launcher = LiveLauncher.instance
                                .withLiveInfo(info)
                                .setSource(source.orEmpty())
                                .setListPosition(position)
                        // The launch is skipped if the view is gone by the time the response
                        // arrives.
                        view?.let {
                            launcher.startIfAllowed(it)
                        }
                    }
                })
    }
}
