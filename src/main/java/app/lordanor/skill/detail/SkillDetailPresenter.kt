/*
 * Loads a skill-detail record for the user id read from the activity intent, builds a pager of
 * skill fragments and selects the page whose skill id matches the intent's skill id. Network
 * subscriptions go into the base presenter's disposables, and an API error while loading finishes
 * the activity. startChat and showReportDialog read the cached detail at selectedIndex, so they do
 * nothing until loadDetail has delivered a result. checkAutoRefresh uses lastRefreshTime and
 * hasRequested to send recordSkillVisit at most once, and only when the detail is not marked as
 * self.
 */
package app.lordanor.skill.detail

import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.ui.util.orDefault
import app.audio.AudioPlayer
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.feed.launch.RelationshipRequest
import lordanor.detail.adapter.SkillFragmentAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.lordanor.LordanorSkillDetail
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.exception.PwError
import me.zennerel.lordanor.R
import me.zennerel.lordanor.skill.activity.LordanorSkillDetailActivity
import org.json.JSONObject

class SkillDetailPresenter(activity: LordanorSkillDetailActivity) : BasePresenter<LordanorSkillDetailActivity>(activity) {

    /**
     * Set when a detail arrives or when markRefreshTime is called; checkAutoRefresh measures its
     * 5-second window from this value.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Stays -1 until readIntent runs, and is also -1 when the intent has no userId extra.
     */
    var userId = -1
    private var skillId: String? = null
    private var skillDetail: LordanorSkillDetail? = null
    /**
     * Index into skillDetail.skills that startChat and showReportDialog use; this class never
     * changes it, so the caller must keep it in step with the pager.
     */
    var selectedIndex = 0
    /**
     * Becomes true once follow runs and is never reset, so checkAutoRefresh can trigger the
     * request only once per presenter.
     */
    private var hasRequested = false
    /**
     * Private and never assigned here, so share always uses its fallback keyword.
     */
    private var keyword: String? = null

    private fun updateSkillSelect() {
        // indexOfFirst returns -1 when no skill matches, and the whole expression is null when the
        // detail or its skill list is null.
        val targetSelectedIndex = skillDetail?.skills?.indexOfFirst { it.skillId == skillId }

        // If the intent's skill is not in the list, the presenter shows a toast and finishes the
        // activity; setSkillSelect still receives the index afterwards.
        if (targetSelectedIndex == -1) {
            view?.let {
                it.toast(it.getString(R.string.lordanor_skill_no_exist))
                it.finish()
            }
        }
        view?.setSkillSelect(targetSelectedIndex)
    }

    private fun loadDetail() {
        // The request is keyed only by userId; skillId is used only afterwards, to pick the page.
        ApiRepository.shared.fetchSkillDetail(userId)
                .subscribe(object : ToastErrorObserver<LordanorSkillDetail>() {
                    override val defaultErrorMessage: String get() = view?.getString(R.string.lordanor_skill_no_exist).toString()
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // After the parent observer has handled the error, the screen closes because
                    // there is no detail to show.
                    override fun onApiError(error: PwError) {
                        super.onApiError(error)
                        view?.finish()
                    }

                    override fun onNext(result: LordanorSkillDetail) {

                        lastRefreshTime = System.currentTimeMillis()
                        this@SkillDetailPresenter.skillDetail = result
                        view?.setUserInfo(result)
                        val fragmentManager = view?.supportFragmentManager ?: throwNullView()
                        // With no skill list, the user header is still set, but no pager is built
                        // and no page is selected.
                        val skills = result.skills ?: return
                        val skillAdapter = SkillFragmentAdapter(fragmentManager, skills, result.isSelf)
                        view?.setUpPagerSkill(skillAdapter)
                        // Runs after the adapter is attached, so the selection applies to the
                        // newly built pages.
                        updateSkillSelect()
                    }
                })
    }

    fun startChat() {
        if (skillDetail != null) {
            val user = PWUser()
            user.userId = userId
            user.name = skillDetail?.user?.name
            user.avatar = skillDetail?.user?.avatar
            // A missing relation is passed on as -1.
            user.relationship = skillDetail?.relation ?: -1

            val skill = LordanorSkill()
            val index = selectedIndex

            // selectedIndex must lie inside the skill list, because get does no bounds check; a
            // null list returns without opening the chat.
            val item = skillDetail?.skills?.get(index) ?: return
            skill.chargeMode = item?.charge?.chargeMode.orDefault()
            skill.skillId = item?.skillId
            // Only the first image is sent, or null when the skill has no images.
            skill.skillImage = item.images.firstOrNull()
            skill.skillName = item?.name
            skill.unitPrice = item?.charge?.unitPrice.orDefault()

            view?.openChat(user, skill)
        }
    }

    fun showReportDialog() {
        val skillDetail = skillDetail
        skillDetail ?: return

        // Uses the same index rule as startChat; a null list or a null skill id ends the call
        // without opening anything.
        val skillId = skillDetail.skills?.get(selectedIndex)?.skillId
        skillId ?: return

        ServiceRegistry.ServiceLocator.lordanorService()?.let {
            view?.let { view ->
                it.openLordanorOrderWithCallback(view, userId, skillId, 5) { disposable ->
                    disposables.add(disposable)
                }
            }
        }
    }

    fun openUserProfile() {
        view?.reportEvent(userId)
    }

    fun share() {
        // Falls back to a fixed keyword whenever none is set.
        val keyword = keyword ?: "搜索"
        view?.let { activity ->

            val requestFactory = RelationshipRequest.create()
            requestFactory.setOnSubscribe { disposable ->
                addDisposable(disposable)
            }
            // The callback passed to prepare refreshes the activity's pages.
            requestFactory.prepare(activity, skillDetail?.user?.avatar) {
                activity.refreshPages()
            }
            requestFactory.setTraceId("undefined")
            // Any result, whatever its arguments are, makes the like control visible.
            requestFactory.setOnResult { _, _, _ ->
                view?.updateLikeVisibility(true)
            }
            requestFactory.requestFriend(userId, keyword)
        }
    }

    fun resetSession() {
        // Only stops the shared audio player; presenter state is left as it is.
        AudioPlayer.getInstance().stop()
    }

    private fun follow() {
        // The flag is set before the request, so a failed call still blocks any further attempt.
        hasRequested = true
        ApiRepository
                .shared
                .recordSkillVisit(userId)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Both the result and API errors are ignored, so nothing in the UI changes.
                    override fun onNext(t: JSONObject) {
                    }

                    override fun onApiError(error: PwError) {
                    }
                })
    }

    fun refreshDetail() {
        // Only disposes pending subscriptions; it does not reload the detail.
        clearDisposables()
    }

    /**
     * Restarts the 5-second window that checkAutoRefresh checks.
     */
    fun markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * Example: if lastRefreshTime is 10000 ms, a call at 14000 does nothing, while a call at 15001
     * sends the request if none has been sent yet.
     */
    fun checkAutoRefresh() {
        val skillDetail = skillDetail
        val self = skillDetail?.isSelf.orDefault()
        // Only for other users, more than 5 s after the last refresh, and at most once
        if (!self && System.currentTimeMillis() - lastRefreshTime > 5000 && !hasRequested) {
            follow()
        }
    }

    fun readIntent() {
        // Nothing loads when the view or its intent is null.
        view?.intent?.let {
            skillId = it.getStringExtra("skillId")
            userId = it.getIntExtra("userId", -1)

            loadDetail()
        }
    }

}
