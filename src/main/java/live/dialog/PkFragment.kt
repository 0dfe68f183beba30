/*
 * Drives the PK bar in a live room: two sides (owner and other), each with a main avatar, up to
 * four linker slots, a score strip, start countdowns, a VS animation and win or loss badges. The
 * presenter feeds it: onViewCreated resets the views, then calls presenter.initFromArguments, and
 * the public methods (bindPkInfo, startCountdown, showCountdown, playResultAnim and others) are
 * called from outside. Height changes go through setAreaHeight, which posts a ResizeRunnable; that
 * resizes rl_parent and schedules a BlurLayoutListener. After the next layout, the listener crops
 * the host bitmap from parentBgBitmap and blurs it into iv_pk_bg. presenter.stage is shared with
 * the presenter and serves as the countdown counter.
 */
package live.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import jp.wasabeef.glide.transformations.BlurTransformation
import app.cache.base.DialogHostFragment
import app.live.presenter.LivePKPresenter2
import app.ui.util.LogUtil
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.loadCircle
import app.ui.util.placeholderOptions
import app.ui.util.stringOrDefault
import live.databinding.PkBinding
import me.zennerel.common.widget.BreathAvatarView
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LivePKInfo
import me.zennerel.model.data.live.LivePKInviter
import me.zennerel.model.data.live.LivePKLinker
import me.zennerel.model.data.live.LivePKStart

/**
 * 直播中PK条fragment
 */
class PkFragment : DialogHostFragment(), View.OnClickListener {

  /**
   * Packs the PK start info, inviter info and live id into arguments under fixed keys. Whatever
   * reads them back must use the same keys, or it gets null.
   */
  companion object Factory {
    fun newInstance(start: LivePKStart? = null,
                    inviter: LivePKInviter? = null,
                    liveId: String?): PkFragment {
      val fragment = PkFragment()
      val bundle = Bundle()
      bundle.putParcelable("livePKStartInfo", start)
      bundle.putParcelable("livePKPrepareInfo", inviter)
      bundle.putString("livePKLiveId", liveId)
      fragment.arguments = bundle
      return fragment
    }
  }

  /**
   * Assigned in onCreateView, so calling any public method before the view exists throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: PkBinding
  /**
   * Created on first use with this fragment as its view; the NONE mode means it must only be
   * touched from the main thread.
   */
  private val presenter by lazy(LazyThreadSafetyMode.NONE) { LivePKPresenter2(this) }
  /**
   * A single Animation instance reused by every showCountdown call, so its listener is shared
   * state that each call replaces or clears; requireContext throws if it is first used while
   * detached.
   */
  private val countdownAnim by lazy(LazyThreadSafetyMode.NONE) {
    AnimationUtils.loadAnimation(requireContext(), R.anim.live_pk_countdown_anim)
  }

  // 模糊背景
  var parentBgBitmap: (() -> Bitmap?)? = null
  /**
   * Set to false by BlurLayoutListener on the first blur load, so only that load cross-fades and
   * later re-blurs after resizing swap in at once.
   */
  private var pendingBlur = true

  /**
   * Starts at -1000 so the first margin reported by the score strip differs and gets applied,
   * unless it is exactly -1000; later callbacks touch layout params only when the value changes.
   */
  private var scoreMargin = -1000

  /**
   * Ring colour for owner-side avatars; otherColor below is the same for the opponent side,
   * linkers included via bindLinker.
   */
  private val ownerColor = Color.parseColor("#F4415B")
  private val otherColor = Color.parseColor("#4086E2")
  /**
   * Built once in initViews and added to lavPkVs on every playVsAnimation. At the end it swaps the
   * Lottie view for the static ivPkVs image, loads empty.json to drop the VS frames, and hides it.
   */
  private var vsListener: AnimatorListenerAdapter? = null

  /**
   * Only the rules label is matched, so other views registered with this listener do nothing here.
   */
  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.tv_pk_explain -> showRules()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager adds the returned root itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.live_fragment_pk, container, false)
    binding.lifecycleOwner = this
    return binding.root
  }

  /**
   * Releases the presenter before unbinding; after this, binding still points at the unbound
   * object.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    presenter.release()
    binding.unbind()
  }

  /**
   * The views are reset and vsListener is built before the presenter reads arguments, so its first
   * callbacks find the linker slots already emptied.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
    presenter.initFromArguments()
  }

  /**
   * scheduleBlur(false) only registers the layout listener, because the first layout pass is still
   * pending. The two updateLinkers(0, …) calls reset all four slots on each side to the sofa
   * placeholder.
   */
  private fun initViews() {
    // blur the background after the next layout pass
    scheduleBlur(false)
    binding.tvPkExplain.setOnClickListener(this)
    binding.rlOther.setOnClickListener(this)
    updateLinkers(0, true)
    updateLinkers(0, false)
    vsListener = object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        binding.ivPkVs.visibility = View.VISIBLE
        binding.lavPkVs.cancelAnimation()
        binding.lavPkVs.setAnimation("empty.json")
        binding.lavPkVs.pauseAnimation()
        binding.lavPkVs.visibility = View.GONE
      }
    }
  }

  /**
   * The owner side slides in from the left by half the screen width and the other side from the
   * right by the full width. For a 1080 px screen that is -540→0 and 1080→0 over 500 ms. Both are
   * made visible only when the animation starts.
   */
  fun playSlideIn() {
    val width = resources.displayMetrics.widthPixels / 2f
    val ownerAnim = ObjectAnimator.ofFloat(binding.rlOwner,
        View.TRANSLATION_X, -width, 0f)
    val otherAnim = ObjectAnimator.ofFloat(binding.rlOther,
        View.TRANSLATION_X, width * 2, 0f)
    val animatorSet = AnimatorSet()
    animatorSet.interpolator = LinearInterpolator()
    animatorSet.duration = 500
    animatorSet.playTogether(ownerAnim, otherAnim)
    animatorSet.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        binding.rlOwner.visibility = View.VISIBLE
        binding.rlOther.visibility = View.VISIBLE
      }
    })
    animatorSet.start()
  }

  /**
   * Restores the default 218 height and shows the score strip and its background in place, then
   * plays VS with no slide.
   */
  fun showScoreAnim() {
    setAreaHeight()
    binding.flScore.visibility = View.VISIBLE
    binding.ivScoreAnim.visibility = View.VISIBLE
    playVsAnimation()
  }

  fun showPkLayouts() {
    binding.rlOwner.visibility = View.VISIBLE
    binding.rlOther.visibility = View.VISIBLE
  }

  /** The PK's stage and this side's gift group, for the room's gift panel. */
  fun showStage(stage: Int, group: String?) {
    (activity as? LiveActivity)?.presenter?.setPkGiftGroup(group)
  }

  /**
   * Hides the countdown tip when the text is null or empty, or while the big start digit is on
   * screen, so the two never overlap.
   */
  fun setCountdownView(text: String?) {
    if (text.isNullOrEmpty() || binding.tvPkStartCountdown.visibility == View.VISIBLE) {
      binding.ivCountdown.visibility = View.GONE
      binding.tvCountdownTip.visibility = View.GONE
    } else {
      binding.ivCountdown.visibility = View.VISIBLE
      binding.tvCountdownTip.visibility = View.VISIBLE
      binding.tvCountdownTip.text = text
    }
  }

  /**
   * show pk rules dialog
   */
  private fun showRules() {
    showDialog(PkRulesDialog.newInstance(), "pk_rules")
  }

  /**
   * Both sides and the score area go INVISIBLE and keep their layout space, while the explain
   * label and the VS image go GONE.
   */
  fun hidePkViews() {
    binding.tvPkExplain.visibility = View.GONE
    binding.ivPkVs.visibility = View.GONE
    binding.rlOwner.visibility = View.INVISIBLE
    binding.rlOther.visibility = View.INVISIBLE
    binding.flScore.visibility = View.INVISIBLE
    binding.ivScoreAnim.visibility = View.INVISIBLE
  }

  fun expandArea() {
    setAreaHeight()
  }

  /**
   * Returns if not attached, because resources would throw. Sides slide in horizontally as in
   * playSlideIn, while the score strip and its background rise 256 px into place. After all four
   * finish, the VS animation plays.
   */
  fun playEntranceAnim() {
    if (isAdded.not()) return
    val pmwidth = resources.displayMetrics.widthPixels / 2f
    val ownerAnim = ObjectAnimator.ofFloat(binding.rlOwner, View.TRANSLATION_X, -pmwidth, 0f)
    val otherAnim = ObjectAnimator.ofFloat(binding.rlOther, View.TRANSLATION_X, pmwidth * 2, 0f)
    val scoreAnim = ObjectAnimator.ofFloat(binding.flScore, View.TRANSLATION_Y, 256f, 0f)
    val bgAnim = ObjectAnimator.ofFloat(binding.ivScoreAnim, View.TRANSLATION_Y, 256f, 0f)
    val animatorSet = AnimatorSet()
    animatorSet.interpolator = LinearInterpolator()
    animatorSet.duration = 500
    animatorSet.playTogether(ownerAnim, otherAnim, scoreAnim, bgAnim)
    animatorSet.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        binding.rlOwner.visibility = View.VISIBLE
        binding.rlOther.visibility = View.VISIBLE
        binding.flScore.visibility = View.VISIBLE
        binding.ivScoreAnim.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animation: Animator) {
        playVsAnimation()
      }
    })
    animatorSet.start()
  }

  /**
   * The image folder is set before the animation JSON so its frames resolve; the listener is added
   * again on each call.
   */
  private fun playVsAnimation() {
    binding.lavPkVs.visibility = View.VISIBLE
    binding.lavPkVs.setSpeed(1.0f)
    binding.lavPkVs.addAnimatorListener(vsListener)
    binding.lavPkVs.setImageAssetsFolder("pk/vs/images/")
    binding.lavPkVs.setAnimation("pk/vs/data.json")
    binding.lavPkVs.playAnimation()
  }

  /**
   * Empty slots show the sofa drawable and lose their click listener, so tapping a vacant seat
   * does nothing.
   */
  private fun resetAvatar(view: BreathAvatarView) {
    view.circleImageView?.setImageResource(R.drawable.live_pk_linker_sofa)
    view.circleImageView?.setOnClickListener(null)
  }

  /**
   * height is passed to getLengthDimen: 218 is the expanded size and 195 the collapsed one used by
   * bindPkInfo. Posting defers the resize until rl_parent's queue runs, and ResizeRunnable then
   * re-blurs the background for the new size.
   */
  fun setAreaHeight(height: Int = 218) {
    binding.rlParent.post(ResizeRunnable(binding.rlParent,
        this@PkFragment, height))
  }

  /**
   * PK开始前的数字倒计时，结束后播放入场动画
   */
  @SuppressLint("SetTextI18n")
  fun startCountdown(play: Boolean) {
    // Only the entrance path expands the area first; the slide-in path keeps the current height.
    if (play) setAreaHeight()
    binding.ivCountdown.visibility = View.GONE
    binding.tvCountdownTip.visibility = View.GONE
    binding.tvPkStartCountdown.visibility = View.VISIBLE
    // Each digit starts at 5× scale and half alpha and settles to 1× and full alpha in 500 ms.
    // With presenter.stage = 3 the digits 3, 2, 1 play over 1.5 s. A stage of 1 or less shows a
    // single digit, then finishes.
    binding.tvPkStartCountdown.text = "${presenter.stage}"
    binding.tvPkStartCountdown.scaleX = 5f
    binding.tvPkStartCountdown.scaleY = 5f
    binding.tvPkStartCountdown.alpha = 0.5f
    binding.tvPkStartCountdown.animate()
        .scaleX(1f).scaleY(1f).alpha(1f)
        .setInterpolator(LinearInterpolator())
        .setDuration(500)
        .setListener(object : Animator.AnimatorListener {
          override fun onAnimationCancel(animation: Animator) {
          }

          // Chains the next digit by passing this same listener back in and decrementing the
          // shared presenter.stage. After the last digit it hides the text, plays the entrance or
          // the slide-in, and only then starts the presenter timer.
          override fun onAnimationEnd(animation: Animator) {
            if (presenter.stage > 1) {
              presenter.stage--
              binding.tvPkStartCountdown.text = "${presenter.stage}"
              binding.tvPkStartCountdown.scaleX = 5f
              binding.tvPkStartCountdown.scaleY = 5f
              binding.tvPkStartCountdown.alpha = 0.5f
              binding.tvPkStartCountdown.animate()
                  .scaleX(1f).scaleY(1f).alpha(1f)
                  .setInterpolator(LinearInterpolator())
                  .setDuration(500)
                  .setListener(this).start()
            } else {
              binding.tvPkStartCountdown.visibility = View.GONE
              if (play) playEntranceAnim() else playSlideIn()
              presenter.startTimer()
            }
          }

          override fun onAnimationRepeat(animation: Animator) {
          }

          override fun onAnimationStart(animation: Animator) {
          }

        }).start()
  }

  /**
   * 根据参数显示画面的倒计时
   *
   * @param number 要显示的数字，取值范围 1-3，超出范围则隐藏
   */
  fun showCountdown(number: Int) {
    // An out-of-range number clears the listener, so a pending hide from an earlier 3 cannot fire
    // later. The listener set for 3 stays attached for following 2 and 1 calls, because only this
    // branch clears it.
    if (number !in 1..3) {
      countdownAnim.setAnimationListener(null)
      binding.ivCountdownAnim.visibility = View.GONE
      return
    }

    when (number) {
      1 -> binding.ivCountdownAnim.setImageResource(R.drawable.live_countdown_1)
      2 -> binding.ivCountdownAnim.setImageResource(R.drawable.live_countdown_2)
      else -> {
        binding.ivCountdownAnim.setImageResource(R.drawable.live_countdown_3)
        // 播放3动画结束后，隐藏动画图片
        countdownAnim.setAnimationListener(object : Animation.AnimationListener {
          override fun onAnimationRepeat(animation: Animation?) = Unit
          override fun onAnimationStart(animation: Animation?) = Unit
          override fun onAnimationEnd(animation: Animation?) {
            binding.ivCountdownAnim.visibility = View.GONE
          }
        })
      }
    }
    binding.ivCountdownAnim.visibility = View.VISIBLE
    // Restarting the shared Animation on the view replays it from the beginning for each number.
    binding.ivCountdownAnim.startAnimation(countdownAnim)
  }

  /**
   * Re-renders the whole bar from one LivePKInfo. reset suppresses the stage-0 "end chat" label
   * and the score collapse, and end shows the "end PK" label. Visibility decisions depend on the
   * views' current state, such as the countdown digit and whether the score area is shown, so the
   * call order matters.
   */
  fun bindPkInfo(livePkInfo: LivePKInfo, reset: Boolean = false, end: Boolean = false) {
    binding.tvEnd.visibility = View.GONE
    // A stage above 0 means a PK round is in progress; stage 0 hides the explain label and both
    // countdown tip views.
    if (livePkInfo.stage > 0) {
      binding.tvPkExplain.visibility = View.VISIBLE
    } else {
      binding.tvPkExplain.visibility = View.GONE
      binding.ivCountdown.visibility = View.GONE
      binding.tvCountdownTip.visibility = View.GONE
    }
    // end wins over the stage-0 case: a 53-wide label opens the PK dialog. Otherwise, at stage 0
    // without reset and only when the presenter reports a live activity, a 60-wide label opens the
    // link-room dialog.
    if (end) {
      binding.tvEnd.visibility = View.VISIBLE
      val params = binding.tvEnd.layoutParams as RelativeLayout.LayoutParams
      params.width = getLengthDimen(53)
      binding.tvEnd.layoutParams = params
      binding.tvEnd.text = getString(R.string.live_pk_end_pk)
      binding.tvEnd.setOnClickListener {
        presenter.showPkDialog()
      }
    } else {
      if (livePkInfo.stage == 0 && !reset && presenter.isLiveActivity()) {
        binding.tvEnd.visibility = View.VISIBLE
        val params = binding.tvEnd.layoutParams as RelativeLayout.LayoutParams
        params.width = getLengthDimen(60)
        binding.tvEnd.layoutParams = params
        binding.tvEnd.text = getString(R.string.live_pk_end_chat)
        binding.tvEnd.setOnClickListener {
          presenter.showLinkRoomDialog()
        }
      }
    }
    // The avatar registry is cleared before this call registers the avatars again with putAvatar,
    // so it reflects only this info.
    presenter.clearAvatars()
    var ownerScore = 0
    livePkInfo.owner?.let { linkRoom ->
      val owner = linkRoom
      binding.tvOwnerName.text = owner.name
      binding.ivOwnerAvatar.circleImageView?.loadCircle(owner.avatar.stringOrDefault(), PictureType.AVATAR)
      binding.ivOwnerAvatar.setCircleBaseColor(ownerColor)
      presenter.putAvatar(owner.userId.toString(), binding.ivOwnerAvatar)
      // If the main avatar has no inner circle image, the return below exits bindPkInfo itself,
      // because let is inline. That skips the other side, scores and results.
      binding.ivOwnerMute.setViewVisible(owner.isMute)
      (binding.ivOwnerAvatar.circleImageView ?: return).bindAvatarClick(owner.userId)
      // Only indices 0–3 map to slots and extra linkers are ignored; updateLinkers then resets the
      // slots left empty.
      owner.linkers?.forEachIndexed { index, linker ->
        when (index) {
          0 -> binding.ivOwnerLinkerMute1.bindLinker(binding.ivOwnerLinkerAvatar1, linker, true)
          1 -> binding.ivOwnerLinkerMute2.bindLinker(binding.ivOwnerLinkerAvatar2, linker, true)
          2 -> binding.ivOwnerLinkerMute3.bindLinker(binding.ivOwnerLinkerAvatar3, linker, true)
          3 -> binding.ivOwnerLinkerMute4.bindLinker(binding.ivOwnerLinkerAvatar4, linker, true)
        }
      }
      updateLinkers(owner.linkers?.size ?: 0, true)
      ownerScore = owner.score
    }
    var otherScore = 0
    livePkInfo.other?.let { linkRoom ->
      val other = linkRoom
      binding.tvOtherName.text = other.name
      binding.ivOtherAvatar.circleImageView?.loadCircle(other.avatar.stringOrDefault(), PictureType.AVATAR)
      binding.ivOtherAvatar.setCircleBaseColor(otherColor)
      presenter.putAvatar(other.userId.toString(), binding.ivOtherAvatar)
      // The opponent's avatar click passes isMain and noLink as true, plus the opponent's live id.
      binding.ivOtherMute.setViewVisible(other.isMute)
      (binding.ivOtherAvatar.circleImageView ?: return).bindAvatarClick(other.userId,
          isMain = true, noLink = true, mLiveId = presenter.getOpponentLiveId())
      other.linkers?.forEachIndexed { index, linker ->
        when (index) {
          0 -> binding.ivOtherLinkerMute1.bindLinker(
              binding.ivOtherLinkerAvatar1, linker, false, true, presenter.getOpponentLiveId())
          1 -> binding.ivOtherLinkerMute2.bindLinker(
              binding.ivOtherLinkerAvatar2, linker, false, true, presenter.getOpponentLiveId())
          2 -> binding.ivOtherLinkerMute3.bindLinker(
              binding.ivOtherLinkerAvatar3, linker, false, true, presenter.getOpponentLiveId())
          3 -> binding.ivOtherLinkerMute4.bindLinker(
              binding.ivOtherLinkerAvatar4, linker, false, true, presenter.getOpponentLiveId())
        }
      }
      // For example, two opponent linkers reset slots 3 and 4 on the other side.
      updateLinkers(other.linkers?.size ?: 0, false)
      otherScore = other.score
    }
    // 不在PK中且无需重置时，收起比分区域
    if (livePkInfo.stage == 0 && !reset) {
      // Collapses only when the score area is still visible, so repeated stage-0 updates do not
      // resize again. The cast assumes the background is an AnimationDrawable, and it is stopped
      // before being hidden.
      if (binding.flScore.visibility == View.VISIBLE) {
        (binding.ivScoreAnim.background as AnimationDrawable).let {
          if (it.isRunning) it.stop()
        }
        binding.flScore.visibility = View.GONE
        binding.ivScoreAnim.visibility = View.GONE
        binding.ivPkVs.visibility = View.GONE
        setAreaHeight(195)
      }
    }
    // True only while the start digit is GONE. The VS image and score appear only after the
    // countdown, so they never show under a running digit.
    val isHidden = binding.tvPkStartCountdown.visibility == View.GONE
    if (isHidden && livePkInfo.stage > 0) {
      binding.ivPkVs.visibility = View.VISIBLE
    } else {
      binding.ivPkVs.visibility = View.GONE
    }
    // Stages 1 to 3 count as in progress for scoring; the strip is shown and the area expanded
    // only once.
    if (livePkInfo.stage in 1..3) {
      if (binding.flScore.visibility != View.VISIBLE && isHidden) {
        binding.flScore.visibility = View.VISIBLE
        setAreaHeight()
      }
    }
    if (livePkInfo.stage in 1..3 && isHidden) {
      // The score strip reports an int that becomes ivScoreAnim's marginStart. Assigning
      // layoutParams back to the view makes it lay out again. The frame animation starts on the
      // first report and is not restarted while running.
      binding.lsScore.block = {
        if (binding.ivScoreAnim.visibility != View.VISIBLE) {
          binding.ivScoreAnim.visibility = View.VISIBLE
        }
        if (scoreMargin != it) {
          scoreMargin = it
          (binding.ivScoreAnim.layoutParams as FrameLayout.LayoutParams)
              .marginStart = scoreMargin
          binding.ivScoreAnim.layoutParams = binding.ivScoreAnim.layoutParams
        }
        (binding.ivScoreAnim.background as AnimationDrawable).let { anim ->
          if (!anim.isRunning) anim.start()
        }
      }
      binding.lsScore.setScore(ownerScore, otherScore)
    }
    // At stage 3, the first winnerId entry is compared with the owner's userId; a null owner
    // counts as a loss for the owner side. The badges are applied once, guarded by the owner badge
    // already being visible. Every other stage clears the badges and punishment marks.
    if (livePkInfo.stage == 3) {
      val userId = livePkInfo.winnerId
      if (!userId.isNullOrEmpty()) {
        if (binding.ivOwnerResult.visibility != View.VISIBLE) {
          val isMine = userId[0] == livePkInfo.owner?.userId
          binding.ivOwnerResult.visibility = View.VISIBLE
          binding.ivOtherResult.visibility = View.VISIBLE
          if (isMine) {
            binding.ivOwnerPunishment.visibility = View.GONE
            binding.ivOtherPunishment.visibility = View.VISIBLE
            binding.ivOwnerResult.setImageResource(R.drawable.live_pk_win)
            binding.ivOtherResult.setImageResource(R.drawable.live_pk_loss)
          } else {
            binding.ivOwnerPunishment.visibility = View.VISIBLE
            binding.ivOtherPunishment.visibility = View.GONE
            binding.ivOwnerResult.setImageResource(R.drawable.live_pk_loss)
            binding.ivOtherResult.setImageResource(R.drawable.live_pk_win)
          }
        }
      }
    } else {
      binding.ivOwnerPunishment.visibility = View.GONE
      binding.ivOtherPunishment.visibility = View.GONE
      binding.ivOwnerResult.visibility = View.GONE
      binding.ivOtherResult.visibility = View.GONE
    }
  }

  /**
   * The sign of score picks the winner: above 0 the owner wins, below 0 the other side wins, and 0
   * does nothing. Badges slide in from length_56_65 outside over 1 s. The loser's punishment mark
   * grows from 0 to full scale in 500 ms. With recover, presenter.scheduleExit runs when the slide
   * ends.
   */
  fun playResultAnim(score: Int, recover: Boolean) {
    val ctx = context ?: return
    if (score == 0) return
    val oldAnim = ObjectAnimator.ofFloat(binding.ivOwnerResult, View.TRANSLATION_X,
        -ctx.resources.getDimension(R.dimen.length_56_65), 0f)
    val newAnim = ObjectAnimator.ofFloat(binding.ivOtherResult, View.TRANSLATION_X,
        ctx.resources.getDimension(R.dimen.length_56_65), 0f)
    val animatorSet = AnimatorSet()
    animatorSet.interpolator = LinearInterpolator()
    animatorSet.duration = 1000
    animatorSet.playTogether(oldAnim, newAnim)
    animatorSet.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        binding.ivOwnerResult.visibility = View.VISIBLE
        binding.ivOtherResult.visibility = View.VISIBLE
        if (score > 0) {
          binding.ivOwnerResult.setImageResource(R.drawable.live_pk_win)
          binding.ivOtherResult.setImageResource(R.drawable.live_pk_loss)
          binding.ivOwnerPunishment.visibility = View.GONE
          binding.ivOtherPunishment.visibility = View.VISIBLE
          binding.ivOtherPunishment.scaleX = 0f
          binding.ivOtherPunishment.scaleY = 0f
          binding.ivOtherPunishment.animate()
              .scaleX(1f).scaleY(1f).setDuration(500).start()
        } else {
          binding.ivOwnerResult.setImageResource(R.drawable.live_pk_loss)
          binding.ivOtherResult.setImageResource(R.drawable.live_pk_win)
          binding.ivOwnerPunishment.visibility = View.VISIBLE
          binding.ivOtherPunishment.visibility = View.GONE
          binding.ivOwnerPunishment.scaleX = 0f
          binding.ivOwnerPunishment.scaleY = 0f
          binding.ivOwnerPunishment.animate().scaleX(1f).scaleY(1f).setDuration(500).start()
        }
      }

      override fun onAnimationEnd(animation: Animator) {
        if (recover) presenter.scheduleExit()
      }
    })
    animatorSet.start()
  }

  /**
   * A userId of 0 installs no listener, and any listener already on the view stays.
   */
  private fun View.bindAvatarClick(userId: Int, isMain: Boolean = false,
                                   noLink: Boolean = false, mLiveId: String = "") {
    if (userId == 0) return
    clickJitter {
      presenter.notifyLiveActivity(userId, isMain, noLink, mLiveId)
    }
  }

  /**
   * Loop value i maps to slot 4 − i, and the loop resets the last 4 − size slots. size 0 runs i =
   * 3..0 and clears all four; size 2 runs i = 1..0 and clears slots 3 and 4; size 4 or more makes
   * the range empty.
   */
  private fun updateLinkers(size: Int, isMine: Boolean) {
    for (i in 3 - size downTo 0) {
      when (i) {
        0 -> {
          resetAvatar(if (isMine) binding.ivOwnerLinkerAvatar4 else binding.ivOtherLinkerAvatar4)
          (if (isMine) binding.ivOwnerLinkerMute4 else binding.ivOtherLinkerMute4).setViewVisible(false)
        }
        1 -> {
          resetAvatar(if (isMine) binding.ivOwnerLinkerAvatar3 else binding.ivOtherLinkerAvatar3)
          (if (isMine) binding.ivOwnerLinkerMute3 else binding.ivOtherLinkerMute3).setViewVisible(false)
        }
        2 -> {
          resetAvatar(if (isMine) binding.ivOwnerLinkerAvatar2 else binding.ivOtherLinkerAvatar2)
          (if (isMine) binding.ivOwnerLinkerMute2 else binding.ivOtherLinkerMute2).setViewVisible(false)
        }
        3 -> {
          resetAvatar(if (isMine) binding.ivOwnerLinkerAvatar1 else binding.ivOtherLinkerAvatar1)
          (if (isMine) binding.ivOwnerLinkerMute1 else binding.ivOtherLinkerMute1).setViewVisible(false)
        }
      }
    }
  }

  /**
   * The receiver is the linker's mute icon, shown when the linker is muted. The sofa drawable is
   * passed to loadCircle as the third argument. isMain is sent as !isMine and noLink as
   * hasIncrease.
   */
  private fun View.bindLinker(imageView: BreathAvatarView, linker: LivePKLinker,
                              isMine: Boolean, hasIncrease: Boolean = false,
                              mLiveId: String = "") {
    imageView.circleImageView?.loadCircle(linker.avatar.stringOrDefault(), PictureType.AVATAR,
        R.drawable.live_pk_linker_sofa)
    imageView.setCircleBaseColor(if (isMine) ownerColor else otherColor)
    presenter.putAvatar(linker.userId.toString(), imageView)
    setViewVisible(linker.isMute)
    imageView.circleImageView?.bindAvatarClick(linker.userId, !isMine, hasIncrease, mLiveId)
  }

  /**
   * Uses GONE rather than INVISIBLE, so hidden mute icons free their space.
   */
  private fun View.setViewVisible(isOpen: Boolean) {
    visibility = if (isOpen) View.VISIBLE else View.GONE
  }

  private fun notifyLiveActivity(userId: Int, liveId: String) {
    // The safe cast makes this a no-op when the host is not a LiveActivity.
    val activity = activity as? LiveActivity
    activity?.setPkMode(userId, liveId)
  }

  /**
   * Each call adds a new one-shot listener; with invalid true a layout is requested so the
   * listener fires even if nothing else changes.
   */
  private fun scheduleBlur(invalid: Boolean = true) {
    val layout = binding.rlParent
    layout.viewTreeObserver?.addOnGlobalLayoutListener(BlurLayoutListener(layout, this))
    if (invalid) {
      layout.requestLayout()
    }
  }

  /**
   * Removes itself first so it runs once per schedule. It bails out if the fragment is detached,
   * no host bitmap is supplied, or rl_parent is not measured yet. The host image is drawn shifted
   * up by getLengthDimen(129), so the rows from that offset fill a canvas of rl_parent's size.
   * Glide then blurs it with radius 20 and sampling 3 into iv_pk_bg.
   */
  private inner class BlurLayoutListener(private val layout: RelativeLayout,
                                         private val fragment: PkFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
      val ctx = fragment.context ?: return
      val parentBg: Bitmap = fragment.parentBgBitmap?.invoke() ?: return
      val parentWidth = layout.measuredWidth
      val parentHeight = layout.measuredHeight
      if (parentWidth <= 0 || parentHeight <= 0) {
        LogUtil.logError("rl_parent view width and height must be > 0")
        return
      }
      val blurBitmap = Bitmap.createBitmap(parentWidth, parentHeight, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(blurBitmap)
      canvas.translate(0f, -getLengthDimen(129).toFloat())
      canvas.drawBitmap(parentBg, 0f, 0f, null)
      val transition = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
      val request = Glide.with(ctx)
          .load(blurBitmap)
          .apply(placeholderOptions())
          .transform(BlurTransformation(20, 3))
      // 只在第一次加载时使用渐变效果
      if (fragment.pendingBlur) {
        fragment.pendingBlur = false
        request.transition(DrawableTransitionOptions.withCrossFade(transition))
      }
      request.into(fragment.binding.ivPkBg)
    }
  }

  /**
   * The cast requires rl_parent's parent to be a LinearLayout, or a ClassCastException is thrown.
   * After the height is set, scheduleBlur(true) forces a layout so the blur matches the new size.
   */
  private inner class ResizeRunnable(private val layout: RelativeLayout,
                                     private val fragment: PkFragment,
                                     private val intHeightRes: Int) : Runnable {

    override fun run() {
      val lp = layout.layoutParams as LinearLayout.LayoutParams
      lp.height = getLengthDimen(intHeightRes)
      layout.layoutParams = lp
      fragment.scheduleBlur(true)
    }
  }
}
