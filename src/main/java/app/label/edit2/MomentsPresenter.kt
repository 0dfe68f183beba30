/*
 * Runs one user's moments timeline inside a profile fragment. It pages moments from the server
 * with a cursor, keeps a pinned moment at the head of the list, and handles like, report, delete,
 * pin and unpin actions plus navigation to detail, web, image, topic, location and live screens.
 * The presenter builds a MomentsDetailAdapter, hands it to the fragment in refreshView, and
 * changes its items as pages, bus events and deletions arrive. Each network call registers its
 * disposable with the presenter, and the pin, unpin and report actions finish by calling
 * loadMoments(true), which resets the cursor and redraws the list.
 */
package app.label.edit2

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import app.cache.base.BasePresenter
import app.service.ServiceLocator
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.callstate.CallBusyGuard
import app.callstate.UserSession
import app.rx.EventBus
import app.live.launcher.LiveLauncher
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.SimpleObserver
import app.http.observer.ToastErrorObserver
import app.feed.launch.DetailLauncher
import app.match.type.SensorsTracker
import app.avatar.adapter.MomentsDetailAdapter
import app.label.edit.UserMomentsFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsAttitudeResult
import me.zennerel.model.data.moments.MomentsList
import me.zennerel.model.event.moments.CreateMomentEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import org.json.JSONObject

class MomentsPresenter(private val fragment: UserMomentsFragment, private val ownerId: Int, private val publicOnly: Boolean) : BasePresenter<BaseActivity>(fragment.activity as BaseActivity) {
    /**
     * Keeps openLiveRoom to one live-info request at a time; it is set on subscribe and cleared on
     * complete or API error.
     */
    private var loading = false
    private var position = 0
    private var loadingMore = false
    /**
     * Paging cursor and end marker taken from the last page; both are reset to 0 on refresh and
     * sent back with the next load-more request.
     */
    private var nextCursor = 0L
    private var endId = 0
    /**
     * True when the current list shows a pinned moment that this viewer can see; openMoment uses
     * it to ask for confirmation before pinning another moment.
     */
    private var topVisible = false
    /**
     * Pinned moment from the last refresh that showed one, kept so later pages can drop their copy
     * of it.
     */
    private var topMoment: Moment? = null
    private val entryType = 4
    private val attitudeDiss = 2
    private val attitudeLike = 1
    private val source = "personal_profile"
    /**
     * The value -1 means no attitude is selected; resetAttitude restores it.
     */
    private var attitude = -1
    //当前点击的位置
    private var selectedPosition = -1

    fun getPosition() = position
    fun isSelectedPosition() = attitude == selectedPosition
    fun getAttitudeDiss() = attitudeDiss
    fun getAttitudeLike() = attitudeLike
    fun getFragment() = fragment
    /**
     * True when the profile shown belongs to the logged-in user; the empty state is shown with
     * this flag.
     */
    fun isOwnProfile() = ownerId == UserSession.getCurrentUserId()

    private var adapter: MomentsDetailAdapter

    /**
     * The adapter is built from fragment.context!!, so the presenter has to be created while the
     * fragment has a context, or this throws.
     */
    init {
        adapter = MomentsDetailAdapter(fragment.context!!, this)
        subscribeCreateEvent()
    }

    /**
     * Hands the adapter to the fragment and shows the loading state; page results are later
     * rendered into this same adapter.
     */
    fun refreshView() {
        fragment.setupView(adapter)
        fragment.showLoading()
    }

    fun removeAt(position: Int) {
        adapter.removeItemAt(position)
    }

    private fun subscribeCreateEvent() {
        // Created-moment events are delivered on the main thread because prependMoment changes the
        // fragment and adapter.
        disposables.add(EventBus.getDefault().toObservable(CreateMomentEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
            prependMoment(it.moment)
        }))
    }

    fun openMoment(moment: Moment) {
        // A moment flagged as pinned is unpinned. Any other moment is pinned, behind a
        // confirmation dialog when a pinned moment is already visible.
        when {
            moment.isTop ->
                loadTopMoments()
            topVisible ->
                fragment.showConfirmDialog {
                    reportMoment(moment)
                }
            else ->
                reportMoment(moment)
        }
    }

    /**
     * Sends the unpin request behind a loading indicator; on success it clears topVisible and
     * reloads from the first page so the list is rebuilt.
     */
    private fun loadTopMoments() {
        ApiRepository.shared.unpinMoment().subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onComplete() {
                view?.dismissLoading()
            }

            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onNext(t: JSONObject) {
                this@MomentsPresenter.topVisible = false
                loadMoments(true)
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }
        })
    }

    /**
     * Pins the moment by its id and creation time. On success it sets topVisible and reloads from
     * the first page, where renderMoments puts the pinned moment first.
     */
    private fun reportMoment(moment: Moment) {
        ApiRepository.shared.pinMoment(stringOrDefault(moment.momentId), moment.createdTime.toString()).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onComplete() {
                view?.dismissLoading()
            }

            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onNext(t: JSONObject) {
                this@MomentsPresenter.topVisible = true
                loadMoments(true)
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }
        })
    }

    /**
     * The topic screen opens only when both an activity and a moment exist, but the tracking event
     * is sent in every case, with defaults for a null moment or user.
     */
    fun trackMomentClick(moment: Moment?) {
        val activity = view
        if (activity != null && moment != null) {
            ServiceLocator.getMomentService()?.openMomentsByTopic(activity, stringOrDefault(moment.momentId))
        }
        SensorsTracker.trackFeedLikeListCheck(intOrDefault(moment?.user?.userId), moment?.momentId, source)
    }

    /**
     * A refresh clears the selected attitude and both cursors and sends a null cursor; a load-more
     * sends the stored nextCursor and endId. publicOnly is sent as 1 or 0.
     */
    fun loadMoments(refresh: Boolean) {
        if (refresh) {
            resetAttitude()
            nextCursor = 0L
            endId = 0
        }
        ApiRepository.shared.fetchMomentsPage(if (refresh) null else nextCursor, endId, ownerId, if (publicOnly) 1 else 0).subscribe(object : ApiErrorObserver<MomentsList>() {

            override fun onComplete() {
                loadingMore = false
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: MomentsList) {
                renderMoments(refresh, t)
                fragment.hideRefreshing()
            }

            // On failure a refresh empties the list while a load-more keeps existing items; in
            // both cases load-more is turned off and the fragment is told to show its empty state.
            override fun onApiError(error: PwError) {
                fragment.hideRefreshing()
                if (refresh) {
                    adapter.clearItems()
                }
                adapter.setLoadMoreEnabled(false)
                adapter.notifyDataSetChanged()
                fragment.showEmptyState(isOwnProfile())
                loadingMore = false
            }
        })
    }

    //点赞
    fun likeMoment(moment_id:String?, moment: Moment) {
        // Null or empty ids are ignored. On success only a tracking event is sent; neither the
        // moment object nor the list is changed here.
        if (moment_id == null || moment_id.isEmpty()) return
        ApiRepository.shared.updateMomentAttitude(moment_id).subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: MomentsAttitudeResult) {
                SensorsTracker.trackFeedInteraction(intOrDefault(moment.user?.userId), moment.momentId, null, null, "like", 0, false, source)
            }
        })

    }

    //取消点赞
    fun cancelLike(moment_id:String?) {
        if (moment_id == null || moment_id.isEmpty()) return
        // The cancel result is not used; only the subscription is registered.
        ApiRepository.shared.cancelMomentAttitude(moment_id).subscribe(object : SimpleObserver<MomentsAttitudeResult>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })

    }
    fun openWebView(url: String) {
        val intent = Intent(view, WebViewActivity::class.java)
        intent.putExtra("url", url)
        view?.startActivity(intent)
    }

    /**
     * Opens moments filtered by the location title, then applies the slide-in transition on the
     * same activity.
     */
    fun openLocation(momentId: String, locationTitle: String) {
        fragment.activity?.let {
            ServiceLocator.getMomentService()?.openMomentsByKeyword(it, stringOrDefault(momentId), locationTitle)
            it.overridePendingTransition(R.anim.activity_enter_right,R.anim.activity_exit_alpha)
        }
    }

    /**
     * The new cursor, end id and load-more flag are stored before the items are touched, even when
     * the page has no moments.
     */
    private fun renderMoments(refresh: Boolean, momentsList: MomentsList) {
        endId = momentsList.end
        nextCursor = momentsList.next
        adapter.setLoadMoreEnabled(momentsList.hasMore)
        //将置顶动态放于第一条
        if (!momentsList.moments.isNullOrEmpty()) {
            if (refresh) {
                // topVisible is true only when a top moment exists and is either the viewer's own
                // or not anonymous, the same test used below to decide whether it is shown.
                topVisible = !momentsList.top.isNullOrEmpty() && (momentsList.top[0].isOwner || !momentsList.top[0].isAnonymous)
                val momentsItems = mutableListOf<Moment>()
                momentsList.moments?.toList()?.let {
                    // Example: top = [A] and moments = [A, B, C] with A named gives [A (pinned),
                    // B, C]; if A is anonymous and not the viewer's own, the result is [B, C],
                    // because A is still filtered out.
                    if (momentsList.top.isNotEmpty()) {
                        val top = momentsList.top[0]
                        if (!top.isAnonymous || top.isOwner) {
                            topMoment = top
                            top.isTop = true
                            momentsItems.add(top)
                        }
                        momentsItems.addAll(it.filter { item ->
                            item.momentId != top.momentId
                        })
                    } else {
                        momentsItems.addAll(it)
                    }
                }
                // A refresh replaces every adapter item, so items added earlier through
                // prependMoment are dropped too.
                adapter.replaceItems(momentsItems)
            } else {
                // Later pages drop any copy of the stored pinned moment so it does not appear
                // twice.
                if (topMoment != null) {
                    val top = topMoment!!
                    val momentsItems = momentsList.moments?.filter { item ->
                        item.momentId != top.momentId
                    }
                    adapter.appendItems(momentsItems)
                } else {
                    adapter.appendItems(momentsList.moments)
                }
            }
        }
        // Empty versus timeline is decided from the adapter after the update, so an empty later
        // page still shows the timeline when earlier items exist.
        if (adapter.isItemsEmpty()) {
            fragment.showEmptyState(isOwnProfile())
        } else {
            fragment.showTimeline()
        }
    }

    fun setAttitude(attitude: Int) {
        this.attitude = attitude
    }

    /**
     * Reports the moment with a reason code, a spam flag and optional custom text. On success the
     * moment gets the diss attitude and the server's likers total, a toast appears only for spam,
     * and the list reloads from the first page.
     */
    fun sendAttitude(moment: Moment, reason: Int, spam: Boolean, customReason: String?) {
        val moment_id = moment.momentId
        if (moment_id == null || moment_id.isEmpty()) return
        ApiRepository.shared.reportMomentById(stringOrDefault(moment.momentId), reason, spam, customReason).subscribe(object : ToastErrorObserver<MomentsAttitudeResult>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: MomentsAttitudeResult) {
                moment.attitude = getAttitudeDiss()
                moment.likersTotal = t.likersTotal
                if (spam) {
                    view?.showToastResource(R.string.user_moment_spam_success)
                }
                loadMoments(true)
                SensorsTracker.trackFeedInteraction(intOrDefault(moment.user?.userId), moment.momentId, null, null, "diss", reason, spam, source)
            }

            // Failure toast text is taken from the handle-failed string and passed through
            // stringOrDefault, so a missing view still yields a value.
            override val defaultErrorMessage: String get() {
                return stringOrDefault(view?.getString(R.string.user_moment_handle_failed))
            }
        })
    }

    fun resetAttitude() {
        attitude = -1
        fragment.resetState()
    }

    /**
     * Cleanup runs in onComplete rather than onNext. The loading indicator closes, a success toast
     * shows, the attitude resets and the item at the given adapter position is removed without a
     * reload.
     */
    fun deleteMoment(momentId: String?, position: Int) {
        if (momentId == null || momentId.isEmpty()) return
        ApiRepository.shared.deleteMoment(momentId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onComplete() {
                view?.dismissLoading()
                view?.showToastResource(R.string.user_login_delete_success)
                resetAttitude()
                removeAt(position)
            }

            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }

            override val defaultErrorMessage: String get() {
                return stringOrDefault(view?.getString(R.string.user_moments_delete_failed))
            }

            override fun onNext(t: JSONObject) {
            }
        })
    }

    /**
     * Shows the timeline and scrolls to the top, then adds the single moment through addItems;
     * where it lands in the list is decided by the adapter.
     */
    fun prependMoment(moment: Moment) {
        fragment.showTimeline()
        fragment.scrollToTop()
        val moments:MutableList<Moment> = mutableListOf()
        moments.add(moment)
        adapter.addItems(moments)
    }

    fun openUrl(url: String) {
        val http = if (URLUtil.isHttpUrl(url)) url.replaceFirst(url.substring(0, 4), "http") else url
        val https = if (URLUtil.isHttpsUrl(url)) url.replaceFirst(url.substring(0, 5), "https") else http
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(https)
        view?.startActivity(intent)
    }

    /**
     * Stores the clicked position, opens the detail screen with the profile source and entryType
     * 4, then records the view event.
     */
    fun openMomentDetail(moment: Moment, selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        view?.let {
            ServiceLocator.getMomentService()?.openMomentsDetailActivity(it, stringOrDefault(moment.momentId), selectedPosition, source, entryType)
            it.overridePendingTransition(R.anim.activity_enter_right,R.anim.activity_exit_alpha)
        }
        SensorsTracker.trackFeedViewDetail(intOrDefault(moment.user?.userId), moment.momentId, source)
    }
    fun openMomentEditor(moment: Moment, selectedPosition: Int) {
        fragment.showMomentMenu(moment, selectedPosition)
    }

    fun openTopic(tabId: Int, topic_content: String) {
        fragment.activity?.let {
            ServiceLocator.getMomentService()?.openMomentsTab(it, tabId, topic_content)
            it.overridePendingTransition(R.anim.activity_enter_right,R.anim.activity_exit_alpha)
        }

    }

    /**
     * A null list opens nothing; otherwise the urls and the starting index go to the image pager.
     */
    fun openImagePager(photos: List<String>?, selectedPosition: Int) {
        if (photos == null)
            return
        val intent = Intent(view, ImagePagerActivity::class.java)
        intent.putStringArrayListExtra("urls", photos as ArrayList<String>)
        intent.putExtra("position", selectedPosition)
        view?.startActivity(intent)
    }

    /**
     * Returns at once while the user owns a live session or another live-info request is running.
     * Otherwise the fetched info and the caller's source go to the live launcher, which is started
     * through startIfAllowed when a view exists.
     */
    fun openLiveRoom(liveId: String, from: String) {
        if (CallBusyGuard.isLiveOwner()) {
            return
        }
        if (loading) return
        ApiRepository.shared.fetchLiveInfo(liveId).subscribe(object : ToastErrorObserver<LiveInfo>() {
            override fun onComplete() {
                loading = false
            }

            override fun onSubscribe(d: Disposable) {
                loading = true
                disposables.add(d)
            }

            override fun onNext(liveInfo: LiveInfo) {
                val launcher = LiveLauncher.getInstance().withLiveInfo(liveInfo).setSource(from)
                view?.let {
                    launcher.startIfAllowed(it)
                }
            }

            override fun onApiError(error: PwError) {
                loading = false
            }
        })
    }

    /**
     * Another user's anonymous moment only shows a secrecy toast. Another user's named moment
     * opens that user's detail page, while the viewer's own moment opens the current user's page.
     * A null view ends the call.
     */
    fun showReportDialog(position: Int, isSelf: Boolean, anonymous: Boolean, userId: Int) {
        if (!isSelf && anonymous) {
            view?.showToastResource(R.string.user_moment_secrecy)
            return
        }
         if (!isSelf && !anonymous) {
            DetailLauncher.fromActivity(view ?: return)
                    .setTuid(userId)
                    .setGreetingSource("信息流")
                    .setPosition(position)
                    .setFrom(source)
                    .launchActivity()
        } else {
            DetailLauncher.fromActivity(view ?: return)
                    .setTuid(UserSession.getCurrentUserId())
                    .setGreetingSource("信息流")
                    .setPosition(position)
                    .setFrom(source)
                    .launchActivity()
        }

    }

}
