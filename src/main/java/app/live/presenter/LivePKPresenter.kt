/*
 * Runs the PK invite screen: loadRandomRecommend fetches a random match for the current pkType and
 * stores that user's id and name, which sendInvite and showMatchShare then use. pkType starts as
 * the PK link type, and setPkType switches it between PK and link. If no match has arrived,
 * pkUserId stays 0 and pkName stays null, and both later calls still go ahead with those values.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.feed.launch.DetailLauncher
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.live.util.LiveLinkType
import io.reactivex.rxjava3.disposables.Disposable
import live.dialog.PkInviteDialog
import live.dialog.PkInviteFragment
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LivePKRandom
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LivePKPresenter(fragment: PkInviteFragment) : BasePresenter<PkInviteFragment>(fragment) {

    /**
     * Holds the last recommended match; it is overwritten only when a response carries a
     * recommendation.
     */
    private var pkUserId: Int = 0
    private var pkName: String? = null
    var pkType = LiveLinkType.PK.value
        private set

    fun sendInvite() {
        ApiRepository.shared.sendTeamInvite(pkUserId, pkType).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            // Each step is skipped if the cast fails: the activity shows the pending invite, the
            // status shows success, and the enclosing invite dialog is dismissed.
            override fun onNext(data: JSONObject) {
                (view?.activity as? LiveActivity)?.showPkInvite(pkName, pkType)
                view?.setStatus(me.zennerel.live.R.string.live_pk_invite_success)
                (view?.parentFragment as? PkInviteDialog)?.dismissAllowingStateLoss()
            }
        })
    }

    /**
     * 加入随机列表
     */
    fun loadRandomRecommend() {
        // API errors show error.msg as the fragment's empty message.
        ApiRepository.shared.fetchRandomPk(pkType)
                .subscribe(object : ApiErrorObserver<LivePKRandom>() {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(data: LivePKRandom) {
                        // A null recommendation keeps the previous match and shows nothing new.
                        data.recommend?.apply {
                            pkUserId = userId
                            pkName = name
                            view?.showMatchedUser(this)
                        }
                    }

                    override fun onApiError(error: PwError) {
                        view?.showEmptyMessage(error.msg)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 打开匹配用户的详情页
     */
    fun showMatchShare() {
        // Does nothing when the view or its activity is gone; otherwise it opens the detail page
        // for the stored pkUserId.
        view?.activity?.run {
            DetailLauncher.fromActivity(this).apply {
                setTuid(pkUserId)
                setFrom("live_pk_match")
                setGreetingSource("PK邀请")
                launchActivity()
            }
        }

    }

    fun setPkType(isPK: Boolean) {
        // Only later random fetches and invites use the new type; a request already sent keeps its
        // type.
        pkType = if (isPK) LiveLinkType.PK.value else LiveLinkType.LINK.value
    }

}
