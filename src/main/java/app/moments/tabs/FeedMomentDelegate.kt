package app.moments.tabs

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.moments.MomentType
import app.moments.MomentViewModel
import app.moments.delegate.MomentDelegate
import app.service.ServiceRegistry
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser

/**
 * The moment rows of the feed tabs: a like goes to the view model, a tap opens the moment's detail.
 */
class FeedMomentDelegate(private val fragment: Fragment, private val viewModel: MomentViewModel, private val momentType: MomentType) : MomentDelegate(momentType) {

    override fun openMomentsDetail(momentId: String?, position: Int) {
        val activity = fragment.activity ?: return
        if (momentId.isNullOrEmpty()) return
        ServiceRegistry.momentService?.openMomentsDetailActivity(activity, momentId, momentType.featured, momentType.from, position)
    }

    override fun onItemClick(moment: Moment, position: Int) = openMomentsDetail(moment.momentId, position)

    override fun onAvatarClick(moment: Moment, position: Int) {}

    override fun onUserClick(user: MomentsUser) {}

    override fun onFollowClick(moment: Moment, position: Int, tvRelationship: TextView) {}

    override fun onMoreClick(moment: Moment, position: Int, changeImage: ImageView) {}

    override fun onLiked(moment: Moment?) {
        moment?.let { viewModel.updateMomentType(it, momentType) }
    }

    override fun onUnliked(moment: Moment?) {
        moment?.let { viewModel.refreshMoment(it) }
    }

    override fun openLive(liveId: String, from: String?) = viewModel.goToLiveRoom(liveId)

    override fun onMentionClick(user: MomentsUser?, index: Int, position: Int, from: String?) {}
}
