/*
 * Shows a bottom sheet that records the screen for up to 30 seconds, while a bar slides across the
 * screen width as time runs. The record button asks ScreenRecordPresenter to start capture; the
 * presenter is built lazily from the arguments that newInstance stores. While recording, a second
 * tap finishes the capture. The progress animator is built in onViewCreated: its end listener
 * finishes recording, and its update listener shows elapsed time and restyles the bar after 3
 * seconds. Public methods let the presenter, which is handed this dialog, change hints, button
 * image, progress and the recording flag.
 */
package live.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import app.download.DateUtil
import app.live.presenter.ScreenRecordPresenter
import app.ui.util.floatOrDefault
import app.ui.util.toastShortForFragment
import me.zennerel.live.R

/**
 * 录制提示框
 */
class RecordDialog : DialogFragment(), Marker {

    companion object Factory {

        /**
         * The arguments go into a Bundle so they survive re-creation of the fragment; the keys
         * must match those read by viewModel.
         */
        fun newInstance(
            liveId: String?, //直播Id
            isOwner: Boolean, //是否主播
            ownerName: String?,
            ownerAvatar: String?
        ): RecordDialog {
            val fragment = RecordDialog()
            val bundle = Bundle()
            bundle.putString("liveId", liveId)
            bundle.putBoolean("isOwner", isOwner)
            bundle.putString("ownerName", ownerName)
            bundle.putString("ownerAvatar", ownerAvatar)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Display width in pixels, set in onViewCreated; the bar travels from -screenWidth to 0.
     */
    private var screenWidth: Float = 0f

    /**
     * Set from the result of requestScreenCapture and by setRecordingState; it decides whether a
     * button tap starts or finishes a recording.
     */
    private var isRecording = false
    /**
     * Set once playback passes 3000 ms so the restyle runs only once; resetProgress does not clear
     * it.
     */
    private var thresholdReached = false
    private var progressAnimator: ObjectAnimator? = null

    /**
     * Built on first use, reading the arguments at that moment; a missing liveId becomes empty and
     * a missing isOwner becomes false. NONE skips locking, so it is only touched from the main
     * thread.
     */
    val viewModel: ScreenRecordPresenter by lazy(LazyThreadSafetyMode.NONE) {
        val liveId = arguments?.getString("liveId").orEmpty()
        val isOwner = arguments?.getBoolean("isOwner") ?: false
        val ownerName = arguments?.getString("ownerName")
        val ownerAvatar = arguments?.getString("ownerAvatar")
        ScreenRecordPresenter(this, liveId, isOwner, ownerName, ownerAvatar)
    }
    /**
     * The last text shown in tv_record_time; the view is written only when the formatted time
     * changes, so the many frames within one second cost a single setText.
     */
    var time: String = ""

    fun showCancelHint() {
        requireView().findViewById<TextView>(R.id.tv_record_tips).setText(R.string.cancel)
    }

    fun showRecordHint() {
        requireView().findViewById<ImageView>(R.id.iv_hint).setImageResource(
            R.drawable.live_dialog_record_hint_2
        )
    }

    fun startProgress() {
        progressAnimator?.start()
    }

    /**
     * Listeners are removed before cancel because cancel also fires onAnimationEnd, which would
     * otherwise call finishRecording(false).
     */
    fun resetProgress() {
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        view?.findViewById<View>(R.id.v_record_progress)?.translationX = -screenWidth
    }

    /**
     * Forwards activity results so the presenter gets results of requests made through this
     * fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_BottomDialog);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return inflater.inflate(R.layout.live_dialog_record, container, false)
    }

    /**
     * Listeners are dropped before cancel, as in resetProgress, so teardown does not trigger
     * finishRecording; the presenter's subscriptions are then cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        viewModel.clearDisposables()
    }

    /**
     * The service is stopped before super, while the view still exists.
     */
    override fun onDestroyView() {
        viewModel.stopRecordingService()
        super.onDestroyView()
    }

    /**
     * Here cancel runs with the end listener still attached, so pausing a running bar calls
     * finishRecording(false); the update listeners are dropped afterwards, so a later
     * startProgress moves the bar without updating the time or the threshold.
     */
    override fun onPause() {
        super.onPause()
        if (progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
            progressAnimator?.removeAllUpdateListeners()
        }
    }

    /**
     * Full width is applied in onStart, once the dialog window exists.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        screenWidth =
            context?.resources?.displayMetrics?.widthPixels?.toFloat().floatOrDefault()
        // The bar starts fully off to the left, matching the animator's start value.
        requireView().findViewById<View>(R.id.v_record_progress).translationX = -screenWidth

        progressAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.v_record_progress),//目标View
            View.TRANSLATION_X,//View的属性
            -screenWidth,//开始值，这里是负数
            0f//结束值
        )
        progressAnimator?.interpolator = LinearInterpolator()
        // The bar covers -screenWidth to 0 over 30 000 ms at constant speed; on a 1080 px screen
        // it sits at -540 after 15 s.
        progressAnimator?.duration = 30_000
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewModel.finishRecording(false)
            }
        })

        progressAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                if (!this@RecordDialog.thresholdReached) {
                    // 3000 ms is a tenth of the run.
                    if (animator.currentPlayTime > 3000) {
                        this@RecordDialog.thresholdReached = true
                        this@RecordDialog.view?.findViewById<View>(R.id.v_record_progress)
                            ?.setBackgroundResource(R.drawable.shape_dialog_record_bg_2)
                        requireView().findViewById<ImageView>(R.id.iv_hint).visibility = View.GONE
                    }
                }
                val curT = DateUtil.formatMinSec(animator.currentPlayTime)
                if (curT != time) {
                    requireView().findViewById<TextView>(R.id.tv_record_time).text = curT
                    time = curT
                }
            }
        })


        // The threshold marker sits at 9.5% of the width, for example 102.6 px on a 1080 px
        // screen.
        requireView().findViewById<View>(R.id.v_record_threshold).translationX =
            (screenWidth * 0.095).toFloat()

        requireView().findViewById<ImageView>(R.id.iv_record_button).setOnClickListener {
            if (isRecording) {
                viewModel.finishRecording(false)
            } else {
                // On a start tap only, the button grows from half size back to full with a
                // one-second bounce.
                requireView().findViewById<ImageView>(R.id.iv_record_button).scaleX = 0.5f
                requireView().findViewById<ImageView>(R.id.iv_record_button).scaleY = 0.5f
                requireView().findViewById<ImageView>(R.id.iv_record_button).animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setInterpolator(BounceInterpolator()) //弹跳效果
                    .setDuration(1000).start()
                isRecording = viewModel.requestScreenCapture()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_record_tips).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun updateRecordButton(start: Boolean) {
        if (start) {
            view?.findViewById<ImageView>(R.id.iv_record_button)
                ?.setImageResource(R.drawable.live_record_start)
        } else {
            view?.findViewById<ImageView>(R.id.iv_record_button)
                ?.setImageResource(R.drawable.live_record_stop)
        }
    }

    fun setRecordingState(recording: Boolean) {
        isRecording = recording
    }

    fun showToast(toast: String) {
        if (activity != null) {
            toastShortForFragment { toast }
        }
    }
}
