/*
 * Backs LiveFocusActivity's paged list of live rooms. initView attaches the LiveListAdapter and
 * loads the first page. loadLives fetches a page from nextCursor, and handleLiveList either
 * replaces the list on refresh or appends only rooms not seen before, tracked by liveId in
 * liveMap. Tapping a room calls enterLive, which fetches its LiveInfo and starts it through
 * LiveLauncher.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import app.network2.NetworkManager
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import live.adapter.LiveListAdapter
import me.zennerel.live.R
import me.zennerel.live.activity.LiveFocusActivity
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.live.LiveList
import me.zennerel.model.exception.PwError

class LiveFocusPresenter(activity: LiveFocusActivity) : BasePresenter<LiveFocusActivity>(activity) {
    /** 页面类型 */
    private var filterType: Int = 0
    /**
     * Holds every liveId added since the last refresh and is used to drop repeats from later
     * pages; it is cleared on each refresh.
     */
    private val liveMap: MutableMap<String?, LiveInfoBrief> = mutableMapOf()

    /**
     * Cursor for the next page: reset to 0 on refresh and replaced by LiveList.end after every
     * successful response.
     */
    private var nextCursor: Int = 0
    /** 房间列表的适配器 */
    private val liveAdapter = LiveListAdapter(activity) { liveId, position ->
        enterLive(liveId, position)
    }

    val adapter: LiveListAdapter
        get() = liveAdapter

    fun initView() {
        view?.setUpAdapter(liveAdapter)
        view?.startRefresh()
        loadLives(true)
    }

    /**
     * Runs after liveAdapter is created, since property initializers and init blocks run in
     * declaration order; filterType gets the value passed by withUserId.
     */
    init {
        /** 获取页面类型 */
        withUserId {
            filterType = it
        }
    }

    fun loadLives(onRefresh: Boolean) {
        // When offline, the spinner stops and the error view shows only on a refresh with an empty
        // list, so a failed load-more keeps the current rows.
        if (!NetworkManager.isNetworkConnected(view)) {
            view?.stopRefresh()
            if (onRefresh && liveAdapter.itemCount == 0) {
                view?.showNetworkError()
            }
            return
        }
        if (onRefresh) nextCursor = 0

        ApiRepository.shared
                .fetchLiveListByIndex(nextCursor)
                .subscribe(object : ApiErrorObserver<LiveList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(liveList: LiveList) {
                        view?.stopRefresh()
                        handleLiveList(onRefresh, liveList)
                    }

                    override fun onApiError(e: PwError) {
                        view?.stopRefresh()
                        if (onRefresh && liveAdapter.itemCount == 0) {
                            view?.showNetworkError()
                        }
                    }
                })
    }

    private fun handleLiveList(onRefresh: Boolean, liveList: LiveList) {
        val lives = liveList.lives
        // Cursor and hasMore are taken from every response, even a load-more page that brings no
        // rooms.
        nextCursor = liveList.end
        liveAdapter.loadMore = liveList.hasMore
        if (onRefresh) {
            liveAdapter.clearLives()
            liveMap.clear()
            // An empty or null refresh result shows the empty state after the old rows have been
            // cleared.
            if (lives.isNullOrEmpty()) {
                view?.showEmpty()
            } else {
                view?.hideEmpty()
                // On refresh the page is added as it arrives; liveMap only records the ids.
                lives.forEach {
                    liveMap[it.liveId] = it
                }
                liveAdapter.addLives(lives)
            }
        } else if (!lives.isNullOrEmpty()) {
            val newLiveList: MutableList<LiveInfoBrief> = ArrayList()
            for (live in lives) {
                // Example: liveMap holds A and B, and the page brings B and C, so only C is
                // appended and recorded.
                if (!liveMap.containsKey(live.liveId)) {
                    liveMap[live.liveId] = live
                    newLiveList.add(live)
                }
            }
            liveAdapter.addLives(newLiveList)
        }
    }

    fun enterLive(liveId: String?, position: Int) {
        // Null or empty ids are ignored and no request is made.
        if (liveId.isNullOrEmpty())
            return
        ApiRepository
                .shared
                .fetchLiveInfo(liveId)
                .subscribe(object : ToastErrorObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Replaces ToastErrorObserver's defaultErrorMessage with the live_enter_fail
                    // string; stringOrDefault covers a missing view.
                    override val defaultErrorMessage: String
                get() = view?.getString(R.string.live_enter_fail).stringOrDefault()

                    override fun onNext(info: LiveInfo) {
                        val launcher = LiveLauncher.instance
                                .withLiveInfo(info)
                                .setSource("inner_space")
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
