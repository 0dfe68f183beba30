/*
 * Drives a paged list of followed contacts. init attaches the adapter and loads the first page.
 * loadFollowees requests a page from cursor with limit and passes the result to applyResult, which
 * moves cursor forward, stores total, and either replaces or appends rows. Unfollowing starts with
 * a confirmation dialog in showCancelDialog and then runs removeContact, which drops the row,
 * decrements total and posts a RelationshipEvent on the event bus. Each network subscription is
 * added to the presenter's disposables.
 */
package app.relationship.list

import app.cache.base.BasePresenter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.rx.EventBus
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.feed.launch.DetailLauncher
import app.network2.NetworkUtils
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.user.Contact
import me.zennerel.model.data.user.FolloweeList
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R

class LikeListPresenter(fragment: FavoriteListFragment) : BasePresenter<FavoriteListFragment>(fragment) {

  /**
   * Page size passed to fetchFollowees. It stays 0 until setLimit is called, and setLimit only
   * stores it and shows the refresh indicator without fetching.
   */
  private var limit: Int = 0

  private val adapter = ContactListAdapter(this)
  /**
   * Offset for the next request. It is reset to 0 on refresh and replaced by the server's end
   * value after each result, so a page ending at 20 makes the next load-more start at 20.
   */
  private var cursor = 0
  /**
   * Total count from the server. It is also decremented locally on each successful unfollow, so
   * the displayed count changes without a refetch.
   */
  var total: Int = 0

  fun init() {
    view?.setUpView(adapter)
    view?.startRefreshing()
    loadFollowees(true)
  }

  fun loadFollowees(refresh: Boolean) {
    view?.let {
      // The offline check returns before cursor is touched, so a later load-more retries from the
      // same position. The network error screen appears only when a refresh finds the list empty.
      if (!NetworkUtils.isNetworkAvailable(it.context)) {
        it.stopRefreshing()
        if (refresh && adapter.isItemsEmpty()) {
          it.showNetworkError()
        }
        return
      }
    }
    if (refresh) {
      cursor = 0
    }
    ApiRepository.shared.fetchFollowees(cursor, limit)
        .subscribe(object : ApiErrorObserver<FolloweeList>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          override fun onNext(value: FolloweeList) {
            applyResult(value, refresh)
          }

          // Only a failed refresh updates the view here; a failed load-more changes nothing in
          // this handler.
          override fun onApiError(error: PwError) {
            if (refresh) {
              view?.stopRefreshing()
              if (adapter.isItemsEmpty()) {
                view?.showNetworkError()
              }
            }
          }
        })
  }

  fun setLimit(limit: Int) {
    this.limit = limit
    view?.startRefreshing()
  }

  private fun applyResult(list: FolloweeList, refresh: Boolean) {
    total = list.total
    cursor = list.end
    // hasMore decides whether the adapter offers further loading, so the last page turns load-more
    // off.
    adapter.setLoadMoreEnabled(list.hasMore)
    // A refresh replaces all rows and toggles the empty state; a load-more only appends, which
    // cannot empty the list.
    if (refresh) {
      adapter.replaceItems(list.followees)
      if (adapter.isItemsEmpty()) {
        view?.showEmpty()
      } else {
        view?.hideEmpty()
      }
    } else {
      adapter.appendItems(list.followees)
    }
    view?.stopRefreshing()
    view?.updateCount()
  }

  fun showCancelDialog(likeItemModel: Contact) {
    // With no attached activity, no dialog is built.
    val act = view?.activity ?: return

    val dialog = dialogBuilder(act)
        .setMessage(act.getString(R.string.user_fan_cancel))
        .setNegativeButton(act.getString(R.string.cancel), null)
        .setPositiveButton(act.getString(R.string.confirm)) { _, _ ->
          removeContact(likeItemModel)
        }
        .create()
    dialog.disableAssistAndAutoFill()
    dialog.show()
  }

  fun trackListClick(tuid: Int, position: Int) {
    view?.let {
      val launcher = DetailLauncher.fromFragment(it)
      launcher.setOrigin("FavoriteListActivity")
      launcher.setPosition(position)
      launcher.setTuid(tuid)
      launcher.setFrom("like_list")
      launcher.setGreetingSource("喜欢列表")
      launcher.setResultCode(DetailLauncher.getRequestCodeOne())
      launcher.launchFragment()
    }
  }

  private fun removeContact(contact: Contact) {
    view?.let {
      // When offline, the unfollow request is not sent and the view shows the remove status text
      // instead.
      if (!NetworkUtils.isNetworkAvailable(it.context)) {
        it.setStatus(R.string.user_fan_remove)
        return
      }
    }
    ApiRepository.shared.unfollowUser(contact.userId)
        .subscribe(object : ToastErrorObserver<RelationshipResult>() {

          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          override fun onNext(result: RelationshipResult) {
            // The row is removed locally rather than reloaded, so cursor stays unchanged while
            // total drops by one to match.
            adapter.removeItem(contact)
            total--
            view?.updateCount()
            if (adapter.isItemsEmpty()) {
              view?.showEmpty()
            }
            val relationship = result.relationship
            // The event carries the current user, the unfollowed user and the relationship
            // returned by the server, for any subscriber on the bus.
            val event = RelationshipEvent()
            event.userId = UserSession.currentUserId
            event.friendId = contact.userId
            event.relationship = relationship
            EventBus.instance().post(event)
          }

          // Fallback toast text. stringOrDefault covers a detached view, where the safe call
          // yields null.
          override val defaultErrorMessage: String get() =
              view?.getString(R.string.user_fan_remove).stringOrDefault()
        })
  }

  companion object
}
