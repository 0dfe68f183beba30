/*
 * Drives the guest list dialog of a live session: setUp reads the live id from the bundle and
 * starts the dialog's refresh, loadGuests pages guests from the API using a shared cursor, and
 * inviteGuest invites one guest. The dialog is reached only through a soft reference, so every
 * callback fetches it again and quietly does nothing if it has been cleared. liveId must be set
 * before loadGuests or inviteGuest runs, or the !! throws; setUp sets it from the bundle. Each
 * subscription is handed to addDisposable.
 */
package app.live.presenter

import android.os.Bundle
import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.network2.NetworkUtils
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.SoftReference
import live.dialog.LiveGuestListDialog
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveGuestList
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LiveGuestPresenter(liveGuestListDialog: LiveGuestListDialog) : BasePresenter<LiveActivity>(liveGuestListDialog.activity as LiveActivity) {

    var liveId: String? = null
    /**
     * Paging position for the next fetch: reset to 0 on a fresh load and replaced by the server's
     * end value after each successful page.
     */
    var cursor: Int = 0
    /**
     * The dialog is held through a SoftReference, so get() may return null once it has been
     * cleared.
     */
    private val fragmentRef = SoftReference(liveGuestListDialog)
    private fun getFragment(): LiveGuestListDialog? = fragmentRef.get()

    /**
     * 初始化数据
     */
    fun setUp(bundle: Bundle?) {
        bundle?.run {
            liveId = getString("liveId")
        }
        getFragment()?.startRefreshing()
    }

    /**
     * 加载嘉宾列表
     */
    fun loadGuests(reset: Boolean) {
        val fragment = getFragment()
        // The offline check runs only while the dialog is still reachable; if it has been cleared,
        // the request is sent anyway.
        if (fragment != null && !NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.stopRefreshing()
            view?.showToastResource(me.zennerel.live.R.string.network_disabled)
            return
        }
        if (reset) {
            cursor = 0
        }
        // The cursor is read when the request is built, so a reset with cursor 20 sends 0.
        ApiRepository.shared.fetchGuestList(liveId!!, cursor).subscribe(object : ToastErrorObserver<LiveGuestList>() {

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(result: LiveGuestList) {
                // For example, a page ending at 20 makes the next non-reset call request from 20.
                cursor = result.end
                getFragment()?.setHasMore(result.hasMore)
                //重新加载
                if (reset) {
                    // A reset replaces the shown list, while a later page is appended; a null
                    // guest list becomes empty in both cases.
                    getFragment()?.showGuests(result.guests.orEmpty())
                } else {
                    getFragment()?.appendGuests(result.guests.orEmpty())
                }
                getFragment()?.setLoadingState(result.hasTeam)
                getFragment()?.stopRefreshing()
            }

            override fun onApiError(error: PwError) {
                // Only a failed reset stops the spinner and refreshes the empty state; a failed
                // append leaves the dialog as it is.
                if (reset) {
                    getFragment()?.stopRefreshing()
                    getFragment()?.updateEmptyState()
                }
            }

        })
    }

    /**
     * 邀请嘉宾
     */
    fun inviteGuest(liveGuest: LiveGuest, position: Int) {
        ApiRepository.shared.inviteLiveGuest(liveId!!, liveGuest.userId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(data: JSONObject) {
                // The row is removed by the position captured when the invite was sent.
                getFragment()?.removeGuestAt(position)
            }

            override fun onApiError(error: PwError) {
                // Only error code 40005 redraws the row; other API errors leave it untouched.
                if (error.code == 40005) {
                    getFragment()?.notifyGuestChanged(position)
                }
            }
        })
    }

}
