/*
 * Backs a profile fragment: it loads a user's extra info, keeps that user's label state in sync,
 * and saves the labels chosen for a mate. setData stores pwUser and starts the extra-info load.
 * bindLabelRefresh sets profileUserId, which isSelfProfile compares with the current session user,
 * so self-only behaviour depends on it being called. The label methods change pwUser's label
 * objects in place and push the results to the fragment.
 */
package app.label.edit2

import androidx.lifecycle.lifecycleScope
import app.callstate.UserSession
import app.download.DateUtil
import app.rx.EventBus
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.label.edit.UserInfoFragment
import app.cache.base.BasePresenter
import app.ui.util.listOrDefault
import kotlinx.coroutines.launch
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserInfoExtra
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLabels
import me.zennerel.model.exception.PwError
import me.zennerel.user.event.RefreshUserLabels

class UserInfoPresenter (fragment: UserInfoFragment) :
    BasePresenter<UserInfoFragment>(fragment) {

    var pwUser: PWUser? = null
    /**
     * Stays 0 until bindLabelRefresh runs; isSelfProfile relies on it.
     */
    var profileUserId: Int = 0
        private set

    fun loadUserInfo(userId: Int) {

        ApiRepository.shared.fetchUserExtra(userId).subscribe(object : ApiErrorObserver<UserInfoExtra>() {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                // Loading is hidden on subscribe, on API error and on completion, so the spinner
                // ends on every path.
                view?.hideLoading()
                disposables.add(d)
            }

            override fun onNext(model: UserInfoExtra) {
                // Call duration is shown only for the logged-in user's own profile.
                if (isSelfProfile()) {
                    view?.setCallDuration(DateUtil.formatDurationLong(view?.context, model.callDuration.toLong()))
                }

                view?.setUserInfoExtra(model)
            }

            override fun onApiError(error: PwError) {
                view?.hideLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        })
    }

    fun setData(profileMode: PWUser) {
        this.pwUser = profileMode
        loadUserInfo(profileMode.userId)
    }


    fun bindLabelRefresh(userId: Int) {
        this.profileUserId = userId
        if (isSelfProfile()) {
            // Only the owner's profile listens for label edits. The subscription joins disposables
            // so it ends with the presenter, and the empty error consumer lets errors pass without
            // effect.
            disposables.add(EventBus.instance().toObservable(RefreshUserLabels::class.java)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.functions.Consumer<RefreshUserLabels> {
                    override fun accept(labels: RefreshUserLabels) {
                        // 刷新view
                        pwUser?. let {
                            it.userLabels?. let { myLabels ->
                                if (labels.editType == 1) {
                                    myLabels.own = labels.labels
                                } else {
                                    myLabels.like = labels.labels
                                }
                                view?.bindLabels(myLabels, true, null)
                            }
                        }
                    }
                }, io.reactivex.rxjava3.functions.Consumer<Throwable> { })
            )
        }
    }

    fun isSelfProfile() = profileUserId == UserSession.getCurrentUserId()

    fun setPickLabels(labels: UserLabels) {
        pwUser?.let { user ->
            user.userLabels = labels
            // Collects the chosen own labels, then adds chosen liked labels that are not already
            // present by equals. Example: own [A chosen, B] and like [A chosen, C chosen] give [A,
            // C].
            val sameLabels = ArrayList<UserLabelModel>()
            sameLabels.addAll(labels.own?.filter { it.isChosen }.listOrDefault())
            labels.like?.let {
                for (label in it) {
                    if (label.isChosen && !sameLabels.contains(label)) {
                        sameLabels.add(label)
                    }
                }
            }
            view?.setSameLabels(sameLabels)
        }
    }

    fun updateMateLabels(selectLabelList: List<SubLabel>) {
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled along with that
        // lifecycle.
        val view = view ?: return
        view.lifecycleScope.launch {
            // 保存
            val userLabelList =
                selectLabelList.filter { label ->
                    label.labelId != -1
                }.listOrDefault()
            // Entries with labelId -1 are sent as the tag list; all others are sent as the label
            // list.
            val tagList = selectLabelList.filter { label ->
                label.labelId == -1
            }.listOrDefault()
            try {
                ApiRepository.shared.saveUserLabelsSuspend(2, userLabelList, tagList)
            } catch (e: Exception) {
                // Any failure to save ends the coroutine before the view or session state changes.
                return@launch
            }
            // 隐藏正在审核中的标签
            val showLabels = ArrayList<UserLabelModel>()
            for (label in selectLabelList) {
                // The view gets name-only models built from everything submitted.
                showLabels.add(UserLabelModel(name = label.name))
            }
            UserSession.subLabels.clear()
            UserSession.inReview = false
            // Reads the presenter's view again after the suspend call rather than using the view
            // captured at the start.
            this@UserInfoPresenter.view?.setMateLabelView(showLabels)
        }
    }

    fun showAppealLabels() {
        pwUser?.let { user ->
            view?.also {view->
                val appealLabels = user.appealLabels?.also {
                    it.own = user.userLabels?.own
                }?:UserLabels()
                view.showLabelPicker(appealLabels)
            }
        }
    }

}
