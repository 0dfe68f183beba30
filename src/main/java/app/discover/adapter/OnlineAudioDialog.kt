/*
 * Shows a bottom-anchored dialog where the user records a voice clip and publishes it as an audio
 * moment, while OnlineAudioPresenter does the upload, publish and tracking work. The record view's
 * listener enables the restart and commit buttons after a recognition result or a finished
 * recording, and disables them on cancel and at start. Commit reads the file path, content and
 * duration from the record view and passes them to the presenter. The presenter calls back into
 * showCommitting, resetCommitButton and showGuideTip, and sets posted. Remote Agora audio is muted
 * while the dialog is resumed, and an exposure event is reported on dismiss unless something was
 * posted.
 */
package app.discover.adapter

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.callstate.AppContextHolder
import app.agora.AgoraManager
import app.base.BaseDialogFragment
import app.binding.GreetRecordBinding
import app.cache.base.Marker
import app.permission2.circularRequestPermissionWithGuideAndSetting
import app.ui.util.clickJitter
import app.ui.util.setEnabledAndAlpha
import me.zennerel.call.R
import me.zennerel.common.widget.GreetAudioRecordView
import me.zennerel.discovery.widget.GradientTextView

class OnlineAudioDialog : BaseDialogFragment<GreetRecordBinding>(), Marker {
    companion object Factory {

        /**
         * Tips are stored under "guide_tips" in the fragment arguments, so they are kept when the
         * fragment is recreated; startGuideTips reads the same key, and a null or empty list just
         * means no tips rotate.
         */
        fun create(tips: ArrayList<String>?): OnlineAudioDialog {
            val dialog = OnlineAudioDialog()
            val bundle = Bundle()
            bundle.putStringArrayList("guide_tips", tips)
            dialog.arguments = bundle

            return dialog
        }
    }

    interface OnFeedCompleteListener {

        fun onPostSuccess()
    }

    /**
     * Set true by the presenter after a successful publish; onDismiss checks it, so the "bounce"
     * exposure is reported only when nothing was posted.
     */
    var posted = false
    var onFeedCompleteListener: OnFeedCompleteListener? = null
    private val layoutId = R.layout.discovery_dialog_guide_moments
    /**
     * Created on first access from the main thread; the presenter keeps this dialog as its view.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { OnlineAudioPresenter(this) }

    override fun getLayoutId2() = layoutId

    /**
     * Returns null when the fragment has no context; otherwise builds a single-line,
     * end-ellipsized 12sp text centered inside the switcher's FrameLayout.
     */
    private fun createSwitcherTextView(): TextView? {
         val view = context?.let { GradientTextView(it) }
        view?.setColor(
                Color.parseColor("#353535"),
                Color.parseColor("#353535")
        )
        view?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        view?.maxLines = 1
        view?.ellipsize = TextUtils.TruncateAt.END

        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        view?.layoutParams = layoutParams

        return view
    }

    /**
     * Must run before showGuideTip, because the TextSwitcher needs its factory to create child
     * views before setText; startGuideTips calls this first.
     */
    fun setupSwitcher() {
        binding.textSwitcher.setFactory {
            return@setFactory createSwitcherTextView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomDialog_Dim)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.onlineAudioRecord.setOnAudioRecordListener(
                object : GreetAudioRecordView.AudioRecordListener {
                    override fun onRecognizeResult(success: Boolean) {
                        showActions()
                    }

                // Both granted and denied retry onButtonClick, so the record view re-checks the
                // permission itself after the request; a null permission string does nothing.
                override fun onPermissionNeeded(permissions: String?) {
                        permissions?.let {
                            this@OnlineAudioDialog.circularRequestPermissionWithGuideAndSetting(
                                    it,
                                    onGranted = { binding.onlineAudioRecord.onButtonClick() },
                                    onDenied = { binding.onlineAudioRecord.onButtonClick() },
                                    tag = "explore"
                            )
                        }
                    }

                    override fun onRecordFinished(filePath: String?, duration: Int) {
                        showActions()
                    }

                    override fun onRecordCancelled() {
                        hideActions()
                    }
                }
        )

        binding.ivOnlineAudioClose.clickJitter {
            dismissAllowingStateLoss()
        }

        binding.tvOnlineAudioCommit.clickJitter {
            // Path, content and duration are read from the record view at click time, so a
            // re-recording after restart is what gets uploaded.
            presenter.uploadAudio(recordFilePath, audioContent, recordDuration)
        }

        binding.tvAudioRestart.clickJitter {
            binding.onlineAudioRecord.reset()
        }

        // Buttons start disabled until the record view reports a result or a finished recording.
        hideActions()
        presenter.startGuideTips()
    }

    // 展示提示语
    fun showGuideTip(tip: String) {
        binding.textSwitcher.setText(tip)
    }

    private fun hideActions() {
        binding.tvAudioRestart.setEnabledAndAlpha(false)
        binding.tvOnlineAudioCommit.setEnabledAndAlpha(false)
    }

    private fun showActions() {
        binding.tvAudioRestart.setEnabledAndAlpha(true)
        binding.tvOnlineAudioCommit.setEnabledAndAlpha(true)
    }

    fun showCommitting() {
        binding.tvOnlineAudioCommit.setText(R.string.discover_guide_post_moments_dialog_committing)
        binding.tvOnlineAudioCommit.isEnabled = false
    }

    fun resetCommitButton() {
        binding.tvOnlineAudioCommit.setText(R.string.discover_guide_post_moments_dialog_commit)
        binding.tvOnlineAudioCommit.isEnabled = true
    }

    val audioContent: String
        get() = binding.onlineAudioRecord.getAudioContent()
    private val recordFilePath: String
        get() = binding.onlineAudioRecord.getRecordFilePath()
    val recordDuration: Int
        get() = binding.onlineAudioRecord.getDuration()

    override fun onDestroyView() {
        // The record view is released before super, while the binding is still usable; clearing
        // the presenter's disposables afterwards stops the tip interval and any pending upload or
        // publish.
        binding.onlineAudioRecord.release()
        super.onDestroyView()

        presenter.clearDisposables()
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!posted) {
            presenter.reportExposure()
        }
        // Cleared on every dismissal, whether the user closed, tapped outside or the presenter
        // dismissed after posting.
        AppContextHolder.setShowingDialog(false)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Window sizing is applied in onStart because the dialog window exists by then; full
        // width, wrap height, pinned to the bottom.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onResume() {
        super.onResume()
        // Remote audio stays muted only while this dialog is in the foreground; onPause undoes it.
        AgoraManager.muteRemoteAudio()
    }

    override fun onPause() {
        super.onPause()
        AgoraManager.unmuteRemoteAudio()
    }
}
