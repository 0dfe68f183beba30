/*
 * Shows the signed-in user's profile summary and routes taps to other screens. onViewCreated sets
 * the user id once, subscribes to MineViewModel's results and wires each tap target. reload fills
 * the name and avatar from UserSession and asks the view model for fresh data, which reaches the
 * views through those subscriptions. reload runs whenever the tab is both resumed and shown.
 */
package app.mine.tab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.callstate.UserSession
import app.http.repository.coroutines.WebUrls
import app.mine.viewmodel.MineViewModel
import me.zennerel.call.history.CallHistoryActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.activity.ChatRoomListActivity
import me.zennerel.lark.setting.activity.SettingActivity
import me.zennerel.twoapp.R
import me.zennerel.user.relationship.RelationshipListActivity
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity

/**
 * The mine tab: name and id, avatar, wallet balance, privileges, relationship counts and own labels, as
 * MineViewModel loads them, and the ways into profile, relationships, wallet and settings.
 */
class MineTabFragment : Fragment() {

    /**
     * Created on first access and scoped to this fragment, so it survives the view being recreated
     * while the fragment stays alive.
     */
    val viewModel: MineViewModel by lazy { ViewModelProvider(this).get(MineViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.main_fragment_tab_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        text(R.id.tv_drawer_pwid).text = getString(R.string.mine_user_id, UserSession.getCurrentUserId())
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed and do not
        // pile up when it is recreated.
        viewModel.balanceText.observe(viewLifecycleOwner) { text(R.id.tv_overage).text = it }
        viewModel.privilegesText.observe(viewLifecycleOwner) { text(R.id.tv_banknote_capacity).text = it }
        viewModel.relationshipCount.observe(viewLifecycleOwner) {
            // Negative counts show as 0; a friendsCount of -1 displays "0".
            text(R.id.tv_friends_number).text = it.friendsCount.coerceAtLeast(0).toString()
            text(R.id.tv_liked_number).text = it.followeesCount.coerceAtLeast(0).toString()
            text(R.id.tv_fans_number).text = it.followersCount.coerceAtLeast(0).toString()
            text(R.id.tv_group_number).text = it.chatRoomsCount.coerceAtLeast(0).toString()
        }
        // A label with a null name adds an empty string, so the names a, null, b display as "a  b"
        // with two spaces.
        viewModel.selfLabels.observe(viewLifecycleOwner) { labels ->
            text(R.id.tv_self_labels).text =
                if (labels.isEmpty()) getString(R.string.mine_no_labels) else labels.joinToString(" ") { it.name.orEmpty() }
        }
        open(R.id.edit_user, UpdateProfileActivity::class.java)
        // The avatar (its dot marks new likes) opens one's own profile: UserInfoActivity without a user id is the signed-in user's.
        open(R.id.fl_avatar, UserInfoActivity::class.java)
        open(R.id.ll_labels, EditLabelsActivity::class.java)
        // These three taps open the same screen and differ only in tabIndex: 0, 1 and 2.
        open(R.id.ll_buddy, RelationshipListActivity::class.java) { putExtra("tabIndex", 0) }
        open(R.id.ll_favorite, RelationshipListActivity::class.java) { putExtra("tabIndex", 1) }
        open(R.id.ll_fans, RelationshipListActivity::class.java) { putExtra("tabIndex", 2) }
        open(R.id.ll_cluster, ChatRoomListActivity::class.java)
        open(R.id.cl_wallet, WalletActivity::class.java)
        open(R.id.fl_call_record, CallHistoryActivity::class.java)
        open(R.id.fl_setting, SettingActivity::class.java)
        open(R.id.cl_capacity, WebViewActivity::class.java) { putExtra("url", WebUrls.superPowerUrl).putExtra("titleBarSwitch", false) }
        // The user id is appended to the URL at tap time, because the extras lambda runs on each
        // click.
        open(R.id.fl_rhythm_statistics, WebViewActivity::class.java) { putExtra("url", WebUrls.statisticUrl + UserSession.getCurrentUserId()) }
        open(R.id.v_drawer_score, WebViewActivity::class.java) { putExtra("url", WebUrls.creditUrl) }
        open(R.id.tv_user_help, WebViewActivity::class.java) { putExtra("url", WebUrls.helpTextUrl) }
    }

    /**
     * onResume is not called again when a hidden fragment is shown, so onHiddenChanged covers that
     * case. Each callback checks the other's condition, so reload runs only when the tab is both
     * resumed and visible.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) reload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) reload()
    }

    /**
     * Needs the view to exist, because requireView throws otherwise. Only the name and avatar are
     * set here; the rest arrive later through the observers.
     */
    fun reload() {
        text(R.id.tv_drawer_name).text = UserSession.currentName.orEmpty()
        requireView().findViewById<AvatarView>(R.id.iv_avatar).setAvatar(UserSession.currentAvatar)
        viewModel.getBalance()
        viewModel.getPrivileges()
        viewModel.getRelationCount()
        viewModel.getSelfLabels()
        viewModel.getSystemSettingData()
    }

    /**
     * Throws if the view is gone or the id is absent, unlike open, which skips a missing view.
     */
    private fun text(id: Int): TextView = requireView().findViewById<TextView>(id)!!

    /** Another part's screen, opened by a tap on view [id]. */
    private fun open(id: Int, activityClass: Class<out Activity>, extras: Intent.() -> Unit = {}) {
        // A missing view is skipped silently. Each tap builds a new Intent and runs extras on it.
        requireView().findViewById<View>(id)?.setOnClickListener {
            startActivity(Intent(requireContext(), activityClass).apply(extras))
        }
    }

    companion object {
        fun newInstance() = MineTabFragment()
    }
}
