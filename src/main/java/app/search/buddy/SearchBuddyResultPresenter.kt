/*
 * Runs a paged relationship search and fills the shared adapter. init reads the type and query
 * from the intent and starts a refresh. search picks one of three request methods by type. Each
 * one calls the same endpoint with a different scope in q and subscribes on the scheduler
 * transformer. Results go through showResults, which clears or appends, toggles the empty view and
 * stores the server's end value as the next start offset. Row taps open a detail screen tagged by
 * type.
 */
package app.search.buddy

import app.cache.base.BasePresenter
import app.feed.launch.DetailLauncher
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiManager
import app.match.type.SensorsTracker
import app.network2.NetworkManager
import app.rx.RxTransformers
import app.ui.util.intOrDefault
import app.user.search.SearchBuddyAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.model.data.search.SearchScope
import me.zennerel.model.data.search.SearchUserModel
import me.zennerel.model.exception.PwError
import me.zennerel.user.search.activity.SearchBuddyResultActivity

class SearchBuddyResultPresenter(activity: SearchBuddyResultActivity) :
    BasePresenter<SearchBuddyResultActivity>(activity) {

    private var searchType: Int = 0

    var adapter: SearchBuddyAdapter? = null

    /**
     * Paging cursor sent as start. A refresh resets it to 0, and each non-empty successful page
     * replaces it with the server's end value.
     */
    private var offset: Int = 0

    var mSearchContent: String = ""

    fun init() {
        searchType = view!!.intent.getIntExtra("search_type", 0)
        mSearchContent = view!!.intent.getStringExtra("search_content") ?: ""
        adapter = SearchBuddyAdapter(view!!, searchType) { uid, position ->
            reportSearchEvent(uid, position)
        }
        view?.setUpView(adapter)
        search(mSearchContent, true)
    }

    fun search(searchContent: String, refresh: Boolean) {
        // Shows the empty view only for an offline refresh with nothing yet shown. If rows are
        // already listed, the request is still sent.
        if (!NetworkManager.isNetworkConnected(view) && refresh && (adapter?.itemCount ?: 0) == 0) {
            view?.showEmptyView()
            return
        }
        if (refresh) {
            offset = 0
        }
        // Only start and key are set here. Each scope method adds q before sending.
        val params = HashMap<String, Any>()
        params["start"] = offset
        params["key"] = searchContent
        mSearchContent = searchContent
        // Any other searchType sends no request and leaves the list as it is.
        when (searchType) {
            0 -> searchFriends(params, refresh)
            1 -> searchFollowees(params, refresh)
            2 -> searchFollowers(params, refresh)
        }
    }

    private fun searchFriends(params: HashMap<String, Any>, refresh: Boolean) {
        params["q"] = SearchScope.FRIENDS.value
        ApiManager.apiService.searchHotLabels(params).compose(
            RxTransformers.getSchedulerTransformer()
        ).subscribe(object : ToastErrorObserver<SearchRelationshipResult>() {
            // Each subscription goes into disposables held by the base presenter, so it can be
            // released with the presenter.
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            // Tracking runs even when the friend block is null; it then reports no results.
            override fun onNext(values: SearchRelationshipResult) {
                values.friend?.let {
                    showResults(it.friends, it.hasMore, it.end, refresh)
                }
                SensorsTracker.trackSearch(
                    params["key"], values.friend?.friends?.size.intOrDefault() > 0, "friend"
                )
            }

            // A failed refresh shows the empty view. A failed load-more changes nothing here.
            override fun onApiError(error: PwError) {
                if (refresh) {
                    view?.showEmptyView()
                }
            }
        })
    }

    private fun searchFollowees(params: HashMap<String, Any>, refresh: Boolean) {
        params["q"] = SearchScope.FOLLOWEE.value
        ApiManager.apiService.searchHotLabels(params).compose(
            RxTransformers.getSchedulerTransformer()
        ).subscribe(object : ToastErrorObserver<SearchRelationshipResult>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(values: SearchRelationshipResult) {
                // Unlike the other two scopes, tracking here happens only when the followee block
                // is present.
                values.followee?.let {
                    showResults(it.followees, it.hasMore, it.end, refresh)
                    SensorsTracker.trackSearch(
                        params["key"], it.followees?.size.intOrDefault() > 0, "like"
                    )
                }
            }

            override fun onApiError(error: PwError) {
                if (refresh) {
                    view?.showEmptyView()
                }
            }
        })
    }

    private fun searchFollowers(params: HashMap<String, Any>, refresh: Boolean) {
        params["q"] = SearchScope.FOLLOWER.value
        ApiManager.apiService.searchHotLabels(params).compose(
            RxTransformers.getSchedulerTransformer()
        ).subscribe(object : ToastErrorObserver<SearchRelationshipResult>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(values: SearchRelationshipResult) {
                values.follower?.let {
                    showResults(it.followers, it.hasMore, it.end, refresh)
                }
                SensorsTracker.trackSearch(
                    params["key"], values.follower?.followers?.size.intOrDefault() > 0, "liked"
                )
            }

            override fun onApiError(error: PwError) {
                if (refresh) {
                    view?.showEmptyView()
                }
            }
        })
    }

    /**
     * The offset parameter shadows the field, so the field is written through this.offset.
     */
    private fun showResults(
        buddies: List<SearchUserModel>?,
        hasMore: Boolean,
        offset: Int,
        refresh: Boolean
    ) {
        adapter?.let {
            if (refresh) {
                it.clear()
                it.searchContent = mSearchContent
            }
            // An empty refresh returns before the offset is stored, so the cursor stays at 0.
            // Example: a refresh that returns 20 rows with end = 20 sets offset to 20, and the
            // next search(refresh = false) sends start = 20.
            if (refresh && (buddies?.size ?: 0) == 0) {
                view?.showEmptyView()
                return
            } else {
                view?.hideEmptyView()
            }
            this.offset = offset
            it.setBuddies(buddies)
            it.hasMore = hasMore
            // When no more pages exist, the last row is rebound so it can reflect hasMore = false.
            if (hasMore.not()){
                it.notifyItemChanged(it.itemCount - 1)
            }
        }
    }

    fun reportSearchEvent(uid: Int, position: Int) {
        view?.let {
            val from = when (searchType) {
                0 -> "contact_request"
                1 -> "like_list"
                2 -> "liked_list"
                else -> ""
            }
            val launcher = DetailLauncher.from(it)
            launcher.setTuid(uid)
            launcher.setGreetingSource("\u641c\u7d22")
            launcher.setFrom(from)
            launcher.setPosition(position)
            launcher.launchActivity()
        }
    }
}
