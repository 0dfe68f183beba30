/*
 * Shows a bottom-anchored panel, nearly full screen height, where the user picks up to five
 * signals from a flow-laid-out list, may type custom ones, and submits the selection through
 * GarrotorViewModel. initView wires the listeners and observers and then requests the signal list;
 * arriving items are appended to the adapter, and the cloud images start drifting once the
 * recycler's view tree changes. Pressing send locks the panel until the submitState block unlocks
 * it. A resultText value notifies a GarrotorActivity host, stores the server time and plays the
 * shrink-and-drop exit in dismissWithResult. Build instances through newInstance so the "from" and
 * "bottomMargin" arguments exist; isDismissing and cloudAnimators are shared between the animation
 * and dismissal paths.
 */
package garrotor.presenter

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.base.BaseDialogFragment
import app.binding.SignalInputBinding
import app.callstate.Core
import app.clock.ServerClock
import app.download.AndroidUtil
import app.settings.AppSettings2
import app.ui.util.ScreenUtils
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.observeFragment
import app.ui.util.setOnViewTreeChangeListener
import app.ui.util.setEnabledAndAlpha
import app.ui.util.setVisibleOrGone
import app.ui.util.toastShortForFragment
import app.ui.util.toastShortRes
import app.lib.common.decoration.SpacingItemDecoration
import me.zennerel.call.R
import me.zennerel.call.garrotor.GarrotorActivity
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.model.data.call.GarrotorSignals

class SignalDialog: BaseDialogFragment<SignalInputBinding>() {

    private val viewModel by viewModels<GarrotorViewModel>()
    /**
     * Screen Y coordinate that the exit animation moves the panel toward; it falls back to 0 when
     * arguments or the key are missing.
     */
    private val bottomMargin by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("bottomMargin", 0)?:0
    }
    private val signalAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Adapter callback routed by signal id: -1 calls sendSignals, -2 goes through the
        // five-item limit check before opening the text input, and any other id toggles that
        // signal's selection.
        SignalAdapter { signal: GarrotorSignals.Signal, itemSelected: Int, itemCount: Int ->
            when (signal.id) {
                -1 -> sendSignals()
                -2 -> onSignalCountChanged(itemCount)
                else -> onSignalClicked(signal, itemSelected, itemCount)
            }
        }
    }

    /**
     * Runs on every onDismiss, after the cloud animators have been cancelled.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Holds every animator started by animateCloud, so onDismiss can stop their infinite repeats.
     */
    private val cloudAnimators = mutableListOf<ObjectAnimator>()

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        onDismissCallback = onDismiss
    }

    override fun getLayoutId2(): Int = R.layout.call_dialog_garrotor_signal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoadingNoDim)
    }

    /**
     * Animators are cancelled before the list is cleared; otherwise the infinitely repeating cloud
     * animations would keep running after the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cloudAnimators.forEach { it.cancel() }
        cloudAnimators.clear()
        onDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            // Height is the screen height minus the status bar, for example 2400 - 80 = 2320 px; a
            // result of exactly 0 falls back to MATCH_PARENT.
            var dialogHeight = ScreenUtils.getScreenHeight(it) - AndroidUtil.getStatusBarHeight(context)
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                if (dialogHeight != 0) dialogHeight else WindowManager.LayoutParams.MATCH_PARENT
            )
            dialog?.window?.setGravity(Gravity.BOTTOM)
            dialog?.setCanceledOnTouchOutside(true)
            // The listener returns false, so the back key is never consumed and default handling
            // still runs; isDismissing keeps repeated key events from restarting the exit
            // animation.
            dialog?.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    binding.inputFrame.setVisibleOrGone(false)
                    binding.inputCancel.setVisibleOrGone(false)
                    dismissWithResult()
                }
                false
            }
        }
    }

    private fun hideInput() {
        // The keyboard is hidden only when the decor view already exists, but the input row
        // collapses in every case.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        activity?.window?.peekDecorView()?.let {
            imm.hideSoftInputFromWindow(binding.inputEditText.windowToken, 0)
        }
        binding.inputFrame.setVisibleOrGone(false)
        binding.inputCancel.setVisibleOrGone(false)
    }

    private fun showInput() {
        binding.inputFrame.setVisibleOrGone(true)
        binding.inputCancel.setVisibleOrGone(true)
        binding.inputEditText.requestFocus()
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(binding.inputEditText, 2)
    }

    /**
     * The layout decides which clouds move: if middleCloud's top sits above smallCloud's bottom,
     * only bigCloud animates. Otherwise smallCloud animates, bigCloud joins only if the gap
     * exceeds its height plus a small margin (gap 300, height 120 + 10 → animates), and
     * middleCloud starts one second later.
     */
    private fun startCloudAnimations() {
        val dm = DisplayMetrics()
        val display = activity?.windowManager?.defaultDisplay ?: return
        display.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val binding = this.binding
        if (binding.middleCloud.top < binding.smallCloud.bottom) {
            animateCloud(binding.bigCloud, screenWidth, 10000L)
        } else {
            animateCloud(binding.smallCloud, screenWidth, 7000L)
            val diff = binding.middleCloud.top - binding.smallCloud.bottom
            val bigCloudHeight = binding.bigCloud.height + getLengthDimen(5)
            if (diff > bigCloudHeight) {
                animateCloud(binding.bigCloud, screenWidth, 10000L)
            }
            binding.middleCloud.postDelayed({
                animateCloud(binding.middleCloud, screenWidth, 5000L)
            }, 1000)
        }
    }

    /**
     * Swaps the adapter's "more" entry for the view model's extra signals.
     */
    private fun sendSignals() {
        signalAdapter.replaceMoreItem(viewModel.extraSignals)
    }

    /**
     * Deselecting is always allowed; selecting is refused with a toast once five are selected.
     * With count 5, tapping an already selected signal still deselects it.
     */
    fun onSignalClicked(signal: GarrotorSignals.Signal, position: Int, count: Int) {
        if (count >= 5 && !signal.selected) {
            this.toastShortRes(R.string.garrotor_dialog_signal_max_selected)
        } else {
            signal.selected = !signal.selected
            signalAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Opens the custom-signal input only while fewer than five signals are selected.
     */
    fun onSignalCountChanged(count: Int) {
        if (count >= 5) {
            this.toastShortRes(R.string.garrotor_dialog_signal_max_selected)
        } else {
            showInput()
        }
    }

    /**
     * An exact name match among the extra signals is reused instead of creating a duplicate:
     * already selected gives a toast, otherwise it is selected and shown either by an in-place
     * refresh or by sendSignals. Only the first match is handled. With no match, or null extras, a
     * new custom signal with id 0 is added.
     */
    fun addCustomSignal(signalName: String) {
        viewModel.extraSignals?.forEach {
            if (it.name == signalName) {
                if (it.selected) {
                    Core.AppContextHolder.getContext().toastShortRes(R.string.garrotor_dialog_signal_exist)
                } else if (signalAdapter.lacksMoreItem()) {
                    it.selected = true
                    signalAdapter.notifyDataSetChanged()
                } else {
                    it.selected = true
                    sendSignals()
                }
                return
            }
        }
        val signal = GarrotorSignals.Signal().apply {
            id = 0
            name = signalName
            selected = true
            isCustom = true
        }
        signalAdapter.addCustomSignal(signal)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.rootLayout.clickJitter {
            dismissWithResult()
        }
        binding.closeIcon.clickJitter {
            dismissWithResult()
        }
        binding.signalRecycler.layoutManager = FlowLayoutManager()
        binding.signalRecycler.adapter = signalAdapter
        binding.signalRecycler.addItemDecoration(SpacingItemDecoration(0, getLengthDimen(20), getLengthDimen(16), 0))
        // Only the Done action is handled. Blank text after trimming shows a toast and keeps the
        // input open, and the event is consumed in both cases.
        binding.inputEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return@setOnEditorActionListener false
            }
            val inputContent = v.text.toString().trim()
            if (inputContent.isBlank()) {
                this.toastShortForFragment {
                    getString(R.string.garrotor_dialog_signal_edit_empty)
                }
            } else {
                // Clearing first means the next showInput opens empty, and the watcher hides
                // clearIcon.
                binding.inputEditText.setText(null)
                hideInput()
                addCustomSignal(inputContent)
            }
            true
        }
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.clearIcon.setVisibleOrGone(!s.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.inputCancel.clickJitter {
            hideInput()
        }
        // "from" defaults to 1; only 2 and 3 switch to the follow-up labels, and any other value,
        // including missing arguments, uses the starting labels.
        when (arguments?.getInt("from", 1)) {
            2 -> {
                binding.sendView.setText(R.string.garrotor_dialog_signal_send)
                binding.signalTitle.setText(R.string.garrotor_dialog_signal_title_next)
            }
            3 -> {
                binding.sendView.setText(R.string.garrotor_dialog_signal_send_continue)
                binding.signalTitle.setText(R.string.garrotor_dialog_signal_title_next)
            }
            else -> {
                binding.sendView.setText(R.string.garrotor_dialog_signal_send_start)
                binding.signalTitle.setText(R.string.garrotor_dialog_signal_title)
            }
        }
        binding.sendView.clickJitter {
            // Sending and item taps are locked so the selection cannot change while submitting;
            // the submitState block below unlocks them.
            binding.sendView.setEnabledAndAlpha(false)
            signalAdapter.setClickable(false)
            viewModel.setGarrotorSignals(signalAdapter.getSelectedSignals())
        }
        binding.clearIcon.clickJitter {
            binding.inputEditText.text = Editable.Factory.getInstance().newEditable("")
        }
        binding.clearIcon.setVisibleOrGone(false)
        binding.inputCancel.setVisibleOrGone(false)
        // This path closes immediately, skipping the exit animation.
        observeStatus(viewModel.signalsState, manageLoading = false) {
            dismissAllowingStateLoss()
        }
        observeFragment(viewModel.signalList) {
            // Cloud positions are read from view bounds, so the clouds start from the recycler's
            // view-tree callback instead of right away.
            binding.signalRecycler.setOnViewTreeChangeListener {
                startCloudAnimations()
            }
            signalAdapter.appendItems(it)
        }
        observeStatus(viewModel.submitState, manageLoading = false) {
            binding.sendView.setEnabledAndAlpha(true)
            signalAdapter.setClickable(true)
        }
        // On a result, the host activity, if it is a GarrotorActivity, receives the selection, the
        // time is saved, and the message is passed to the animated dismissal.
        observeFragment(viewModel.resultText) {
            val activity = activity
            if (activity is GarrotorActivity) {
                activity.onSignalsLoaded(signalAdapter.getSelectedSignals())
            }
            AppSettings2.instance.garrotorSignalTime = ServerClock.now()
            dismissWithResult(true, it)
        }
        viewModel.getGarrotorSignals()
    }

    /**
     * Slides the image from fully off the left edge to the screen's right edge at constant speed;
     * delay is used as the duration. Example: width 200 and screen 1080 give translationX from
     * -200 to 1080 over 7000 ms.
     */
    fun animateCloud(image: ImageView, screenWidth: Int, delay: Long ) {
        image.setVisibleOrGone(true)
        val width = image.width
        val animator = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, -width.toFloat(), screenWidth.toFloat())
        animator.duration = delay
        animator.interpolator = LinearInterpolator2()
        cloudAnimators.add(animator)
        animator.start()
        animator.repeatCount = ValueAnimator.INFINITE
    }

    /**
     * Set once and never reset in this class, so dismissWithResult runs its animation at most once
     * per instance.
     */
    private var isDismissing = false

    // Shrinks the panel down toward the bottom margin, then dismisses.
    fun dismissWithResult(success: Boolean = false, message: String? = null) {
        if (isDismissing) return
        isDismissing = true
        val outLocation = IntArray(2)
        binding.closeIcon.getLocationOnScreen(outLocation)
        // Vertical move from the close icon's screen Y to bottomMargin, for example 2000 - 300 =
        // 1700 px downward.
        val translationY = (bottomMargin - outLocation[1])
        val moveAnim = TranslateAnimation(0.0f, 0.0f, 0.0f, translationY.toFloat())

        val fromXDistance = getLengthDimen(12)
        val screenWidth = this.activity?.let {
            ScreenUtils.getScreenWidth(it).toFloat() } ?: return
        // Final horizontal scale is a 12-unit length over the screen width, for example 36 / 1080
        // ≈ 0.033.
        val scaleX = fromXDistance / screenWidth

        val leftWidth = getLengthDimen(18)
        // The pivot sits leftWidth in from the right edge (1 - 54/1080 = 0.95), so the panel
        // shrinks toward a point near its right side, and toward its top edge as the height falls
        // to 5%.
        val pivotX = this.activity?.let { leftWidth / ScreenUtils.getScreenWidth(it).toFloat() } ?: return
        val shrinkAnim = ScaleAnimation(1f, scaleX, 1f, 0.05f,
            Animation.RELATIVE_TO_SELF, 1f - pivotX,
            Animation.RELATIVE_TO_SELF, 0f)
        // The set shares one accelerating interpolator; the shrink ends 50 ms before the move.
        val set = AnimationSet(true)
        shrinkAnim.duration = 550
        moveAnim.duration = 600
        set.addAnimation(shrinkAnim)
        set.addAnimation(moveAnim)
        set.interpolator = AccelerateInterpolator()

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                // Posting defers the dismissal until after the animation callback returns.
                mRootView.post {
                    isDismissing = true
                    if (success) {
                        // The toast appears only on success, and a null or empty message falls
                        // back to the default success text.
                        this@SignalDialog.toastShortForFragment {
                            if (message.isNullOrEmpty()) {
                                getString(R.string.garrotor_dialog_signal_send_success)
                            } else {
                                message
                            }
                        }
                    }
                    dismissAllowingStateLoss()
                }
            }
            override fun onAnimationStart(animation: Animation) {
            }
        })
        binding.rootLayout.startAnimation(set)
    }

    companion object {
        /**
         * Stores both values as arguments, which bottomMargin and initView read later.
         */
        fun newInstance(bottomMargin: Int, from: Int): SignalDialog {
            return SignalDialog().apply {
                val data = Bundle().apply {
                    putInt("from", from)
                    putInt("bottomMargin", bottomMargin)
                }
                arguments = data
            }
        }
    }

    /**
     * Identity interpolator: output equals input, giving constant speed.
     */
    class LinearInterpolator2 : TimeInterpolator{
        override fun getInterpolation(input: Float): Float = input
    }
}
