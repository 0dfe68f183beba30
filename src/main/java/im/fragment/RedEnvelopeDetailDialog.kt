/*
 * Shows a red envelope in a full-screen dialog fragment, either still closed with an open button
 * or already resolved with a result panel, based on the status of the RedEnvelopeDetail passed in
 * its arguments. Tapping open pulses the button and sends a grab request through the presenter.
 * Once animateDismiss runs, the envelope halves slide off screen. When that finishes, showResult
 * fills the result panel, startRevealAnimation scales it in, and startResultPulse bounces it. The
 * four animator sets are built once on first use, reused on later calls, and cancelled in
 * onDestroyView.
 */
package im.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import app.cache.base.BaseFragment
import app.im.sticker.LoadState
import app.chatroom.create.RedEnvelopeGrabPresenter
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.getFontDimen
import app.ui.util.getLengthDimen
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault

import kotlinx.android.synthetic.main.im_fragment_red_envelope_detail.*

import me.zennerel.im.R
import me.zennerel.model.data.im.RedEnvelopeDetail

/**
 * 红包抢包详情弹框
 */
class RedEnvelopeDetailDialog : BaseFragment() {

    /**
     * Stays null until bindArguments reads a detail from the arguments, so it is read with ?. and
     * !! only after that point.
     */
    private var detail: RedEnvelopeDetail? = null
    /**
     * Holds the caller's position from the arguments and is passed back unchanged through the
     * result listener.
     */
    private var position: Int = 0

    /**
     * Optional callback that animateDismiss notifies; it is set through
     * setOnRedEnvelopeResultListener.
     */
    private var resultListener: OnRedEnvelopeResultListener? = null

    // 点击开红包按钮的缩放动画
    private var openPulseAnimatorSet: AnimatorSet? = null
    // 结果区域的缩放动画
    private var resultAnimatorSet: AnimatorSet? = null
    // 红包上下两半移出的动画
    private var dismissAnimatorSet: AnimatorSet? = null
    // 结果区域展开动画
    private var revealAnimatorSet: AnimatorSet? = null

    companion object {
        /**
         * Stores every input under a fixed string key that bindArguments reads back by the same
         * name, so any key renamed here must also be renamed there.
         */
        fun newInstance(type: Int, roomId: String?, detail: RedEnvelopeDetail, position: Int): RedEnvelopeDetailDialog {
            val fragment = RedEnvelopeDetailDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("roomId", roomId)
            bundle.putParcelable("detail", detail)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created on first access with no synchronization, so it must only be touched from one thread,
     * such as the main thread used by the click handler.
     */
    val presenter: RedEnvelopeGrabPresenter by lazy(LazyThreadSafetyMode.NONE) {
        RedEnvelopeGrabPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the dialog style before the dialog is created, which is why it is set here
        // rather than in onStart.
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_red_envelope_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindArguments()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so resizing it here makes the dialog fill the whole
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        // Stops any running set before the view hierarchy goes away, so no animator keeps driving
        // views that are being destroyed.
        openPulseAnimatorSet?.cancel()
        dismissAnimatorSet?.cancel()
        revealAnimatorSet?.cancel()
        resultAnimatorSet?.cancel()
        super.onDestroyView()
    }

    fun bindArguments() {
        val args = arguments
        if (args != null) {
            // Returns without binding anything, including the close button, when the arguments
            // hold no detail.
            val parcelable: RedEnvelopeDetail = args.getParcelable("detail") ?: return
            detail = parcelable
            val type = args.getInt("type")
            val roomId = args.getString("roomId")
            position = args.getInt("position")

            // The DEFAULT status shows the closed envelope; every other status skips straight to
            // the result panel.
            if (detail!!.status == LoadState.DEFAULT.value) {
                v_top.visibility = View.VISIBLE
                v_bottom.visibility = View.VISIBLE
                iv_open.visibility = View.VISIBLE
                fl_open_result.visibility = View.GONE
                iv_avatar.loadCircle(detail?.user?.avatar.stringOrDefault(), PictureType.AVATAR)
                tv_name.text = getString(R.string.im_red_envelope_owner, detail?.user?.name.stringOrDefault())
                tv_message.text = detail?.content
                iv_open.clickJitter {
                    startOpenPulse()
                    // A type of 1 uses the password grab, which also needs the room id; any other
                    // type grabs by envelope id alone.
                    if (type == 1) {
                        detail?.let {
                            presenter.grabRedEnvelopeByPassword(it.redEnvelopeId, roomId)
                        }
                    } else {
                        detail?.let {
                            presenter.grabRedEnvelope(it.redEnvelopeId)
                        }
                    }
                }
            } else {
                v_top.visibility = View.GONE
                v_bottom.visibility = View.GONE
                iv_open.visibility = View.GONE
                fl_open_result.visibility = View.VISIBLE
                iv_result_avatar.loadCircle(detail?.user?.avatar.stringOrDefault(), PictureType.AVATAR)
                tv_result_name.text = getString(R.string.im_red_envelope_owner, detail?.user?.name.stringOrDefault())
                tv_result_message.text = detail?.content
                // TIMEOUT and EMPTY share the same layout, a 58 top margin and 18sp text, and
                // differ only in their message.
                if (detail!!.status == LoadState.TIMEOUT.value) {
                    (tv_result_tips.layoutParams as LinearLayout.LayoutParams).topMargin = getLengthDimen(58)
                    tv_result_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    tv_result_tips.setText(R.string.im_red_envelope_tips_timeout)
                } else if (detail!!.status == LoadState.EMPTY.value) {
                    (tv_result_tips.layoutParams as LinearLayout.LayoutParams).topMargin = getLengthDimen(58)
                    tv_result_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    tv_result_tips.setText(R.string.im_red_envelope_tips_empty)
                } else if (detail!!.status == LoadState.OPENED.value) {
                    (tv_result_tips.layoutParams as LinearLayout.LayoutParams).topMargin = getLengthDimen(36)
                    tv_result_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                    // For example, a total of 25 gives "25", so the 84-size span covers the first
                    // two characters of the formatted tip; this assumes the resource text begins
                    // with the value. A status outside the three checked leaves the tip text
                    // unchanged.
                    val str = detail!!.total.toString()
                    val spannableCount = SpannableString(getString(R.string.im_red_envelope_tips_result, str))
                    spannableCount.setSpan(AbsoluteSizeSpan(84.getFontDimen()), 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_result_tips.text = spannableCount
                }
            }
            // Wired in both branches, so the dialog can always be closed, even while an animation
            // is running.
            iv_close.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Built on the first call and reused afterwards. Each scale goes from 1.0 to 1.1 and back once
     * because of REVERSE with one repeat, so with a 200 ms duration per child a single pulse lasts
     * about 400 ms.
     */
    fun startOpenPulse() {
        if (openPulseAnimatorSet == null) {
            val scaleXAnim = ObjectAnimator.ofFloat(iv_open, View.SCALE_X, 1.0f, 1.1f)
            val scaleYAnim = ObjectAnimator.ofFloat(iv_open, View.SCALE_Y, 1.0f, 1.1f)
            scaleXAnim.repeatCount = 1
            scaleXAnim.repeatMode = ObjectAnimator.REVERSE
            scaleYAnim.repeatCount = 1
            scaleYAnim.repeatMode = ObjectAnimator.REVERSE
            openPulseAnimatorSet = AnimatorSet()
            openPulseAnimatorSet!!.interpolator = LinearInterpolator()
            openPulseAnimatorSet!!.duration = 200L
            openPulseAnimatorSet!!.playTogether(scaleXAnim, scaleYAnim)
        }
        openPulseAnimatorSet!!.start()
    }

    /**
     * Uses the same 1.0 to 1.1 to 1.0 bounce as the open pulse, but applies it to the inner
     * ll_open_result so the revealed panel gets a short emphasis.
     */
    fun startResultPulse() {
        if (resultAnimatorSet == null) {
            resultAnimatorSet = AnimatorSet()
            val scaleXAnim = ObjectAnimator.ofFloat(ll_open_result, View.SCALE_X, 1.0f, 1.1f)
            val scaleYAnim = ObjectAnimator.ofFloat(ll_open_result, View.SCALE_Y, 1.0f, 1.1f)
            scaleXAnim.repeatCount = 1
            scaleXAnim.repeatMode = ObjectAnimator.REVERSE
            scaleYAnim.repeatCount = 1
            scaleYAnim.repeatMode = ObjectAnimator.REVERSE
            resultAnimatorSet!!.interpolator = LinearInterpolator()
            resultAnimatorSet!!.duration = 200L
            resultAnimatorSet!!.playTogether(scaleXAnim, scaleYAnim)
        }
        resultAnimatorSet!!.start()
    }

    /**
     * The top half moves up by one screen height and the bottom half moves down by the same
     * amount, starting from their current offsets, while the open button fades out. The set and
     * its end listener are created only when dismissAnimatorSet is still null; otherwise the
     * stored set is replayed.
     */
    fun animateDismiss(status: Int, amount: Long, words: Array<String>?) {
        val screenHeight = resources.displayMetrics.heightPixels.toFloat()
        val topAnim = ObjectAnimator.ofFloat(v_top, View.TRANSLATION_Y, v_top.translationY, -screenHeight)
        val bottomAnim = ObjectAnimator.ofFloat(v_bottom, View.TRANSLATION_Y, v_bottom.translationY, screenHeight)
        val openAnim = ObjectAnimator.ofFloat(iv_open, View.ALPHA, 1f, 0f)
        if (dismissAnimatorSet == null) {
            dismissAnimatorSet = AnimatorSet()
            dismissAnimatorSet!!.interpolator = LinearInterpolator()
            dismissAnimatorSet!!.duration = 200L
            dismissAnimatorSet!!.playTogether(topAnim, bottomAnim, openAnim)
            dismissAnimatorSet!!.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs only after the halves have left the screen, so the result panel never
                    // appears underneath the sliding halves.
                    showResult(status)
                }
            })
        }
        dismissAnimatorSet!!.start()
        // The listener is told right after the animation starts, not when it ends, so it receives
        // the values before the result panel is shown.
        resultListener?.onRedEnvelopeResult(status, amount, words, position)
    }

    /**
     * Grows fl_open_result from zero to full size over 200 ms, then chains into startResultPulse
     * when it ends.
     */
    fun startRevealAnimation() {
        if (revealAnimatorSet == null) {
            revealAnimatorSet = AnimatorSet()
            val scaleXAnim = ObjectAnimator.ofFloat(fl_open_result, View.SCALE_X, 0f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(fl_open_result, View.SCALE_Y, 0f, 1f)
            revealAnimatorSet!!.interpolator = LinearInterpolator()
            revealAnimatorSet!!.duration = 200L
            revealAnimatorSet!!.playTogether(scaleXAnim, scaleYAnim)
            revealAnimatorSet!!.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startResultPulse()
                }
            })
        }
        revealAnimatorSet!!.start()
    }

    fun setOnRedEnvelopeResultListener(listener: OnRedEnvelopeResultListener?) {
        this.resultListener = listener
    }

    /**
     * Hides the envelope parts and the open button, refills the result panel from detail, and
     * writes the tip from the passed value with the same 84-size span on its leading characters.
     * The reveal animation starts last, once the panel has its content.
     */
    private fun showResult(status: Int) {
        v_top.visibility = View.GONE
        v_bottom.visibility = View.GONE
        iv_open.visibility = View.GONE
        fl_open_result.visibility = View.VISIBLE
        iv_result_avatar.loadCircle(detail?.user?.avatar.stringOrDefault(), PictureType.AVATAR)
        tv_result_name.text = getString(R.string.im_red_envelope_owner, detail?.user?.name.stringOrDefault())
        tv_result_message.text = detail?.content

        val str = status.toString()
        val spannableCount = SpannableString(getString(R.string.im_red_envelope_tips_result, str))
        spannableCount.setSpan(AbsoluteSizeSpan(84.getFontDimen()), 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_result_tips.text = spannableCount
        startRevealAnimation()
    }

    interface OnRedEnvelopeResultListener {

        /**
         * attentionPosition receives the fragment's stored position, and words may be null.
         */
        fun onRedEnvelopeResult(status: Int, amount: Long, words: Array<String>?, attentionPosition: Int)
    }
}
