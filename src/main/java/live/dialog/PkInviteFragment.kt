/*
 * Drives the invitation tab: choosing PK or link mode, matching a random partner, or opening a
 * friend search. Every tap goes through onClick, which either switches between the index panel and
 * the random-match panel or forwards the action to a LivePKPresenter. The presenter holds the
 * chosen mode as pkType, and the selected flags on the two mode buttons mirror it. showMatchedUser
 * and showEmptyMessage fill the random-match panel and switch the start button on or off. The
 * presenter's subscriptions are cleared in onDestroy.
 */
package live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.base.DialogHostFragment
import app.live.presenter.LivePKPresenter
import app.live.util.LiveLinkType
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.ui.util.setEnabledAndAlpha
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.live_fragment_pk_invite.*
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LivePKOwner
import me.zennerel.model.data.user.UserGender

/**
 * pk发出邀请
 */
class PkInviteFragment : DialogHostFragment(), View.OnClickListener {
    companion object FACTORY {
        /**
         * The block is kept in dialogHideCallBack and runs right after the friend-search dialog
         * has been opened.
         */
        fun newInstance(block: () -> Unit): PkInviteFragment {
            val fragment = PkInviteFragment()
            fragment.dialogHideCallBack = block
            return fragment
        }
    }

    var dialogHideCallBack: (() -> Unit)? = null
    /**
     * The presenter is created on first use.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { LivePKPresenter(this) }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_fragment_pk_invite, container, false)
    }

    override fun onDestroy() {
        // Subscriptions are cleared before super.onDestroy so no pending result reaches a
        // destroyed fragment.
        viewModel.clearDisposables()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view starts with PK mode marked selected; the presenter's pkType is not set here.
        tv_pk_mode_pk.isSelected = true
        tv_pk_mode_link.isSelected = false

        tv_pk_mode_pk.setOnClickListener(this)
        tv_pk_mode_link.setOnClickListener(this)
        tv_pk_invite_random.setOnClickListener(this)
        tv_pk_invite_friend.setOnClickListener(this)
        tv_pk_rule.setOnClickListener(this)
        tv_refresh.setOnClickListener(this)
        civ_avatar.setOnClickListener(this)
        tv_back.setOnClickListener(this)
        tv_start_pk.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_pk_mode_pk -> {
                tv_pk_mode_pk.isSelected = true
                tv_pk_mode_link.isSelected = false
                // setPkType takes true for PK and false for link.
                viewModel.setPkType(true)
            }
            R.id.tv_pk_mode_link -> {
                tv_pk_mode_pk.isSelected = false
                tv_pk_mode_link.isSelected = true
                viewModel.setPkType(false)
            }
            R.id.tv_pk_invite_random -> showRandomMatch()
            // The search dialog is added to the activity's fragment manager, so it stays on screen
            // when the callback on the next line dismisses the parent dialog.
            R.id.tv_pk_invite_friend -> {
                showInviteFriendsDialog()
                dialogHideCallBack?.invoke()
            }
            R.id.tv_back -> showInviteIndex()
            // This button is enabled by showMatchedUser and disabled by showEmptyMessage, so a tap
            // here follows a displayed match.
            R.id.tv_start_pk -> {
                viewModel.sendInvite()
            }
            R.id.civ_avatar -> {
                viewModel.showMatchShare()
            }
            R.id.tv_refresh -> viewModel.loadRandomRecommend()
            R.id.tv_pk_rule -> showPkRules()
        }
    }

    /**
     * 显示pk或连麦规则
     */
    fun showPkRules() {
        showDialog(PkRulesDialog.FACTORY.newInstance(), "pk_rules")
    }

    fun showRandomMatch() {
        // 连麦时，当前直播间连麦中，弹出提示
        val activity = activity as? LiveActivity
        // When a PK is already running, a status message is shown and the view stays on the index
        // panel. If the host is not a LiveActivity, the check is skipped.
        if (activity?.isPkInProgress() == true) {
            setStatus(R.string.live_pk_ing)
            return
        }

        // The matched user and the empty message are both hidden until loadRandomRecommend
        // produces a result.
        ll_invite_index.visibility = View.GONE
        fl_random.visibility = View.VISIBLE
        tv_empty.visibility = View.GONE
        ll_matcher.visibility = View.GONE

        // The button label follows the current mode. A pkType equal to LiveLinkType.PK.value gives
        // the PK label; anything else gives the link label.
        if (viewModel.pkType == LiveLinkType.PK.value) {
            tv_start_pk.setText(R.string.live_pk_start_pk)
        } else {
            tv_start_pk.setText(R.string.live_pk_start_link)
        }
        viewModel.loadRandomRecommend()
    }

    fun showInviteIndex() {
        fl_random.visibility = View.GONE
        ll_invite_index.visibility = View.VISIBLE
    }

    fun showInviteFriendsDialog() {
        // The search dialog receives the current mode. If activity is null, the dialog is created
        // but never shown.
        val dialog = PkSearchDialog.Factory.newInstance(viewModel.pkType)
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(dialog, "invite_friends")
        transaction?.commit()
    }

    fun showMatchedUser(user: LivePKOwner) {
        tv_empty.visibility = View.GONE
        ll_matcher.visibility = View.VISIBLE
        civ_avatar.loadCircle(user.avatar.stringOrDefault(), PictureType.AVATAR)
        iv_vip.setVisibleOrGone(user.isVIP)
        iv_fresh.setVisibleOrGone(user.isFresh)
        tv_user_name.text = user.name
        // Any gender other than MALE, including unknown values, gets the female icon.
        if (user.gender == UserGender.MALE.value) {
            tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_male, 0)
        } else {
            tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_female, 0)
        }
        tv_start_pk.setEnabledAndAlpha(true)
    }

    fun showEmptyMessage(message: String?) {
        ll_matcher.visibility = View.GONE
        // message may be null, which leaves the empty text blank.
        tv_empty.text = message
        tv_empty.visibility = View.VISIBLE
        tv_start_pk.setEnabledAndAlpha(false)
    }
}
