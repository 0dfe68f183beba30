/*
 * Shows a live-room guest's profile card as a bottom dialog, along with the actions the viewer can
 * take on that guest. onStart pins the window to the bottom at full width and turns off window
 * animations. The content container is pushed down by its own height on the first layout pass, and
 * dismissWithAnimation slides it back down before dismissing. Taps on the card are bound in
 * onViewCreated and forwarded to a LiveGuestPresenter2 built with this fragment. The public show,
 * hide and set methods only change views, and they go through requireView(), so they must run
 * while the view exists. The two level badges flip on tap between a level face and a progress
 * face.
 */
package live.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import app.album.ui.BaseBindingAdapter
import app.cache.base.BaseFragment
import app.cache.base.Marker
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.floatOrDefault
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.load
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.service.ServiceRegistry
import app.binding3.ImageBinding
import app.download.AndroidUtil
import app.base.feature.level.badge.getExperLevelIcon
import app.base.feature.level.badge.generateExperLevelBg
import app.base.feature.level.badge.getCharmLevelIcon
import app.base.feature.level.badge.generateCharmLevelBg
import app.live.presenter.LiveGuestPresenter2

import me.zennerel.common.widget.MaskProgressImageView
import me.zennerel.core.weight.AvatarView
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveGuestBrief

class UserInfoDialog : BaseFragment(), Marker {
    /**
     * True while the live-degree badge shows its progress face instead of its level face. It is
     * toggled at the end of each flipLiveDegree animation, and the badge's click handler reads it
     * to decide whether to re-center the score first.
     */
    var voiceEnabled = false
    /**
     * The same flag as voiceEnabled, but for the krypton badge. It is toggled only when the
     * flipKryptonGold animation ends.
     */
    var kryptonEnabled = false
    /**
     * Set by newInstance. setLordanorInfo shows the lordanor section only when this is true.
     */
    var lordanorMode = false

    /**
     * Invoked by notifyHomePage with its arguments unchanged. While it is null, that call does
     * nothing.
     */
    var onToHomePage: ((value: Int, from: String, greetingSource: String) -> Unit)? = null

    /**
     * Invoked by notifySpam. While it is null, that call does nothing.
     */
    var onToSpam: ((sessionId: Int) -> Unit)? = null
    /**
     * Called from the team button that setTeamView wires up for the leader case, after this dialog
     * has already been dismissed.
     */
    var toSwitchTeam: ((LiveGuestBrief) -> Unit)? = null

    /**
     * Built on first access with no synchronization, so it must only be touched from the main
     * thread. The presenter receives this fragment, and its disposables are cleared in
     * onDestroyView.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { LiveGuestPresenter2(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, because the dialog window is created with it
        // afterwards.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.live_dialog_user_info, container, false)

        rootView?.run {
            // This one-shot listener moves the container below its resting place by its own
            // measured height, so a 600 px container gets translationY 600. It removes itself
            // first, so later layout passes do not push the container back down.
            findViewById<View>(R.id.rl_live_container).viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<ConstraintLayout>(R.id.rl_live_container).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)

                    requireView().findViewById<ConstraintLayout>(R.id.rl_live_container).translationY =
                        requireView().findViewById<ConstraintLayout>(R.id.rl_live_container).measuredHeight.toFloat()
                }
            })
            // 点击弹框外的区域时收起弹框
            clickJitter {
                // Translation is zero only once the container sits fully in place. Taps that
                // arrive while it is sliding in or out are therefore ignored.
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_live_container).translationY != 0F) return@clickJitter

                dismissWithAnimation()
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        // Releases the presenter's disposables while the views still exist, before super tears
        // them down.
        viewModel.clearDisposables()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Window animations are turned off because the slide comes from translating the container.
        // A window animation would play on top of it.
        dialog?.window?.setWindowAnimations(0)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // Back is consumed on key-up so that the dialog leaves through the slide animation. Every
        // other key, and back on key-down, returns false and gets default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && null != event && KeyEvent.ACTION_UP == event.action) {
                dismissWithAnimation()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound before the arguments are loaded. This is fine because each handler
        // reads presenter state only when it is tapped.
        bindClickListeners()
        viewModel.loadArguments()

        // The label switches to the other room's action only when the avatar belongs to the
        // opposing PK side and the room owner is not the viewer. The home-page click handler tests
        // the same condition.
        requireView().findViewById<TextView>(R.id.user_home_page_action).text =
            if (viewModel.isOtherPkAvatar && viewModel.ownerId != viewModel.selfId) getString(R.string.live_to_him_live_room)
            else getString(R.string.live_home_page)

        // Posted so that it runs after the layout pass in which the global-layout listener moved
        // the container down.
        requireView().findViewById<ConstraintLayout>(R.id.rl_live_container).post(ViewTranslateRunnable(requireView().findViewById<ConstraintLayout>(R.id.rl_live_container)))
    }

    fun hideUserManager() {
        requireView().findViewById<TextView>(R.id.user_manager).visibility = View.GONE
    }

    /**
     * Only the manager, gag and link actions count here. Kick and report are left out of this
     * check.
     */
    fun hasManagementActions(): Boolean {
        return requireView().findViewById<TextView>(R.id.user_manager).visibility == View.VISIBLE
                || requireView().findViewById<TextView>(R.id.user_gag_action).visibility == View.VISIBLE
                || requireView().findViewById<TextView>(R.id.user_line_action).visibility == View.VISIBLE
    }

    // hide kicking people
    fun hideKickingPeople() {
        requireView().findViewById<TextView>(R.id.user_kicking_people).visibility = View.GONE
    }

    fun hideGagAction() {
        requireView().findViewById<TextView>(R.id.user_gag_action).visibility = View.GONE
    }

    /**
     * The button stays visible but no longer responds. Only showGagBanned and showGagUnbanned turn
     * it back on.
     */
    fun disableGagAction() {
        requireView().findViewById<TextView>(R.id.user_gag_action).isEnabled = false
        requireView().findViewById<TextView>(R.id.user_gag_action).isClickable = false
    }

    /**
     * Besides setting the label, this undoes a previous hideGagAction or disableGagAction.
     */
    fun showGagBanned() {
        requireView().findViewById<TextView>(R.id.user_gag_action).run {
            text = getString(R.string.live_banned)
            visibility = View.VISIBLE
            isEnabled = true
            isClickable = true
        }
    }

    fun showGagUnbanned() {
        requireView().findViewById<TextView>(R.id.user_gag_action).run {
            text = getString(R.string.live_unbanned)
            visibility = View.VISIBLE
            isEnabled = true
            isClickable = true
        }
    }

    //设置性别icon
    fun setGenderIcon(gender: Int?) {
        // Returns early when the fragment is not attached, because requireView would throw without
        // a view.
        if (context == null)
            return
        // Only the value 2 selects the female icon. A null, 1 or any other value shows the male
        // icon.
        if (gender != null && gender == 2) {
            requireView().findViewById<ImageView>(R.id.user_avatar_side).setImageResource(R.drawable.gender_female)
        } else {
            requireView().findViewById<ImageView>(R.id.user_avatar_side).setImageResource(R.drawable.gender_male)
        }

    }

    /**
     * Always makes the button visible. The enable flag decides only whether it reacts to taps.
     */
    fun setKickingText(kicking: String?, enable: Boolean) {
        requireView().findViewById<TextView>(R.id.user_kicking_people).apply {
            text = kicking
            isEnabled = enable
            visibility = View.VISIBLE
        }
    }

    fun hideHomePageAction() {
        requireView().findViewById<TextView>(R.id.user_home_page_action).visibility = View.GONE
    }

    fun showHomePageAction() {
        requireView().findViewById<TextView>(R.id.user_home_page_action).visibility = View.VISIBLE
    }

    fun hideReportAction() {
        requireView().findViewById<TextView>(R.id.tv_report_action).visibility = View.GONE
    }

    fun hideUserFavAction() {
        requireView().findViewById<TextView>(R.id.user_fav_action).visibility = View.GONE
    }

    /**
     * Clickability is restored together with visibility, so a follow button that was made
     * unclickable elsewhere works again.
     */
    fun showUserFavAction() {
        requireView().findViewById<TextView>(R.id.user_fav_action).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.user_fav_action).isClickable = true
    }

    /**
     * The link action is shown whenever text is set. hideLineActionView is the only way here to
     * remove it.
     */
    fun setLineText(format: String) {
        requireView().findViewById<TextView>(R.id.user_line_action).apply {
            visibility = View.VISIBLE
            text = format
        }
    }

    fun hideLineActionView() {
        requireView().findViewById<TextView>(R.id.user_line_action).visibility = View.GONE
    }

    fun hideSpace() {
        requireView().findViewById<View>(R.id.v_space).visibility = View.GONE
    }

    /**
     * Shows the level icon and moves the score beside the description. The score is anchored left
     * to the description, and its right constraint is cleared (-1 is ConstraintLayout's unset
     * value). Assigning the params again triggers a new layout. resetKryptonGold reverses this.
     */
    fun showKryptonGoldLayout() {
        requireView().findViewById<ImageView>(R.id.iv_krypton_gold_pic).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_krypton_gold_score).let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                it.rightToRight = -1
                it.leftToLeft = R.id.tv_krypton_gold_des
            }
            it.layoutParams = lp
        }
    }

    /**
     * Fills in the level face: it loads the icon, builds the tinted background when an activity is
     * attached, and sets the description and level number. Level 12, for example, shows "12", and
     * an empty description falls back to the krypton-level label.
     */
    fun showKryptonGold(kryptonLevel: Int, kryptonDesc: String?) {
        requireView().findViewById<ConstraintLayout>(R.id.fl_krypton_gold).visibility = View.VISIBLE
        Glide.with(this@UserInfoDialog).load(getExperLevelIcon(kryptonLevel, true))
            .into(requireView().findViewById<ImageView>(R.id.iv_krypton_gold_pic))
        activity?.run {
            requireView().findViewById<ConstraintLayout>(R.id.fl_krypton_gold).background =
                generateExperLevelBg(this, kryptonLevel, true, false, getLengthDimen(3).toFloat(), false)
        }

        showKryptonGoldLayout()
        setKryptonGoldDesc(kryptonDesc)
        setKryptonGoldScore("$kryptonLevel")
    }

    fun hideKryptonGoldLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.fl_krypton_gold).visibility = View.GONE
    }

    /**
     * Hides the icon and centers the score by anchoring both of its sides to the badge container.
     * The click handler calls this before flipping from the level face to the progress face.
     */
    fun resetKryptonGold() {
        requireView().findViewById<ImageView>(R.id.iv_krypton_gold_pic).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_krypton_gold_score).let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                it.leftToLeft = R.id.fl_krypton_gold
                it.rightToRight = R.id.fl_krypton_gold
            }
            it.layoutParams = lp
        }
    }

    fun setKryptonGoldDesc(desc: String?) {

        // A null or empty description falls back to the generic krypton-level string.
        requireView().findViewById<TextView>(R.id.tv_krypton_gold_des).text = when {
            TextUtils.isEmpty(desc) -> getString(R.string.live_krypton_level)
            else -> desc

        }
    }

    fun setKryptonGoldScore(krypton_gold_score: String) {
        requireView().findViewById<TextView>(R.id.tv_krypton_gold_score).text = krypton_gold_score
    }

    /**
     * The live-degree counterpart of showKryptonGoldLayout. It undoes resetLiveScoreLayout.
     */
    fun showLiveLayout() {
        requireView().findViewById<ImageView>(R.id.iv_live_pic).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_live_score).let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                it.rightToRight = -1
                it.leftToLeft = R.id.tv_live_desc
            }
            it.layoutParams = lp
        }
    }

    fun hideLiveDegree() {
        requireView().findViewById<ConstraintLayout>(R.id.fl_live_degree).visibility = View.GONE
    }

    /**
     * 处理直播魅力的重置问题
     */
    fun resetLiveScoreLayout() {
        // Hides the icon and centers the score across the live-degree container, mirroring
        // resetKryptonGold.
        requireView().findViewById<ImageView>(R.id.iv_live_pic).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_live_score).let {
            val lp = it.layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                it.leftToLeft = R.id.fl_live_degree
                it.rightToRight = R.id.fl_live_degree
            }
            it.layoutParams = lp
        }
    }

    fun setUserName(userName: String?) {
        // A null name is shown as an empty string instead of the text "null".
        requireView().findViewById<TextView>(R.id.user_name).text = userName ?: ""
    }

    fun setUserSlogan(signature: String?) {
        requireView().findViewById<TextView>(R.id.user_slogan).text = signature ?: ""
    }

    fun setAvatarFrame2(avatarFrameUrl: String?) {
        requireView().findViewById<AvatarView>(R.id.user_avatar).setAvatarFrame(avatarFrameUrl)
    }

    fun setManagerText(managerText: String) {
        requireView().findViewById<TextView>(R.id.user_manager).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.user_manager).text = managerText
    }

    fun setAvatar2(avatarUrl: String?) {
        requireView().findViewById<AvatarView>(R.id.user_avatar).setAvatar(avatarUrl)
    }

    // 翻转结束后在等级与进度之间切换
    fun flipKryptonGold() {
        // Each tap starts another 0 to 180 degree turn, because the end handler sets the rotation
        // back to 0. If the view is already gone, the safe-call chain skips the animation
        // entirely.
        view?.findViewById<ConstraintLayout>(R.id.fl_krypton_gold)?.animate()?.rotationX(180F)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The view may be destroyed before the animation finishes. Returning here
                    // keeps requireView from throwing.
                    if (view?.findViewById<ConstraintLayout>(R.id.fl_krypton_gold) == null) return
                    requireView().findViewById<ConstraintLayout>(R.id.fl_krypton_gold).rotationX = 0F

                    // The flag changes only after the turn ends. A tap during the animation is
                    // stopped by the mask's isRunning check, not by this flag.
                    kryptonEnabled = !kryptonEnabled

                    requireView().findViewById<TextView>(R.id.tv_krypton_gold_des).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_krypton_gold_score).visibility = View.VISIBLE

                    if (kryptonEnabled) {
                        requireView().findViewById<MaskProgressImageView>(R.id.v_krypton_gold_mask).visibility = View.VISIBLE

                        // When the viewer is this guest, the progress face shows the formatted
                        // score still needed. Other viewers see the advancing percent, so 45
                        // becomes "45 %".
                        when {
                            viewModel.isSelfGuest() -> {
                                setKryptonGoldDesc(getString(R.string.live_progression_requires_krypton))
                                setKryptonGoldScore(AndroidUtil.formatCountText(viewModel.kryptonScore))
                            }
                            else -> {
                                setKryptonGoldDesc(getString(R.string.live_krypton_advancing_progress))
                                setKryptonGoldScore("${viewModel.kryptonPercent} %")
                            }
                        }

                        // The mask bitmap is chosen by comparing the next level with 64, before
                        // the progress animation starts.
                        if (viewModel.kryptonNextLevel < 64) requireView().findViewById<MaskProgressImageView>(
                            R.id.v_krypton_gold_mask
                        ).setMaskBitmap(R.drawable.live_level_mask_low_level) else requireView().findViewById<MaskProgressImageView>(
                            R.id.v_krypton_gold_mask
                        ).setMaskBitmap(R.drawable.live_level_mask_high_level)
                        // The animation lasts progress times 5000 ms, so it grows linearly with
                        // progress. A progress of zero gives a zero-length animation.
                        val progress = viewModel.kryptonProgress

                        requireView().findViewById<MaskProgressImageView>(R.id.v_krypton_gold_mask)
                            .animateProgress(progress.toFloat(), (progress * 5000).toLong())
                    } else {
                        // Switches back to the level face: the icon and side-by-side layout
                        // return, and the score shows the level number again.
                        showKryptonGoldLayout()
                        setKryptonGoldDesc(getString(R.string.live_krypton_level))
                        setKryptonGoldScore("${viewModel.kryptonLevel}")
                    }
                }
            })
    }

    fun setLiveDesc(desc: String?) {
        requireView().findViewById<TextView>(R.id.tv_live_desc).text = when {
            // Null or empty falls back to the krypton-level string, the same default that
            // setKryptonGoldDesc uses.
            desc.isNullOrEmpty() -> getString(R.string.live_krypton_level)
            else -> desc
        }
    }

    fun setLiveScore(live_score: String) {
        requireView().findViewById<TextView>(R.id.tv_live_score).text = live_score
    }

    /**
     * Fills in the charm level face: icon, background, description and level number. liveDegree 8
     * shows "8", and an empty liveDesc gets the default label.
     */
    fun showLiveDegree(liveDegree: Int, liveDesc: String) {
        requireView().findViewById<ConstraintLayout>(R.id.fl_live_degree).visibility = View.VISIBLE
        Glide.with(this@UserInfoDialog).load(getCharmLevelIcon(liveDegree, true))
            .into(requireView().findViewById<ImageView>(R.id.iv_live_pic))
        activity?.run {
            requireView().findViewById<ConstraintLayout>(R.id.fl_live_degree).background =
                generateCharmLevelBg(this, liveDegree, true, false, getLengthDimen(3).toFloat(), false)
        }

        setLiveDesc(if (liveDesc.isEmpty()) getString(R.string.live_krypton_level) else liveDesc)
        setLiveScore("$liveDegree")
    }

    // 翻转结束后在等级与进度之间切换
    fun flipLiveDegree() {
        // Works like flipKryptonGold, but uses voiceEnabled, the voice values from the presenter,
        // and 3000 ms per unit of progress.
        view?.findViewById<ConstraintLayout>(R.id.fl_live_degree)?.animate()?.rotationX(180F)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Returns before requireView if the fragment view was destroyed during the
                    // turn.
                    if (view?.findViewById<ConstraintLayout>(R.id.fl_live_degree) == null) return
                    requireView().findViewById<ConstraintLayout>(R.id.fl_live_degree).rotationX = 0F

                    voiceEnabled = !voiceEnabled

                    requireView().findViewById<TextView>(R.id.tv_live_desc).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_live_score).visibility = View.VISIBLE

                    if (voiceEnabled) {
                        // The mask is looked up without asserting it exists, so every use below is
                        // a safe call.
                        val vLiveMask = view?.findViewById<MaskProgressImageView>(R.id.v_live_mask)
                        vLiveMask?.visibility = View.VISIBLE

                        when {
                            viewModel.isSelfGuest() -> {
                                setLiveDesc(getString(R.string.live_advancing_requires_health))
                                setLiveScore(AndroidUtil.formatCountText(viewModel.voiceScore))
                            }

                            else -> {
                                setLiveDesc(getString(R.string.live_voice_advancing_progress))
                                setLiveScore("${viewModel.voicePercent} %")
                            }
                        }

                        // Like the krypton badge, the mask bitmap depends on whether the next
                        // level is below 64.
                        if (viewModel.voiceNextLevel < 64)
                            vLiveMask?.setMaskBitmap(R.drawable.live_level_mask_low_level)
                        else
                            vLiveMask?.setMaskBitmap(R.drawable.live_level_mask_high_level)

                        val progress = viewModel.voiceProgress
                        // The duration is progress times 3000 ms, which is shorter per unit than
                        // the krypton badge's 5000 ms.
                        vLiveMask?.animateProgress(progress.toFloat(), (progress * 3000).toLong())
                    } else {
                        // Goes back to the voice level face. The text is set before the icon is
                        // shown and the score is re-anchored.
                        setLiveDesc(getString(R.string.live_voice_level))
                        setLiveScore("${viewModel.voiceLevel}")
                        showLiveLayout()
                    }
                }
            })
    }

    /**
     * setVisibleOrGone switches the view between visible and gone, so a hidden badge takes up no
     * space.
     */
    fun setFreshBadgeVisible(flag: Boolean) {
        requireView().findViewById<ImageView>(R.id.user_fresh).setVisibleOrGone(flag)
    }

    fun setCapacityBadgeVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.user_capacity).setVisibleOrGone(visible)
    }

    /**
     * Every dismiss, including the one at the end of the slide animation, goes through
     * dismissAllowingStateLoss. That call does not throw if it comes after the host has saved its
     * state.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_report_action).clickJitter {
            viewModel.closeAndOpenProfile()
        }
        requireView().findViewById<TextView>(R.id.user_fav_action).clickJitter {
            viewModel.followGuest()
        }

        requireView().findViewById<TextView>(R.id.user_home_page_action).clickJitter {
            // The PK path asks the host LiveActivity to join the other room, with the source
            // "live_pk". If the host is a different activity, the tap does nothing.
            if (viewModel.isOtherPkAvatar && viewModel.ownerId != viewModel.selfId) {
                (activity as? LiveActivity)?.joinPkMatch(viewModel.otherPKALiveId, "live_pk", 0)
            } else {
                viewModel.sendRelationMessage()
            }
        }

        requireView().findViewById<TextView>(R.id.user_line_action).clickJitter {
            viewModel.handleLinkState()
        }

        // Opens the kick-duration dialog through the host activity and then dismisses this dialog
        // at once, without the slide. A missing guest name is passed as an empty string.
        requireView().findViewById<TextView>(R.id.user_kicking_people).clickJitter {
            (activity as? LiveActivity)?.run {
                showKickDurationDialog(KickDurationDialog.create(viewModel.guestId,viewModel.liveGuestDetail?.name ?: ""))
            }
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.user_gag_action).clickJitter {
            viewModel.handleBanState()
        }

        // An avatar tap does the same as the non-PK home-page path.
        requireView().findViewById<AvatarView>(R.id.user_avatar).clickJitter {
            viewModel.sendRelationMessage()
        }
        requireView().findViewById<TextView>(R.id.user_manager).clickJitter {
            viewModel.handleManagerAction()
        }

        // Taps are ignored while the progress mask is still animating. Otherwise the mask and
        // texts are hidden, so the badge turns with an empty face. When the level face is showing,
        // the score is centered first, ready for the progress face.
        requireView().findViewById<ConstraintLayout>(R.id.fl_live_degree).clickJitter {

            if (requireView().findViewById<MaskProgressImageView>(R.id.v_live_mask).isRunning())
                return@clickJitter

            requireView().findViewById<MaskProgressImageView>(R.id.v_live_mask).visibility = View.GONE

            if (!voiceEnabled) {
                resetLiveScoreLayout()
            }

            requireView().findViewById<TextView>(R.id.tv_live_desc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_live_score).visibility = View.GONE

            flipLiveDegree()
        }

        // Follows the same steps as the live-degree badge. Here the texts are hidden before the
        // layout is reset, which only changes the order of the view updates.
        requireView().findViewById<ConstraintLayout>(R.id.fl_krypton_gold).clickJitter {

            if (requireView().findViewById<MaskProgressImageView>(R.id.v_krypton_gold_mask).isRunning())
                return@clickJitter

            requireView().findViewById<MaskProgressImageView>(R.id.v_krypton_gold_mask).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_krypton_gold_des).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_krypton_gold_score).visibility = View.GONE

            if (!kryptonEnabled) {
                resetKryptonGold()
            }

            flipKryptonGold()

        }
    }

    fun dismissWithAnimation() {

        // If the view is already gone there is nothing to slide, and the dialog is left as it is.
        val rl = view?.findViewById<ConstraintLayout>(R.id.rl_live_container) ?: return

        // The container slides down by its measured height and is dismissed only in
        // onAnimationEnd. A cancelled slide never reaches dismiss.
        rl.animate()
            .translationY(rl.measuredHeight.toFloat())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            .start()
    }

    /**
     * An inner class, so that each item can reach activity and viewModel. The given list is copied
     * into a new mutable list for the base adapter.
     */
    inner class LordanorAdapter(list: List<LiveGuestBrief.Skill>) :
        BaseBindingAdapter<LiveGuestBrief.Skill, ImageBinding>(list.toMutableList()) {
        override fun getLayoutId(): Int = R.layout.item_iv_ww

        /**
         * Each icon is sized to 44 with a margin of 9 on each side, all converted through
         * getLengthDimen. A tap runs inside the host presenter's runWithFloatWindow and opens the
         * order screen with the guest's userId (0 when the detail is missing) and the skill id.
         */
        override fun bindItem(position: Int, itemData: LiveGuestBrief.Skill, binding: ImageBinding) {
            binding.icon.apply {
                layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
                    width = getLengthDimen(44)
                    height = getLengthDimen(44)
                    rightMargin = getLengthDimen(9)
                    leftMargin = getLengthDimen(9)
                }
            }
            binding.icon.load(itemData.image.stringOrDefault())
            binding.root.clickJitter {
                (activity as? LiveActivity)?.presenter?.runWithFloatWindow {
                    activity?.let {
                        ServiceRegistry.ServiceLocator.lordanorService?.openLordanorOrderByStatus(it, viewModel.liveGuestDetail?.userId ?: 0, itemData.id.stringOrDefault())
                    }
                }
            }
        }
    }

    /**
     * The grade text is built by concatenating the grade and a label, which this lint check would
     * otherwise flag.
     */
    @SuppressLint("SetTextI18n")
    fun setLordanorInfo(detail: LiveGuestBrief?) {
        detail?.let {
            val list = detail.skills.listOrDefault()
            // The lordanor section needs both lordanorMode and at least one skill; otherwise the
            // level section is shown. A null detail leaves both sections as they are.
            if (lordanorMode && list.isNotEmpty()) {
                requireView().findViewById<View>(R.id.layout_dialog_user_info_lordanor).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_dialog_user_info_level).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tv_user_info_lordanor_count).text =
                    getString(R.string.live_number_orders, detail.orderNumber.intOrDefault())
                requireView().findViewById<AppCompatTextView>(R.id.tv_user_info_lordanor_score).text =
                    "${detail.grade}${getString(R.string.live_grade)}"
                requireView().findViewById<AppCompatTextView>(R.id.tv_user_info_lordanor_coins).text =
                    getString(R.string.live_lordanor_coins, detail.coins)
                // Coins and their divider appear only when coins exceed 0, and the grade score and
                // its divider only when grade exceeds 0. With grade 0 and coins 5, the score and
                // first divider are gone while the coins and second divider are shown.
                requireView().findViewById<AppCompatTextView>(R.id.tv_user_info_lordanor_coins).setVisibleOrGone(detail.coins.intOrDefault() > 0f)
                requireView().findViewById<View>(R.id.view_user_info_lordanor_divider)
                    .setVisibleOrGone(detail.grade.floatOrDefault() > 0)
                requireView().findViewById<View>(R.id.view_user_info_lordanor_divider1).setVisibleOrGone(detail.coins.intOrDefault() > 0f)
                requireView().findViewById<AppCompatTextView>(R.id.tv_user_info_lordanor_score)
                    .setVisibleOrGone(detail.grade.floatOrDefault() > 0)
                requireView().findViewById<RecyclerView>(R.id.rv_user_info_lordanor).adapter =
                    LordanorAdapter(list)
            } else {
                requireView().findViewById<View>(R.id.layout_dialog_user_info_level).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_dialog_user_info_lordanor).visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing unless hasTeam is true. A teamState of 1 counts as leader: the leader gets the
     * tappable manager button, and everyone else gets a read-only label.
     */
    fun setTeamView(liveGuestBrief: LiveGuestBrief) {
        if (liveGuestBrief.hasTeam.booleanOrDefault().not()) return
        val leader = liveGuestBrief.interactSwitch?.teamState == 1
        requireView().findViewById<AppCompatTextView>(R.id.tv_user_other_click).setVisibleOrGone(!leader)
        requireView().findViewById<AppCompatTextView>(R.id.tv_user_manager_click).setVisibleOrGone(leader)
        // seq 0 means the main team, and its label has no number. Any other seq is put into the
        // format string, so seq 3 goes into live_team or live_team_current.
        val seq = liveGuestBrief.seq.intOrDefault()
        if (leader) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_user_manager_click).run {
                text = if (seq == 0) {
                    getString(R.string.live_team_main)
                } else {
                    getString(R.string.live_team, seq)
                }

                // Dismisses first and then passes the same brief to toSwitchTeam, if one is set.
                clickJitter {
                    dismissAllowingStateLoss()
                    toSwitchTeam?.let {
                        it(liveGuestBrief)
                    }
                }
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_user_other_click).run {
                text = if (seq == 0) {
                    getString(R.string.live_team_main)
                } else {
                    getString(R.string.live_team_current, seq)
                }
            }

        }
    }

    /**
     * Forwards to onToHomePage unchanged. Nothing happens while no callback is set.
     */
    fun notifyHomePage(value: Int, from: String, greetingSource: String) {
        onToHomePage?.invoke(value, from, greetingSource)
    }

    /**
     * Forwards the value to onToSpam. Nothing happens while no callback is set.
     */
    fun notifySpam(fromValue: Int) {
        onToSpam?.invoke(fromValue)
    }

    companion object Factory {
        /**
         * The bundle keys must match what loadArguments reads, including the exact spelling
         * "otherPKAvatar" and "otherPKALiveId". lordanorMode is set on the instance and is not put
         * in the bundle.
         */
        fun newInstance(liveId: String?,
                        ownerId: Int,
                        ownerName: String?,
                        guestId: Int,
                        selfId: Int = 0,
                        selfName: String?,
                        isOtherRoom: Boolean,
                        lordanorMode: Boolean = false,
                        otherPkAvatar: Boolean,
                        pkLiveId: String
        ): UserInfoDialog {
            // lordanorMode exists only on this instance. A dialog the system recreates from its
            // arguments therefore starts with it set to false.
            return UserInfoDialog().apply {
                arguments = Bundle().apply {
                    putString("liveId", liveId)
                    putInt("ownerId", ownerId)
                    putString("ownerName", ownerName)
                    putInt("guestId", guestId)
                    putInt("selfId", selfId)
                    putString("selfName", selfName)
                    putBoolean("isOtherRoom", isOtherRoom)
                    putBoolean("otherPKAvatar", otherPkAvatar)
                    putString("otherPKALiveId", pkLiveId)
                }
                this.lordanorMode = lordanorMode
            }
        }
    }
}
