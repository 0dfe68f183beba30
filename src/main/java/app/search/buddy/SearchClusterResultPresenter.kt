/*
 * Drives a paged chat-room search screen. initialize reads the "search_content" intent extra,
 * builds the adapter with a click callback that opens a chat room, hands the adapter to the view
 * and runs the first search. search sends the text, the scope and a start offset to
 * searchHotLabels, and its observer passes the chat-room part of the reply to showResult.
 * showResult fills the adapter and stores the next offset, which search and showResult share
 * across pages.
 */
package app.search.buddy

import android.content.Intent
import app.ui.util.intOrDefault
import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.http.repository.coroutines.ApiManager
import app.http.observer.ToastErrorObserver
import app.rx.RxTransformers
import app.match.type.SensorsTracker
import app.network2.NetworkUtils
import app.user.search.SearchClusterAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.search.SearchChatRoomResult
import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.model.data.search.SearchScope
import me.zennerel.model.exception.PwError
import me.zennerel.user.search.activity.SearchClusterResultActivity

class SearchClusterResultPresenter(activity: SearchClusterResultActivity) : BasePresenter<SearchClusterResultActivity>(activity) {
    var mSearchContent = ""
    var adapter: SearchClusterAdapter? = null
    /**
     * Start index for the next request. A refresh resets it to 0, and each page that is shown sets
     * it to that page's end, so a page ending at 20 makes the next load-more request use start=20.
     */
    private var offset: Int = 0

    fun initialize() {
        val activity = view ?: throw NullPointerException()
        mSearchContent = activity.intent.getStringExtra("search_content") ?: ""
        adapter = SearchClusterAdapter((view ?: throw NullPointerException()), { openChatRoom(it) })
        view?.setUpView(adapter)
        search(mSearchContent, true)
    }

    fun search(searchContent: String, refresh: Boolean) {
        val activity = view ?: return
        // Offline refresh with an empty list: show the empty view instead of querying
        if (!NetworkUtils.isNetworkAvailable(activity) && refresh && adapter?.itemCount == 0) {
            view?.showEmptyView()
            return
        }

        // A load-more request keeps the offset left by the previous page.
        offset = if (refresh) 0 else offset
        val params = hashMapOf<String, Any>()
        params["start"] = offset
        params["key"] = searchContent
        params["q"] = SearchScope.CHATROOM.value

        mSearchContent = searchContent
        ApiManager.instance.apiService.searchHotLabels(params).compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<SearchRelationshipResult>() {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is added to compositeDisposable along with the
                        // presenter's other subscriptions.
                        compositeDisposable.add(d)
                    }

                    override fun onNext(values: SearchRelationshipResult) {
                        // A reply without a chatroom section changes nothing on screen.
                        val chatRoomResult = values.chatroom ?: return
                        showResult(chatRoomResult, refresh, searchContent)
                        SensorsTracker.instance.trackSearch(searchContent, chatRoomResult.chatrooms?.size.intOrDefault() > 0, "group")
                    }

                    override fun onApiError(error: PwError) {
                        // A failed load-more leaves the current list and empty-view state as they
                        // were.
                        if (refresh) {
                            view?.showEmptyView()
                        }
                    }
                })
    }

    private fun showResult(result: SearchChatRoomResult, refresh: Boolean, searchText: String) {
        adapter?.run {
            if (refresh) {
                // Old items are cleared before the emptiness check, so an empty refresh leaves an
                // empty adapter behind the empty view.
                clear()
                this.searchContent = searchText
            }

            if (refresh && (result.chatrooms?.size ?: 0) == 0) {
                view?.showEmptyView()
                return
            }

            view?.hideEmptyView()
            offset = result.end
            setClusters(result.chatrooms)
            this.hasMore = result.hasMore
            // Once hasMore is false, the last item is redrawn so it can reflect the new hasMore
            // value.
            if (!result.hasMore) notifyItemChanged(itemCount - 1)
        }
    }

    private fun openChatRoom(chatRoomInfo: ChatRoomInfo) {
        val activity = view ?: return
        ServiceRegistry.imService?.openChatFromContext(activity, chatRoomInfo, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
