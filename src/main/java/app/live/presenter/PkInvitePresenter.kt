/*
 * Drives the PK invite dialog: it loads a paged recommendation list, runs a friend search and
 * sends PK invites. setupPkList must run first, because it creates the adapter and stores the PK
 * type; until then every adapter?. call does nothing. Recommendation paging keeps its position in
 * nextCursor and endIndex, which each response overwrites. Invites sent from the list update an
 * adapter row, while invites sent from search update the dialog's search view.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.feed.launch.DetailLauncher
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.live.util.LiveLinkType
import app.rx.RxTransformers
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import live.adapter.PkFriendAdapter
import live.dialog.PkSearchDialog
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LivePKRecommendList
import me.zennerel.model.data.live.LivePKSearchResult
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class PkInvitePresenter(val fragment: PkSearchDialog) : BasePresenter<PkSearchDialog>(fragment) {

    /**
     * Paging cursor returned by the last response; it is sent only on load-more requests.
     */
    private var nextCursor: Long = 0
    /**
     * End index from the last response, sent as the start of the next page.
     */
    private var endIndex: Int = 0
    private var adapter: PkFriendAdapter? = null
    /**
     * Link type sent with every invite; setupPkList overwrites it, and it defaults to PK.
     */
    private var pkType = LiveLinkType.PK.value

    fun setupPkList(type: Int) {
        pkType = type
        // The first callback opens a profile from the value the adapter passes; the second sends a
        // list invite, so isFromSearch is false.
        adapter = PkFriendAdapter({
            openSearchPage(it)
        }, { invitedId, roomId, position ->
            invitePk(invitedId, roomId, position, false)
        })
        fragment.setupView(adapter!!)
        fragment.showRefreshing()
    }

    fun openSearchPage(position: Int) {
        // Nothing is launched once the dialog has lost its view or activity.
        view?.activity?.let {
            DetailLauncher.fromActivity(it).apply {
                setTuid(position)
                setFrom("live_pk_search")
                setGreetingSource("PK搜索")
                launchActivity()
            }
        }
    }

    fun loadRecommend(refresh: Boolean) {
        // A refresh resets both cursors, so the request carries endIndex 0 and a null cursor;
        // load-more sends the stored values.
        if (refresh) {
            nextCursor = 0
            endIndex = 0
        }
        ApiRepository.instance
                .fetchPkRecommend(endIndex, if (refresh) null else nextCursor)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<LivePKRecommendList>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(liveInviteFriendsModel: LivePKRecommendList) {
                        handleRecommendList(refresh, liveInviteFriendsModel)
                    }

                    // On failure, a refresh empties the list. Load-more keeps the rows already
                    // shown. Either way further paging stops and the empty tip appears.
                    override fun onApiError(e: PwError) {
                        fragment.hideRefreshing()
                        if (refresh) {
                            adapter?.clearItems()
                        }
                        adapter?.setLoadMoreEnabled(false)
                        adapter?.notifyDataSetChanged()
                        fragment.showEmptyTips()
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun handleRecommendList(refresh: Boolean, recommendList: LivePKRecommendList) {
        // Cursors are saved before the list is checked, so the next load-more continues from this
        // response even when it is empty.
        endIndex = recommendList.end
        nextCursor = recommendList.next
        fragment.hideRefreshing()
        if (refresh) {
            adapter?.clearItems()
        }
        // A null or empty page stops paging and shows the empty tip. On a load-more, earlier rows
        // stay in the list.
        if (recommendList.recommend == null || recommendList.recommend.isNullOrEmpty()) {
            adapter?.setLoadMoreEnabled(false)
            adapter?.notifyDataSetChanged()
            fragment.showEmptyTips()
        } else {
            fragment.hideEmptyTips()
            showRecommendList(recommendList, recommendList.hasMore)
        }
    }

    fun showRecommendList(recommendList: LivePKRecommendList, hasMore: Boolean) {
        adapter?.appendItems(recommendList.recommend)
        adapter?.setLoadMoreEnabled(hasMore)
        // When the server reports no more pages, the last row is redrawn after load-more is turned
        // off.
        if (!hasMore) {
            adapter?.refreshLastItem()
        }
    }

    fun searchFriends(content: String) {
        ApiRepository.instance
                .searchPk(content)
                .subscribe(object : ToastErrorObserver<LivePKSearchResult>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(model: LivePKSearchResult) {
                        fragment.setSearchFriend(model.user)
                    }

                    // The search-failure string from resources serves as the observer's default
                    // error text, passed through stringOrDefault so a detached view still yields a
                    // String.
                    override val defaultErrorMessage: String
                        get() = stringOrDefault(view?.getString(R.string.live_failed_search_friends))

                    // Left empty, so nothing beyond what the base observer does happens on an API
                    // error.
                    override fun onApiError(e: PwError) {
                    }
                })
    }

    fun invitePk(invitedId: Int, roomId: String, position: Int, isFromSearch: Boolean) {
        ApiRepository.instance.sendTeamInvite(invitedId, pkType)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(data: JSONObject) {
                        // The search view shows the invited state; a list invite marks only its
                        // row by position.
                        if (isFromSearch) {
                            view?.showInvited()
                        } else {
                            adapter?.markInvited(position)
                        }
                        (view?.activity as? LiveActivity)?.showPkInvite(roomId, pkType)
                        view?.setStatus(R.string.live_pk_invite_success)
                    }

                    override fun onApiError(e: PwError) {
                        // On failure the search button is reset or the list row redrawn.
                        if (isFromSearch) {
                            view?.resetInviteButton()
                        } else {
                            adapter?.refreshItem(position)
                        }
                    }
                })
    }
}
