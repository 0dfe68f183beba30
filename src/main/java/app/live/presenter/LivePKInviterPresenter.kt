/*
 * Presents the list of pending PK inviters: it builds the adapter, whose item callback accepts
 * that inviter's PK invite, loads the list page by page, and reacts to each accept result.
 * setUpList has to run first, because the adapter is created there; before that, every adapter
 * call is skipped through safe calls. Paging state is inviterCursor, which is reset to zero on a
 * refresh and set to the server's end value after each success. List loads pass through the
 * scheduler transformer, but the accept request is subscribed without it.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkManager
import app.rx.RxTransformers
import io.reactivex.rxjava3.disposables.Disposable
import live.adapter.PkInviterAdapter
import live.dialog.PkInviterListFragment
import me.zennerel.model.data.live.LivePKInviter
import me.zennerel.model.data.live.LivePKInviterList
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LivePKInviterPresenter(fragment: PkInviterListFragment) : BasePresenter<PkInviterListFragment>(fragment) {

    /**
     * Stays null until setUpList runs, so a load before setup updates only the view.
     */
    private var inviterAdapter: PkInviterAdapter? = null
    private var inviterCursor: Int = 0

    fun setUpList() {
        inviterAdapter = PkInviterAdapter { inviter, position ->
            inviteUser(inviter, position)
        }
        // The adapter was assigned on the line above, so the !! cannot throw here.
        view?.setUpView(inviterAdapter!!)
        view?.startRefreshing()
    }

    /**
     * 加载受邀列表
     */
    fun loadInviters(reset: Boolean) {
        val fragment = view
        // Offline handling reports the problem through the fragment's status rather than a toast,
        // and ends the load early.
        if (fragment != null && !NetworkManager.isNetworkConnected(fragment.context)) {
            fragment.stopRefreshing()
            view?.setStatus(me.zennerel.live.R.string.network_disabled)
            return
        }
        if (reset) {
            inviterCursor = 0
        }
        ApiRepository.shared.fetchPkInviters(inviterCursor)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<LivePKInviterList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(data: LivePKInviterList) {
                        // Server end value becomes the next request's cursor, so paging continues
                        // from where this page stopped.
                        inviterCursor = data.end
                        inviterAdapter?.setLoadMoreEnabled(data.hasMore)
                        if (reset) {
                            inviterAdapter?.replaceItems(data.invited)
                            // Emptiness is checked after the items are replaced, so the empty view
                            // matches the fresh page.
                            if (inviterAdapter?.isItemsEmpty() == true) {
                                view?.showEmptyView()
                            } else {
                                view?.hideEmptyView()
                            }
                        } else {
                            // Appended pages never change the empty view.
                            inviterAdapter?.appendItems(data.invited)
                        }
                        view?.stopRefreshing()
                    }

                    override fun onApiError(error: PwError) {
                        if (reset) {
                            view?.stopRefreshing()
                            // On a failed refresh the old items are kept, and the empty view is
                            // shown only if the adapter already had no items.
                            if (inviterAdapter?.isItemsEmpty() == true) {
                                view?.showEmptyView()
                            }
                        }
                    }
                })
    }

    /**
     * Called from the adapter's item callback with the row position at the time of the tap.
     */
    private fun inviteUser(inviter: LivePKInviter, position: Int) {
        ApiRepository.shared.acceptPkInvite(inviter.pkId)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(data: JSONObject) {
                        // On success the whole parent dialog is closed.
                        view?.dismissParentDialog()
                    }

                    override fun onApiError(error: PwError) {
                        // Code 40002 marks the row as out of time; any other API error just
                        // rebinds the row.
                        if (error.code == 40002) {
                            inviterAdapter?.markOutOfTime(position)
                        } else {
                            inviterAdapter?.refreshItem(position)
                        }
                    }

                })
    }

}
