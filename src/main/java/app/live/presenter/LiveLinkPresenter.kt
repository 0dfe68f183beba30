/*
 * Backs a dialog that lists requests to link into a live session. setUp stores the session id and
 * starts the dialog's refresh. loadLinkList fetches a page from the stored cursor and replaces or
 * appends the dialog's rows, and removeGuest accepts one request and drops its row. Both network
 * methods need setUp to have stored a liveId first.
 */
package app.live.presenter

import android.os.Bundle
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import live.dialog.RequestLinkDialog
import app.network2.NetworkUtils
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveRequestLinkList
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LiveLinkPresenter(private val fragment: RequestLinkDialog) : BasePresenter<LiveActivity>(fragment.activity as LiveActivity) {
    /**
     * Set only by setUp from the "liveId" argument; both request methods throw
     * UninitializedPropertyAccessException while it is null.
     */
    private var liveId: String? = null
    /**
     * Paging cursor sent with each fetch. It is reset to 0 on refresh, then replaced by the end
     * value of each successful response, so the next non-refresh call continues from there.
     */
    private var end = 0

    fun getFragment(): RequestLinkDialog {
        return fragment
    }

    fun setUp(args: Bundle?) {
        if (args != null) {
            this.liveId = args.getString("liveId")
        }
        fragment.startRefresh()
    }

    fun loadLinkList(refresh: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.stopRefresh()
            view?.showToastResource(R.string.network_disabled)
            return
        }
        if (refresh) {
            end = 0
        }
        val liveId = liveId ?: throw UninitializedPropertyAccessException("lateinit property liveId has not been initialized")
        ApiRepository.shared.fetchLinkRequests(end, liveId).subscribe(object : ToastErrorObserver<LiveRequestLinkList>() {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                addDisposable(d)
            }

            override fun onNext(data: LiveRequestLinkList) {
                end = data.end
                fragment.setHasMore(data.hasMore)
                // A refresh replaces the whole list while a follow-up page is appended; a missing
                // list becomes an empty one either way.
                when {
                    refresh -> fragment.updateGuests(data.linkList.orEmpty())
                    else -> fragment.addGuests(data.linkList.orEmpty())
                }
                fragment.setLoadEnabled(data.hasTeam)
                fragment.stopRefresh()
            }

            // Only a failed refresh stops the indicator and shows the empty state here; a failed
            // follow-up page leaves the rows and the cursor as they were.
            override fun onApiError(error: PwError) {
                if (refresh) {
                    fragment.stopRefresh()
                    fragment.updateEmptyState()
                }
            }
        })
    }

    /**
     * Sends acceptLinkRequest for the guest, then drops the row at position, so position must
     * still match the dialog's list when the response arrives.
     */
    fun removeGuest(guest: LiveGuest, position: Int) {
        val liveId = liveId ?: throw UninitializedPropertyAccessException("lateinit property liveId has not been initialized")
        ApiRepository.shared.acceptLinkRequest(liveId, guest.userId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                addDisposable(d)
            }

            override fun onNext(data: JSONObject) {
                fragment.removeGuest(position)
                val liveActivity = fragment.activity as? LiveActivity
                // The removed guest is the current user: update the team state of the live screen
                if (liveActivity != null && guest.userId == UserSession.getCurrentUserId()) {
                    liveActivity.presenter?.refreshTeamState()
                }
            }

            override fun onApiError(error: PwError) {
                // Error code 40005 removes the row just like success, but without the team-state
                // refresh.
                if (error.code == 40005) {
                    fragment.removeGuest(position)
                }
            }
        })
    }
}
