/*
 * Loads a user's profile in two steps and keeps the relationship state that the screen's buttons
 * read. init picks the user id and calls refresh. The basic-info answer fills the header, builds
 * the three tabs on first load and then starts loadDynamic for the relationship, online time and
 * billboard status. Follow, block and unblock answers replace relationship and redraw the buttons
 * through showRelationship, while likeCount and changed feed the like counter and
 * finishWithResult. Every request hands its Disposable to addDisposable, so releaseResources
 * cancels whatever is still pending.
 */
package lib.app.user.profile.presenter

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.avatar.adapter.UserInfoPagerAdapter
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.label.edit.UserInfoFragment
import app.service.ServiceRegistry
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.SpamActivity
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserInfoBasic
import me.zennerel.model.data.user.UserInfoDynamic
import me.zennerel.user.R
import me.zennerel.model.exception.PwError
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONObject

/**
 * The profile page's presenter: reads "tuid" (or "userId") from the intent, loads the basic and
 * dynamic profile, and turns taps into like, follow, block, report, message and live requests.
 * Relationship bits (UserRelationship): 1 they follow me, 2 I follow them, 4 they block me, 8 I block them.
 */
class UserInfoPresenter2(activity: UserInfoActivity) : BasePresenter<UserInfoActivity>(activity) {
    private var userId = 0
    private var basic: UserInfoBasic? = null
    /**
     * Holds the bits listed in the class comment and stays 0 until the dynamic info or a follow or
     * block answer arrives, so every relationship check reads false before then.
     */
    private var relationship = 0
    /**
     * Stays 0 until a like answer carries likeCount; showRelationship shows whatever it holds.
     */
    private var likeCount = 0
    /**
     * Only a follow answer sets this, and finishWithResult reports the relationship only when it
     * is set.
     */
    private var changed = false
    /**
     * The next toggleBlock asks for the opposite of this value.
     */
    private var hideBillboard = false

    fun init() {
        val intent = view?.intent ?: return
        // The lookups are nested: "tuid" first, then "userId", then the current user's own id,
        // which makes isSelf true. For example, an intent with only userId=42 gives 42.
        userId = intent.getIntExtra("tuid", intent.getIntExtra("userId", UserSession.getCurrentUserId()))
        if (intent.getStringExtra("from") == "discover") view?.bindDiscoverButtons()
        refresh()
    }

    fun refresh() {
        // Each answer replaces basic. A later refresh, such as one from onActivityResult, finds
        // the tabs already attached and passes them the new info directly.
        ApiRepository.shared.fetchUserBasic(userId).call { b ->
            basic = b
            val v = view ?: return@call
            v.showTabs()
            v.setUserName(b.name)
            v.setToolbarTitle(b.name)
            // With no photos list, this falls back to a one-image list of the avatar, or to an
            // empty list when the avatar is null or empty.
            v.setProfilePhotos(b.photos ?: listOfNotNull(b.avatar?.takeIf { it.isNotEmpty() }?.let { Image(imageUrl = it) }), b.gender, b.isFresh)
            v.setLiveId(b.liveId.orEmpty())
            // Tabs are built only while no UserInfoFragment is attached, so repeated refreshes
            // don't add a second set.
            if (v.supportFragmentManager.fragments.none { it is UserInfoFragment }) {
                setupTabs(v)
                // The pager adds the info tab on its next layout: it takes the basic info then.
                v.window.decorView.post { v.setUserInfoBasic(b) }
            } else v.setUserInfoBasic(b)
            v.invalidateOptionsMenu()
            // Dynamic info is requested only after the basic answer arrives.
            loadDynamic()
        }
    }

    private fun setupTabs(v: UserInfoActivity) {
        // The tab order is info, moments, skills, and each fragment gets the user id and whether
        // it is the current user.
        val fragments = arrayListOf<Fragment>(UserInfoFragment.newInstance(userId, isSelf()))
        val titles = arrayListOf(v.getString(R.string.user_tab_info))
        fragments.add(app.label.edit.UserMomentsFragment.newInstance(userId, isSelf(), false))
        titles.add(v.getString(R.string.user_tab_moments))
        fragments.add(app.label.edit.LordanorSkillsFragment.newInstance(userId, isSelf()))
        titles.add(v.getString(R.string.user_tab_skills))
        v.setupMomentsPager(UserInfoPagerAdapter(v.supportFragmentManager, fragments, titles), 0)
    }

    private fun loadDynamic() {
        ApiRepository.shared.fetchUserDynamic(userId).call { d ->
            relationship = d.relationship
            showRelationship()
            view?.setOnlineStatus(d.loginTime)
            view?.setUserInfoDynamic(d)
        }
        // The billboard status is fetched only for other users; for self, hideBillboard stays
        // false.
        if (!isSelf()) ApiRepository.shared.fetchHideStatus(userId).call { hideBillboard = it.optBoolean("hide") }
    }

    private fun showRelationship() {
        val v = view ?: return
        // The checks run in order: self first, then both follow bits (3 = 1|2) for the chat state,
        // then bit 2 alone. For example, 3 gives chat, 2 gives liked, and 1 or 0 gives like.
        when {
            isSelf() -> v.updateLikePrompt()
            relationship and 3 == 3 -> v.setChatRelationState()
            relationship and 2 != 0 -> v.setLikedRelationState()
            else -> v.setLikeRelationState()
        }
        v.setLikeCountView(likeCount)
        v.invalidateOptionsMenu()
    }

    fun hasUserInfo() = basic != null
    fun isSelf() = userId == UserSession.getCurrentUserId()
    fun getUserId() = userId
    fun isBlocked() = relationship and 4 != 0
    fun isMyBlock() = relationship and 8 != 0
    fun isFollower() = relationship and 1 != 0
    /**
     * This is false until basic info has loaded, because basic is null before then.
     */
    fun isSpecialUser() = basic?.state == 2
    fun isHideBillboard() = hideBillboard

    /** Likes the user; the server counts one like per visitor. */
    fun addLike() {
        ApiRepository.shared.likeUser(userId).call {
            // The previous count is kept when the answer has no likeCount.
            likeCount = it.get("likeCount")?.asInt ?: likeCount
            view?.setLikeCountView(likeCount, true)
        }
    }

    /** Follows (or follows back); friends get the message button. */
    fun loadRelationship() {
        // When both follow bits are set, this opens the chat instead. onMessageClick calls back
        // here only when they are not both set, so the two never bounce between each other.
        if (relationship and 3 == 3) return onMessageClick()
        ApiRepository.shared.followUserWithVoice(userId, null, null, null, 0).call {
            relationship = it.relationship
            changed = true
            showRelationship()
        }
    }

    /** Confirmed in the block dialog: blocks the user. */
    fun loadRelationshipOf(userId: Int) {
        // This uses the parameter userId, which shadows the field; the answer's relationship
        // replaces the field.
        ApiRepository.shared.blockUser(userId).call {
            relationship = it.relationship
            showRelationship()
        }
    }

    /** Unblocks the user (the menu's and the dialog's "unblock"). */
    fun notifyLike(userId: Int) {
        // The unblock answer is not read; loadDynamic reloads the relationship and the billboard
        // status instead.
        ApiRepository.shared.unblockUser(userId).call { loadDynamic() }
    }

    /** Confirmed in the billboard dialog: hides me on (or shows me again on) the user's billboard; a user without VIP is offered it. */
    fun toggleBlock() {
        // The answer's "hide" is stored rather than the requested value, and optBoolean gives
        // false when the key is absent.
        ApiRepository.shared.hideOnBillboard(userId, !hideBillboard).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onNext(t: JSONObject) {
                hideBillboard = t.optBoolean("hide")
            }
            override fun onApiError(error: PwError) {
                // Only the VIP_ONLY code opens the limit dialog.
                if (error.code == VIP_ONLY) view?.showBillboardLimitDialog()
            }
        })
    }

    fun onMessageClick() {
        val v = view ?: return
        if (relationship and 3 != 3) return loadRelationship()
        // Nothing happens until basic info has loaded.
        val b = basic ?: return
        ServiceRegistry.imService?.openChatActivity(v, PWUser(userId = userId, name = b.name, avatar = b.avatar, relationship = relationship), Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    fun loadLiveInfo(liveId: String?) {
        val v = view ?: return
        // A null, empty or blank id opens nothing.
        if (liveId.isNullOrBlank()) return
        ServiceRegistry.liveService?.openLiveActivityWithCallback(v, liveId, "profile", null, null, null, null) { view?.showMessageDialog(it.message) }
    }

    fun reportSpam() {
        view?.startActivity(Intent(view, SpamActivity::class.java).putExtra("from", 2).putExtra("spamId", userId.toString()))
    }

    fun openImages(list: List<Image>, index: Int) {
        view?.startActivity(Intent(view, ImagePagerActivity::class.java)
                .putStringArrayListExtra("urls", ArrayList(list.mapNotNull { it.imageUrl }))
                .putExtra("position", index))
    }

    fun openEditProfile() {
        view?.let { ServiceRegistry.userService?.openUserEdit(it) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any RESULT_OK reloads the profile, whatever requestCode it answers.
        if (resultCode == Activity.RESULT_OK) refresh()
    }

    fun startNextActivity(intent: Intent?) {
        // A missing or zero tuid, or the user already shown, is ignored. Otherwise a copy of the
        // intent, extras included, is redirected to UserInfoActivity.
        val next = intent?.getIntExtra("tuid", 0) ?: 0
        if (next != 0 && next != userId) view?.startActivity(Intent(intent).setClass(view!!, UserInfoActivity::class.java))
    }

    fun finishWithResult() {
        // Without a follow change, the result stays as the activity left it.
        if (changed) view?.setResult(Activity.RESULT_OK, Intent().putExtra("relationship", relationship).putExtra("tuid", userId))
    }

    fun finishWithChoice() {
        view?.setResult(Activity.RESULT_CANCELED)
        view?.finish()
    }

    fun releaseResources() = clearDisposables()

    /**
     * Every request except toggleBlock goes through here. Its Disposable is kept for
     * releaseResources, onOk runs only for a delivered item, and errors are left to
     * ToastErrorObserver.
     */
    private fun <T : Any> Observable<T>.call(onOk: (T) -> Unit) {
        subscribe(object : ToastErrorObserver<T>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onNext(t: T) = onOk(t)
        })
    }

    companion object {
        /** The server's answer to a hide request of a user without VIP. */
        private const val VIP_ONLY = 40302
    }
}
