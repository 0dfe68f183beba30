/*
 * Loads the current user's like list from the API in pages into a UserLikeGroupAdapter and
 * switches the activity between its refreshing, content and empty-state views. loadData builds the
 * request from paging state, and handleResult updates that state from each response. A refresh
 * resets the paging state at once but clears the adapter only when the response or error arrives.
 * Each subscription is added to compositeDisposable. refreshUi attaches the adapter and shows
 * refreshing.
 */
package app.label.edit2

import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiManager
import app.rx.RxTransformers
import app.avatar.adapter.UserLikeGroupAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.user.UserLikeList
import me.zennerel.model.exception.PwError
import me.zennerel.user.userinfo.activity.UserLikeListActivity

class LikeListPresenter(activity: UserLikeListActivity): BasePresenter<UserLikeListActivity>(activity) {

    /**
     * Paging position from the last successful response. Both fields go back to 0 on refresh.
     */
    private var nextCursor = 0L
    private var endIndex = 0
    private var adapter = UserLikeGroupAdapter()


    fun refreshUi() {
        view?.setupView(adapter)
        view?.showRefreshing()
    }

    fun loadData(refresh: Boolean) {
        if (refresh) {
            nextCursor = 0
            endIndex = 0
        }
        // A refresh leaves out "next", so the first page is requested with only start=0. Later
        // pages send both stored values. For example, after a response with next=42 and end=20, a
        // load-more sends next=42 and start=20.
        val map = hashMapOf<String, Any>()
        if (!refresh) {
            map["next"] = nextCursor
        }
        map["start"] = endIndex
        ApiManager.instance.apiService
            .getUserLikeListAsync(UserSession.getCurrentUserId(), map)
            .compose(RxTransformers.getSchedulerTransformer())
            .subscribe(object : ApiErrorObserver<UserLikeList>() {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(likeModel: UserLikeList) {
                    handleResult(refresh, likeModel)
                }

                override fun onApiError(error: PwError) {
                    view?.hideRefreshing()
                    if (refresh) {
                        adapter.clearItems()
                    }
                    adapter.setLoadMoreEnabled(false)
                    adapter.notifyDataSetChanged()
                    // This passes true, while an empty successful response passes false.
                    view?.showEmptyState(true)
                }
            })
    }

    private fun handleResult(refresh: Boolean, list: UserLikeList) {
        // Paging state is stored before any view change, even when the page has no data.
        endIndex = list.end
        nextCursor = list.next
        view?.hideRefreshing()
        if (refresh) {
            adapter.clearItems()
        }
        // Null or empty data turns off load-more. On a non-refresh load, items already in the
        // adapter stay.
        if (list.data.isNullOrEmpty()) {
            adapter.setLoadMoreEnabled(false)
            adapter.notifyDataSetChanged()
            view?.showEmptyState(false)
        } else {
            view?.showContent()
            appendData(list, list.hasMore)
        }
    }

    private fun appendData(list: UserLikeList, hasMore: Boolean) {
        adapter.appendItems(list.data)
        adapter.setLoadMoreEnabled(hasMore)
        // When no pages remain, only the last row is redrawn after load-more is turned off.
        if (!hasMore) {
            adapter.notifyItemChanged(adapter.itemCount - 1)
        }
    }
}
