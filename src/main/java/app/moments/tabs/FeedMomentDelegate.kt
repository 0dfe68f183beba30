/*
 * The delegate reacts to two view-model states and sends each row action either to the host
 * activity's screen and dialog helpers or to the view model. Its init observes liveInfoState,
 * which starts the live screen, and deletingState, which shows a toast and reloads the list. The
 * follow, more and like handlers pass the row's moment and tab type on, so every view-model call
 * knows which feed made it.
 */
package app.moments.tabs

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.moments.MomentType
import app.moments.MomentViewModel
import app.moments.delegate.MomentDelegate
import app.callstate.CallBusyGuard
import app.live.launcher.LiveLauncher
import app.moments.clickRelationShip
import app.moments.showDissCancelDialog
import app.moments.showMomentPermissionDialog
import app.moments.showSetPermissionMomentDialog
import app.moments.toChatActivity
import app.moments.toUserInfoActivity
import app.service.ServiceRegistry
import app.ui.util.observe
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.moments.R

/**
 * The moment rows of the feed tabs: a like goes to the view model, a tap opens the moment's detail,
 * the avatar, names, follow button and more menu act as on the topic and location screens.
 */
class FeedMomentDelegate(private val fragment: Fragment, private val viewModel: MomentViewModel, private val momentType: MomentType) : MomentDelegate(momentType) {
    /**
     * This is read again at each use and is null while the fragment has no activity or its
     * activity is not a BaseActivity, and the handlers then do nothing.
     */
    private val host get() = fragment.activity as? BaseActivity

    init {
        // This is registered once, when the delegate is built; each room it receives starts the
        // live screen tagged with this tab's source, and nothing happens if the fragment has no
        // activity at that moment.
        fragment.observe(viewModel.liveInfoState) { room ->
            fragment.activity?.let { LiveLauncher.instance.withLiveInfo(room).setSource(momentType.from).startIfAllowed(it) }
        }
        fragment.observe(viewModel.deletingState) {
            // Only a true value reacts; the refresh reloads the pages so the deleted moment leaves
            // the list.
            if (it) {
                fragment.toastShort { fragment.getString(R.string.moments_delete_success) }
                getAdapter().refresh()
            }
        }
    }

    override fun openMomentsDetail(momentId: String?, position: Int) {
        val activity = fragment.activity ?: return
        // A null or empty id opens nothing.
        if (momentId.isNullOrEmpty()) return
        ServiceRegistry.momentService?.openMomentsDetailActivity(activity, momentId, momentType.featured, momentType.from, position)
    }

    override fun onItemClick(moment: Moment, position: Int) = openMomentsDetail(moment.momentId, position)

    override fun onAvatarClick(moment: Moment, position: Int) {
        // A user who is live opens their room, unless the current user owns a live (isLiveOwner),
        // in which case the profile opens as for a user who is not live.
        if (!moment.user?.liveId.isNullOrEmpty() && !CallBusyGuard.isLiveOwner()) {
            viewModel.goToLiveRoom(moment.user?.liveId.stringOrDefault())
        } else {
            // A moment without a user passes userId 0.
            host?.toUserInfoActivity(moment.isOwner, moment.isAnonymous, moment.user?.userId ?: 0, position, momentType.from)
        }
    }

    override fun onUserClick(user: MomentsUser) {
        host?.toChatActivity(user)
    }

    override fun onFollowClick(moment: Moment, position: Int, tvRelationship: TextView) {
        val host = host ?: return
        // clickRelationShip decides which of the two callbacks runs; each writes the new
        // relationship into the moment before rebinding, so the row keeps it when it is bound
        // again.
        host.clickRelationShip(moment, position, momentType, {
            moment.user?.relationship = UserRelationship.FRIEND.value
            bindRelationship(moment, position, tvRelationship, UserRelationship.FRIEND.value)
        }, {
            moment.user?.relationship = UserRelationship.FOLLOWEE.value
            bindRelationship(moment, position, tvRelationship, UserRelationship.FOLLOWEE.value)
        })
    }

    override fun onMoreClick(moment: Moment, position: Int, changeImage: ImageView) {
        val host = host ?: return
        // The owner gets the scope and delete dialog; everyone else gets showDissCancelDialog,
        // whose answer goes to saveMoment.
        if (moment.isOwner) {
            host.showSetPermissionMomentDialog(moment, changeImage, {
                host.showMomentPermissionDialog(changeImage) { viewModel.setMomentScope(moment, it) }
            }, { viewModel.setMomentScope(moment, it) }, {
                // The delete call also carries the adapter's current item count.
                viewModel.momentDelete(moment.momentId.stringOrDefault(), getAdapter().itemCount)
            })
        } else {
            host.showDissCancelDialog(moment, position) { type, checked, content ->
                viewModel.saveMoment(moment, type, checked, content, momentType)
            }
        }
    }

    override fun onLiked(moment: Moment?) {
        moment?.let { viewModel.updateMomentType(it, momentType) }
    }

    override fun onUnliked(moment: Moment?) {
        moment?.let { viewModel.refreshMoment(it) }
    }

    override fun openLive(liveId: String, from: String?) = viewModel.goToLiveRoom(liveId)

    override fun onMentionClick(user: MomentsUser?, index: Int, position: Int, from: String?) {
        // A mention always opens as not owner and not anonymous, using the source passed in rather
        // than the tab's.
        host?.toUserInfoActivity(false, false, user?.userId ?: 0, position, from.stringOrDefault())
    }
}
