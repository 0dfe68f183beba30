/*
 * Drives the screen for an anonymous voice call as it moves through matching, matched and restored
 * states, showing and hiding views and starting and stopping their animations. A GarrotorPresenter
 * is created in onCreate and receives the lifecycle callbacks and user actions; the presenter then
 * calls back into the public methods here to change what is shown. Each state entry point
 * (showMatchingState, showMatchedState, restoreState) first stops the animations and views of the
 * other states and then starts its own. Animators are built lazily on first use, kept in fields
 * and reused, so the start and stop methods can be called repeatedly. Dialogs are added as
 * fragments through add(), and the signal and last-call dialogs are also kept in fields until they
 * are dismissed.
 */
package me.zennerel.call.garrotor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Space
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import io.agora.rtc.IRtcEngineEventHandler
import me.zennerel.call.R
import me.zennerel.call.activity.BaseCallActivity
import me.zennerel.call.widget.CircleRainView
import me.zennerel.call.widget.ExpandableFlowLayout
import me.zennerel.call.widget.SmoothDragLayout
import me.zennerel.call.widget.WaveView
import me.zennerel.common.widget.AnimImageView
import me.zennerel.common.widget.BreathAvatarView
import me.zennerel.model.data.call.GarrotorSignals
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.call.GarrotorContinue
import me.zennerel.model.event.call.GarrotorUser
import garrotor.presenter.GarrotorCommentDialog
import garrotor.presenter.GarrotorFriendDialog
import garrotor.presenter.GarrotorPresenter
import garrotor.presenter.GarrotorSpamDialog
import garrotor.presenter.AnonymousCallDialog
import garrotor.presenter.SignalCommentDialog
import garrotor.presenter.SignalDialog
import app.album.fragment.CustomReasonDialog
import app.service.ServiceRegistry
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.clickJitterLong
import app.ui.util.orDefault
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.dpToPx
import app.ui.util.loadCircle
import app.ui.util.logInfo
import app.ui.util.setOnViewTreeChangeListener
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.toArrayList
import app.ui.util.toastShort
import app.rx.AppEventBus
import app.settings.AppSettings2

/**
 * Every view is looked up with findViewById at each use, so no view reference outlives the content
 * view set in onCreate. Calls to the presenter use the safe-call operator, so they do nothing
 * while controller is null.
 */
class GarrotorActivity : BaseCallActivity() {

    /**
     * Set once in onCreate before setupListeners. Listeners and callbacks only reach it through
     * ?., so calls made before it is set are ignored.
     */
    private var controller: GarrotorPresenter? = null
    /**
     * Holds at most one guide popup. showGuidePopup dismisses the previous one before replacing
     * it, and several reset paths dismiss it only when this is non-null.
     */
    private var guidePopup: PopupWindow? = null
    /**
     * Set inside the popup's layout callback when the guide anchored to the wave view is shown;
     * once it is true, setWaveProgress no longer shows that guide.
     */
    private var guideShown = false
    /**
     * Same role as guideShown, but for the guide anchored to the light button in updateLightGuide.
     */
    private var lightGuideShown = false
    /**
     * Copy of the persisted setting. It is refreshed only in showMatchedState, so
     * toggleAutoLightSetting changes what updateLightGuide does only after the next matched state.
     */
    private var autoLightEnabled = AppSettings2.instance.isGarrotorAutoLight
    private var fireflyAnimator: AnimatorSet? = null
    private var cometRotation: RotateAnimation? = null
    private var lightAnimator: ObjectAnimator? = null
    private var likeAnimator: ObjectAnimator? = null
    private var musicAnimator: ObjectAnimator? = null
    /**
     * Frames played in this order by the running animation in startMatchingRunning, with
     * setInterval(120) between them.
     */
    private var runningFrames = intArrayOf(
        R.drawable.call_garrotor_running_frame_1,
        R.drawable.call_garrotor_running_frame_2,
        R.drawable.call_garrotor_running_frame_3,
        R.drawable.call_garrotor_running_frame_4,
        R.drawable.call_garrotor_running_frame_5,
        R.drawable.call_garrotor_running_frame_6
    )
    /**
     * Non-null only while the signal comment dialog is open, because its dismiss callback clears
     * this field; dismissSignalDialog relies on that.
     */
    private var signalDialog: SignalCommentDialog? = null
    /**
     * Cleared by its own dismiss callback, so dismissLabelDialog only acts on a dialog that is
     * still showing.
     */
    private var lastCallDialog: GarrotorCommentDialog? = null
    /**
     * Rebuilt on each layout pass of tv_signals in showSignalMatch. hideSignals cancels it and
     * sets it back to null.
     */
    private var signalsAnimator: ObjectAnimator? = null

    /**
     * The presenter is built before setupListeners, so the listeners registered there find a
     * controller in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_activity_garrotor)
        // Gives self_view a LayoutTransition so that children added to it animate when they
        // appear.
        val transition = LayoutTransition()
        transition.setAnimator(LayoutTransition.APPEARING,
                transition.getAnimator(LayoutTransition.APPEARING))
        findViewById<FrameLayout>(R.id.self_view).layoutTransition = transition

        // A background call or a recreated activity skips resetControls and passes false to the
        // presenter. A fresh start resets the mute, speaker, comet and wave controls and passes
        // true.
        controller = if(intent.getBooleanExtra("is_background_call", false) || savedInstanceState != null) {
            // Only the wave shape is set here. The speaker and mute selection are kept as they are
            // on this path.
            findViewById<WaveView>(R.id.v_anonymous_wave).shapeType = WaveView.ShapeType.CIRCLE
            GarrotorPresenter(this, false)
        } else {
            resetControls()
            GarrotorPresenter(this, true)
        }
        setupListeners()
    }

    /**
     * Selected speaker means on and selected mute means muted, matching the toggles in
     * setupListeners.
     */
    fun resetControls() {
        findViewById<TextView>(R.id.tv_speaker).isSelected = true
        findViewById<TextView>(R.id.tv_mute).isSelected = false
        findViewById<CircleRainView>(R.id.v_matching_comet).setStopState()
        findViewById<WaveView>(R.id.v_anonymous_wave).shapeType = WaveView.ShapeType.CIRCLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controller?.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        controller?.restoreInstanceState(savedInstanceState)
    }

    /**
     * wave_view is looked up with ?., so a layout without that view skips the wave animation. The
     * presenter is resumed before the superclass call.
     */
    override fun onResume() {
        findViewById<WaveView>(R.id.wave_view)?.startWaveAnimation()
        controller?.onCallResume()
        super.onResume()
    }

    /**
     * The same instance is reused when a new intent arrives, so the presenter is asked to rebuild
     * the views from its own state.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logInfo("restore view on new intent")
        controller?.restoreView()
    }

    override fun onPause() {
        controller?.onCallPause()
        super.onPause()
    }

    override fun setCallingBg(url: String?) {
    }

    /**
     * Mirrors onResume. The wave animation stops before the presenter is told that the screen has
     * stopped.
     */
    override fun onStop() {
        findViewById<WaveView>(R.id.wave_view)?.stopAnimation()
        controller?.onCallStop()
        super.onStop()
    }

    fun onAudioVolume(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>) {
        controller?.onAudioVolume(speakers)
    }

    /**
     * Animators and the guide popup are released while the views still exist, and only then is the
     * call service unbound.
     */
    override fun onDestroy() {
        releaseViews()
        controller?.unbindCallService()
        super.onDestroy()
    }

    /**
     * Does not call super, so Back never finishes the activity directly. The user has to confirm
     * in the exit dialog, which quits the call.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Whether the screen actually closes is decided by the presenter.
     */
    override fun onCallClosed() {
        controller?.finishIfAllowed()
    }

    override fun resetDragLayout() {
        findViewById<SmoothDragLayout>(R.id.smooth_drag_layout).resetView()
    }

    fun endCallService() {
        controller?.quitCall(true)
    }

    fun notifyService() {
        controller?.getWildCallService()?.refreshCallNotification()
    }

    /**
     * After reporting, the screen returns to the matching layout with isMatching false. That shows
     * a blank countdown instead of the running animation and hides the feedback button.
     */
    fun endCallWithReason(reason: Int, isCustom: Boolean, customReason: String) {
        controller?.reportReason(reason, isCustom, customReason)
        showMatchingState(isMatching = false, showFeedbackButton = false)
    }

    override fun setDragEnabled(enable: Boolean) {
        findViewById<SmoothDragLayout>(R.id.smooth_drag_layout).setDragEnabled(enable)
    }

    /**
     * Stops or hides everything that belongs to the matched state (dialog, firefly, wave, avatar,
     * light and like blinks), then shows the matching views and lets updateMatchingUi choose the
     * comet, running and music animations.
     */
    fun showMatchingState(isMatching: Boolean, showFeedbackButton: Boolean) {
        dismissSignalDialog()
        stopFirefly()
        hideWaveAndPopup()
        resetAvatar()
        stopRunning()
        resetLight()
        resetLike()
        findViewById<WaveView>(R.id.v_anonymous_wave).visibility = View.GONE
        findViewById<TextSwitcher>(R.id.tv_matched_tips).visibility = View.GONE
        findViewById<TextView>(R.id.tv_nickname).visibility = View.GONE
        findViewById<TextView>(R.id.tv_age_location).visibility = View.GONE
        findViewById<ExpandableFlowLayout>(R.id.fl_tags).visibility = View.GONE
        findViewById<TextView>(R.id.tv_label_desc).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom_control).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_report).visibility = View.GONE
        findViewById<TextView>(R.id.tv_mute).visibility = View.GONE
        findViewById<TextView>(R.id.tv_speaker).visibility = View.GONE
        findViewById<TextView>(R.id.tv_duration).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_matching_music).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_matching_chronometer).visibility = View.VISIBLE
        findViewById<TextSwitcher>(R.id.tv_matching_tips).visibility = View.VISIBLE
        // Clears the mute selection so the button shows as unmuted the next time it appears.
        findViewById<TextView>(R.id.tv_mute).isSelected = false
        setFreshVisible(false)
        setCapacityVisible(false)
        if(showFeedbackButton) {
            findViewById<ImageView>(R.id.iv_feedback).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_feedback).visibility = View.GONE
        }
        updateMatchingUi(isMatching)
    }

    /**
     * Enters the matched state with a fresh wave. duration is scaled by 1000 before it goes to the
     * wave's level animation; for example, 30 becomes 30000.
     */
    fun showMatchedState(duration: Long) {
        // Re-reads the persisted auto-light setting here, because this is the only place the
        // cached field is refreshed.
        autoLightEnabled = AppSettings2.instance.isGarrotorAutoLight

        if(autoLightEnabled) {
            toastShort { getString(R.string.garrotor_auto_light_tips) }
        }

        stopComet()
        stopRunning()
        resetAvatar()
        stopMusicRotation()
        findViewById<FrameLayout>(R.id.fl_matching_music).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_feedback).visibility = View.GONE
        findViewById<TextView>(R.id.tv_matching_countdown).visibility = View.GONE
        findViewById<TextView>(R.id.tv_matching_chronometer).visibility = View.GONE
        findViewById<TextSwitcher>(R.id.tv_matching_tips).visibility = View.GONE
        findViewById<TextSwitcher>(R.id.tv_matched_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_duration).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_nickname).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_age_location).visibility = View.VISIBLE
        findViewById<ExpandableFlowLayout>(R.id.fl_tags).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_mute).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_speaker).visibility = View.VISIBLE
        // The light button and bottom space are hidden here. They only come back through
        // updateLightGuide, which showLabelDesc and restoreState call.
        hideLightAndSpace()
        findViewById<Space>(R.id.bottom_space).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom_control).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_report).visibility = View.VISIBLE
        // The presenter refreshes its own views before the firefly and wave start.
        controller?.updateUi()
        startFirefly()
        setWaveProgress(0f, duration * 1000)
    }

    /**
     * Rebuilds the screen after a return or restore. It always shows the matched-call controls and
     * then picks the light, avatar and wave layout from the flags.
     */
    fun restoreState(isMatched: Boolean, isLighted: Boolean, isLiked: Boolean, friendAvatarUrl: String?, relationship: Int, remainDuration: Long, totalDuration: Long) {
        findViewById<ImageView>(R.id.iv_feedback).visibility = View.GONE
        stopComet()
        stopRunning()
        resetAvatar()
        findViewById<FrameLayout>(R.id.fl_matching_music).visibility = View.GONE
        findViewById<TextView>(R.id.tv_matching_countdown).visibility = View.GONE
        findViewById<TextView>(R.id.tv_matching_chronometer).visibility = View.GONE
        findViewById<TextSwitcher>(R.id.tv_matching_tips).visibility = View.GONE
        findViewById<TextSwitcher>(R.id.tv_matched_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_mute).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_speaker).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_bottom_control).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_report).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_duration).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_nickname).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_age_location).visibility = View.VISIBLE
        findViewById<ExpandableFlowLayout>(R.id.fl_tags).visibility = View.VISIBLE
        // When matched, lighted hides the light button and not lighted brings back the light
        // guide; liked shows the remote avatar and like button, and not liked shows a full wave.
        if(isMatched) {
            if(isLighted) {
                hideLightAndSpace()
                findViewById<Space>(R.id.bottom_space).visibility = View.GONE
            } else {
                updateLightGuide()
                findViewById<Space>(R.id.bottom_space).visibility = View.VISIBLE
            }
            if(isLiked) {
                findViewById<WaveView>(R.id.v_anonymous_wave).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_infinite_remote_avatar).visibility = View.VISIBLE

                loadRemoteAvatar(friendAvatarUrl)
                updateLikeButton(relationship)
            } else {
                findViewById<WaveView>(R.id.v_anonymous_wave).setPercent(1f)
                findViewById<WaveView>(R.id.v_anonymous_wave).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_infinite_remote_avatar).visibility = View.GONE
            }
        } else {
            startFirefly()
            findViewById<FrameLayout>(R.id.fl_infinite_remote_avatar).visibility = View.GONE
            // Here remainDuration and totalDuration are in the same unit; the difference is scaled
            // by 1000 for the animation. Remain 20 of total 60 gives a percent of about 0.333 and
            // an animation length of 40000. When remain is at least total, the wave is simply
            // filled, which also covers total 0 without dividing by zero.
            if(remainDuration >= totalDuration) {
                findViewById<WaveView>(R.id.v_anonymous_wave).setPercent(1f)
            } else {
                setWaveProgress(remainDuration.toFloat() / totalDuration, (totalDuration - remainDuration) * 1000)
            }
            findViewById<WaveView>(R.id.v_anonymous_wave).visibility = View.VISIBLE
            hideLightAndSpace()
            findViewById<Space>(R.id.bottom_space).visibility = View.GONE
        }
    }

    /**
     * The comet starts in both cases. isMatching picks the frame-by-frame running animation, and
     * otherwise shows the countdown view with its text cleared.
     */
    fun updateMatchingUi(isMatching: Boolean) {
        startComet()
        if(isMatching) {
            findViewById<TextView>(R.id.tv_matching_countdown).visibility = View.GONE
            startMatchingRunning()
        } else {
            findViewById<TextView>(R.id.tv_matching_countdown).text = ""
            findViewById<TextView>(R.id.tv_matching_countdown).visibility = View.VISIBLE
        }

        // A null service or null flag is passed through booleanOrDefault(true). A selected music
        // icon means music is off, so the icon is selected only when the service is not in the
        // foreground, and the rotation follows the same flag.
        val isInForeground = controller?.getWildCallService()?.inForegroundBoolean.booleanOrDefault(true)
        findViewById<AppCompatImageView>(R.id.iv_matching_music).isSelected = !isInForeground
        if(isInForeground) {
            startMusicRotation()
        } else {
            stopMusicRotation()
        }
    }

    /**
     * With no report reasons, the call ends at once with reason -1 and no custom text, just like
     * the substitution button.
     */
    fun showReport() {
        val reasons = controller?.getReasons()
        if(reasons.isNullOrEmpty()) {
            endCallWithReason(-1, false, "")
        } else {
            val reportDialog = GarrotorSpamDialog.newInstance(reasons)
            add(reportDialog, "report")
        }
    }

    fun showLightDialog(friendAvatarUrl: String?, showRegisterGuide: Boolean) {
        val dialog = AnonymousCallDialog.newInstance(friendAvatarUrl, showRegisterGuide)
        add(dialog, "light")
    }

    fun setAgeLocation(text: String?) {
        findViewById<TextView>(R.id.tv_age_location).text = text
    }

    /**
     * Used when the call has been lit. It stops the firefly and wave, fills the wave, shows the
     * light guide, and fades the label description from fully visible to transparent over 10
     * seconds. The view stays VISIBLE with alpha 0 afterwards.
     */
    fun showLabelDesc(text: String?) {
        stopFirefly()
        hideWaveAndPopup()
        findViewById<WaveView>(R.id.v_anonymous_wave).setPercent(1f)
        updateLightGuide()
        findViewById<Space>(R.id.bottom_space).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_label_desc).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_label_desc).text = text
        findViewById<TextView>(R.id.tv_label_desc).alpha = 1f
        findViewById<TextView>(R.id.tv_label_desc).animate()
                .alpha(0f)
                .setDuration(10 * 1000L).start()
    }

    fun showFriendDialog(nickname: String?, avatar: String?) {
        val friendDialog = GarrotorFriendDialog.newInstance(nickname, avatar)
        add(friendDialog, "friend")
    }

    /**
     * The work is posted to iv_edit_label so that its screen position and height are read after
     * layout. Mode 2 keeps the matching animations running, and every other mode stops them first.
     */
    fun showSignalDialog(mode: Int) {
        findViewById<ImageView>(R.id.iv_edit_label).post {
            if(mode != 2) {
                stopAllAnimations()
            }
            val location = IntArray(2)
            findViewById<ImageView>(R.id.iv_edit_label).getLocationOnScreen(location)
            // Vertical anchor for the dialog: the bottom edge of the edit icon on screen, moved up
            // by 6 dp.
            val y = location[1] + findViewById<ImageView>(R.id.iv_edit_label).height - dpToPx(6)

            val dialog = SignalDialog.newInstance(y, mode)
            // Mode 1 leaves matching paused when dismissed. Mode 3 resumes it, treating an absent
            // service as connected, and posts GarrotorContinue. Other modes set no dismiss
            // action.
            if (mode == 1) {
                dialog.setOnDismiss {
                    updateMatchingUi(false)
                    controller?.pauseServices()
                }
            } else if (mode == 3) {
                dialog.setOnDismiss {
                    val isConnected = controller?.getWildCallService()?.isActiveMode
                    updateMatchingUi(isConnected.booleanOrDefault(true))
                    AppEventBus.getDefault().post(GarrotorContinue())
                }
            }
            add(dialog, "Signal")
        }
    }

    /**
     * Builds a coloured message listing the signal names and scrolls it across the screen as a
     * marquee. A null or empty list changes nothing.
     */
    fun showSignalMatch(signals: List<GarrotorSignals.Signal>?, isMatching: Boolean) {
        if(signals.isNullOrEmpty()) return
        val content = SpannableStringBuilder()
        // Names are joined with the default ", " separator of joinToString, and a null name is
        // passed through orDefault().
        val signalLabel = getString(R.string.garrotor_dialog_signal_match_success_label, signals.joinToString { it.name.orDefault() })
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        // Only the label part carries the colour span. While matching it sits between a prefix and
        // a suffix string, and otherwise it follows the success string.
        if(isMatching) {
            content.append(getString(R.string.garrotor_dialog_signal_matching_prefix))
            content.append(signalLabel, colorSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.append(getString(R.string.garrotor_dialog_signal_matching_subfix))
        } else {
            content.append(getString(R.string.garrotor_dialog_signal_match_success))
            content.append(signalLabel, colorSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_signals).setVisibleOrGone(true)
        findViewById<TextView>(R.id.tv_signals).text = content
        // The animator is built inside this callback because it needs the measured width of the
        // text, which is only known after a layout. The requestLayout at the end of the method
        // triggers that layout.
        findViewById<TextView>(R.id.tv_signals).setOnViewTreeChangeListener {
            val width = resources.displayMetrics.widthPixels.toFloat()
            val left = findViewById<TextView>(R.id.tv_signals).width.toFloat()
            // The text starts just past the right screen edge and ends at minus (text width +
            // 0.625 × (screen width + text width)). With a screen of 1080 px and text of 400 px it
            // runs from 1080 to -(400 + 925) = -1325.
            val right = -(left + (width + left) * 0.625f)
            signalsAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_signals),
                    View.TRANSLATION_X, width, right).apply {
                // Each pass lasts 20 s. repeatCount 1 with RESTART plays it twice, and the end
                // listener then hides the view.
                duration = 20000
                repeatCount = 1
                repeatMode = ValueAnimator.RESTART
                interpolator = SignalDialog.LinearInterpolator2()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        findViewById<TextView>(R.id.tv_signals).setVisibleOrGone(false)
                    }
                })
            }
            signalsAnimator?.start()
        }
        findViewById<TextView>(R.id.tv_signals).requestLayout()
    }

    /**
     * Kept in lastCallDialog so that dismissLabelDialog can close it. The dismiss callback clears
     * the reference again.
     */
    fun showLastCall(time: Long, index: Int) {
        val lastDialog = GarrotorCommentDialog.newInstance(time, index)
        lastDialog.setOnDismiss {
            lastCallDialog = null
        }
        lastCallDialog = lastDialog
        add(lastDialog, "lastCallComment")
    }

    /**
     * Index 0 opens no dialog, and neither does a null or empty list. Otherwise the list is copied
     * into an ArrayList for the dialog.
     */
    fun showSignalComment(signals: List<GarrotorSignals.Signal>?, index: Int) {
        if (signals.isNullOrEmpty()) return
        if(index == 0) return
        val commentDialog = SignalCommentDialog.create(signals.toArrayList(), index)
        commentDialog.setOnDismiss {
            signalDialog = null
        }
        signalDialog = commentDialog
        add(commentDialog, "signalComment")
    }

    fun dismissSignalDialog() {
        signalDialog?.dismiss()
    }

    fun dismissLabelDialog() {
        lastCallDialog?.dismiss()
    }

    /**
     * Rebuilds the tag row from scratch: collapse and clear, then one single-line "#name" chip per
     * label. A null or empty list hides the row.
     */
    fun showLabels(labels: List<GarrotorUser.GarrotorLabel>?) {
        if(labels.isNullOrEmpty()) {
            findViewById<ExpandableFlowLayout>(R.id.fl_tags).visibility = View.GONE
            return
        } else {
            findViewById<ExpandableFlowLayout>(R.id.fl_tags).collapse()
            findViewById<ExpandableFlowLayout>(R.id.fl_tags).clearItems()
            // The chips use 5 dp vertical and 10 dp horizontal padding.
            val padding = dpToPx(5)
            for (index in 0 until labels.size) {
                val text = String.format("#%s", labels[index].name)
                findViewById<ExpandableFlowLayout>(R.id.fl_tags).addView(TextView(this).apply {
                    textSize = 14f
                    setPadding(padding * 2, padding, padding * 2, padding)
                    maxLines = 1
                    this.text = text

                    // The privacy background needs both scope 2 and a match. A matched label with
                    // any other scope gets the open background, though it still uses the matched
                    // text colour below.
                    if(labels[index].scope == 2 && labels[index].matched) {
                        setBackgroundResource(R.drawable.call_garrotor_privacy_label_bg)
                    } else {
                        setBackgroundResource(R.drawable.call_garrotor_open_label_bg)
                    }

                    if(labels[index].matched) {
                        setTextColor(Color.parseColor("#38769D"))
                    } else {
                        setTextColor(Color.parseColor("#CACACC"))
                    }
                })
            }
            findViewById<ExpandableFlowLayout>(R.id.fl_tags).visibility = View.VISIBLE
        }
    }

    fun dismissPopup() {
        guidePopup?.dismiss()
    }

    fun setFreshVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_fresh).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCapacityVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_capacity).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The four friend-type relationships show the friend icon and disable the button, and a
     * followee shows "liked" disabled. Any other value, including unknown ones, leaves the like
     * button enabled.
     */
    fun updateLikeButton(relationship: Int) {
        findViewById<TextView>(R.id.tv_like).visibility = View.VISIBLE
        if (relationship == UserRelationship.FRIEND.value
                || relationship == UserRelationship.FRIEND_BLOCK.value
                || relationship == UserRelationship.FRIEND_BE_BLOCKED.value
                || relationship == UserRelationship.FRIEND_BLOCK_INTER.value) {
            findViewById<TextView>(R.id.tv_like).setCompoundDrawablesRes(R.drawable.call_garrotor_friend)
            findViewById<TextView>(R.id.tv_like).setText(R.string.garrotor_friend)
            findViewById<TextView>(R.id.tv_like).isEnabled = false
        } else if (relationship == UserRelationship.FOLLOWEE.value) {
            findViewById<TextView>(R.id.tv_like).setCompoundDrawablesRes(R.drawable.call_garrotor_liked)
            findViewById<TextView>(R.id.tv_like).setText(R.string.garrotor_like)
            findViewById<TextView>(R.id.tv_like).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_like).setCompoundDrawablesRes(R.drawable.call_garrotor_like)
            findViewById<TextView>(R.id.tv_like).setText(R.string.garrotor_like)
            findViewById<TextView>(R.id.tv_like).isEnabled = true
        }
    }

    fun showFeedbackButton() {
        findViewById<ImageView>(R.id.iv_feedback).visibility = View.VISIBLE
    }

    /**
     * The item array depends on the current auto-light setting, but the handler maps positions the
     * same way for both arrays: 0 toggles auto-light, 1 to 3 open settings, music settings and the
     * mate-label screen, and 4 opens label settings.
     */
    fun showEditLabelDialog() {
        val items = if (AppSettings2.instance.isGarrotorAutoLight) {
            R.array.garrotor_edit_label_dialog_items1
        } else {
            R.array.garrotor_edit_label_dialog_items2
        }
        val dialog = dialogBuilder(this)
                .setTitle(R.string.garrotor_edit_label_dialog_title)
                .setItems(items) { _, which ->
                    if(which == 0) {
                        toggleAutoLightSetting()
                    } else if(which == 1) {
                        controller?.openSettings()
                    } else if(which == 2) {
                        controller?.openMusicSettings()
                    } else if(which == 3) {
                        ServiceRegistry.userService?.openUserMateLabelActivity(this)
                    } else if(which == 4) {
                        controller?.showLabelSettings(1, false)
                    }
                }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * On success the label settings open with the flag true. The failure callback is
     * ContinuePoster, invoked with 0 and null, and it does nothing.
     */
    fun requestLabelSettings() {
        ServiceRegistry.userService?.openUserWithCallbacks(this, {
            controller?.showLabelSettings(1, true)
        }, { ContinuePoster(0, null) })
    }

    /**
     * The overlay and the guide image are shown together, and a tap on the overlay hides both of
     * them.
     */
    fun showSignalGuide() {
        findViewById<ImageView>(R.id.iv_edit_signal_guid).setVisibleOrGone(true)
        findViewById<View>(R.id.v_guide).setVisibleOrGone(true)
        findViewById<View>(R.id.v_guide).clickJitter {
            findViewById<View>(R.id.v_guide).setVisibleOrGone(false)
            findViewById<ImageView>(R.id.iv_edit_signal_guid).setVisibleOrGone(false)
        }
    }

    fun showCustomReasonDialog() {
        val dialog = CustomReasonDialog.newInstance()
        dialog.setOnDissTypeChangedListener { text -> endCallWithReason(1, true, text) }
        add(dialog, "custom")
    }

    /**
     * commitAllowingStateLoss lets a dialog be added even after onSaveInstanceState has run, with
     * no exception. In that case the fragment may be missing after the activity is restored.
     */
    private fun add(dialog: androidx.fragment.app.Fragment, tag: String) {
        supportFragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
    }

    fun setupListeners() {
        setDragEnabled(true)
        findViewById<SmoothDragLayout>(R.id.smooth_drag_layout).setOnDragListener(object : SmoothDragLayout.OnDragListener {
            override fun onDragStateChanged(state: Int) {
                controller?.onDragStateChanged(state)
            }
        })
        // Calls the presenter's restoreInstanceState overload that takes no Bundle.
        findViewById<TextView>(R.id.tv_push_top).clickJitter {
            controller?.restoreInstanceState()
        }
        // Both switchers use the same factory, so the matching and matched tips share one text
        // style.
        findViewById<TextSwitcher>(R.id.tv_matching_tips).setFactory {
            buildTipTextView()
        }
        findViewById<TextSwitcher>(R.id.tv_matched_tips).setFactory {
            buildTipTextView()
        }

        // The button's selected state is flipped before the presenter is told, so the view does
        // not wait on the presenter. The speaker button below works the same way.
        findViewById<TextView>(R.id.tv_mute).clickJitter {
            findViewById<TextView>(R.id.tv_mute).isSelected = !findViewById<TextView>(R.id.tv_mute).isSelected
            controller?.toggleMute()
        }

        findViewById<TextView>(R.id.tv_speaker).clickJitter {
            findViewById<TextView>(R.id.tv_speaker).isSelected = !findViewById<TextView>(R.id.tv_speaker).isSelected
            controller?.toggleSpeaker()
        }
        findViewById<ImageView>(R.id.iv_quit).clickJitter { showExitDialog() }

        findViewById<BreathAvatarView>(R.id.iv_remote_avatar).clickJitter {
            controller?.openAvatarProfile()
        }
        // Stops the light blink and restores full opacity, removes any guide popup and hides the
        // matched tips before the presenter acts. updateLightGuide can run this same path through
        // performClick.
        findViewById<TextView>(R.id.tv_light).clickJitter {
            resetLight()
            if(guidePopup != null) {
                dismissPopup()
            }
            findViewById<TextSwitcher>(R.id.tv_matched_tips).visibility = View.GONE
            controller?.resetService()
        }

        // Stops the like blink before sending, so the button is left fully opaque.
        findViewById<TextView>(R.id.tv_like).clickJitterLong {
            resetLike()
            controller?.sendLike()
        }

        findViewById<TextView>(R.id.tv_substitution).clickJitter { endCallWithReason(-1, false, "") }

        findViewById<ImageView>(R.id.iv_report).clickJitter {
            showReport()
        }

        findViewById<ImageView>(R.id.iv_feedback).clickJitter {
            controller?.openFeedback()
        }

        findViewById<ImageView>(R.id.iv_edit_label).clickJitter {
            showEditLabelDialog()
        }

        // A selected icon means music is off. A tap flips the selection, starts or stops the
        // rotation to match, and tells the presenter the new state.
        findViewById<AppCompatImageView>(R.id.iv_matching_music).clickJitter {
            if(findViewById<AppCompatImageView>(R.id.iv_matching_music).isSelected) {
                findViewById<AppCompatImageView>(R.id.iv_matching_music).isSelected = false
                startMusicRotation()
                controller?.setMusicEnabled(true)
            } else {
                findViewById<AppCompatImageView>(R.id.iv_matching_music).isSelected = true
                stopMusicRotation()
                controller?.setMusicEnabled(false)
            }
        }
    }

    /**
     * Builds one view for a TextSwitcher: a single line of 14 sp text, centred in the switcher's
     * FrameLayout.
     */
    fun buildTipTextView(): TextView {
        val tips = TextView(this)
        tips.setTextColor(Color.parseColor("#A1A1B3"))
        tips.textSize = 14f
        tips.maxLines = 1
        tips.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        return tips
    }

    fun setMatchingTips(text: String?) {
        findViewById<TextSwitcher>(R.id.tv_matching_tips).setText(text)
    }

    fun setMatchedTips(text: String?) {
        findViewById<TextSwitcher>(R.id.tv_matched_tips).setText(text)
    }

    fun setNickname(text: String?) {
        findViewById<TextView>(R.id.tv_nickname).text = text
    }

    fun setSpeakerSelected(isSelected: Boolean) {
        findViewById<TextView>(R.id.tv_speaker).isSelected = isSelected
    }

    fun setChronometer(text: String?) {
        findViewById<TextView>(R.id.tv_matching_chronometer).text = text
    }

    fun setCountdown(text: String?) {
        findViewById<TextView>(R.id.tv_matching_countdown).text = text
    }

    fun setDuration(text: String?) {
        findViewById<TextView>(R.id.tv_duration).text = text
    }

    /**
     * The animator is created once and restarted only when it is not already running. With REVERSE
     * and repeatCount 12 it plays 13 passes of 768 ms, about 10 s in all, and ends on the forward
     * pass at alpha 1.
     */
    fun startLightBlink() {
        if(lightAnimator == null) {
            lightAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_light), View.ALPHA,
                    0f, 1f).apply {
                duration = 768L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = 12
            }
            lightAnimator?.start()
        } else if (!lightAnimator!!.isRunning) {
            lightAnimator?.start()
        }
    }

    /**
     * Same blink as startLightBlink, applied to the like button through its own animator.
     */
    fun startLikeBlink() {
        if(likeAnimator == null) {
            likeAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_like), View.ALPHA,
                    0f, 1f).apply {
                duration = 768L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = 12
            }
            likeAnimator?.start()
        } else if (!likeAnimator!!.isRunning) {
            likeAnimator?.start()
        }
    }

    /**
     * percent sets both the wave percent and the water level before the level animation starts
     * from it. The first call that finds guideShown still false also anchors the light guide popup
     * to the wave.
     */
    fun setWaveProgress(percent: Float, duration: Long) {
        findViewById<WaveView>(R.id.v_anonymous_wave).setPercent(percent)
        findViewById<WaveView>(R.id.v_anonymous_wave).setWaterLevelRatio(percent)
        findViewById<WaveView>(R.id.v_anonymous_wave).visibility = View.VISIBLE
        findViewById<WaveView>(R.id.v_anonymous_wave).startLevelAnimation(percent, duration)
        if(!guideShown) {
            showGuidePopup(findViewById<WaveView>(R.id.v_anonymous_wave), R.drawable.call_garrotor_guide_light)
        }
    }

    /**
     * isActivityAlive comes from the base class. A null circleImageView skips the load, and a null
     * URL is passed through orDefault().
     */
    fun loadRemoteAvatar(url: String?) {
        if (isActivityAlive(this)) {
            findViewById<BreathAvatarView>(R.id.iv_remote_avatar).circleImageView?.loadCircle(url.orDefault())
        }
    }

    /**
     * Switches from the anonymous wave to the remote user's avatar and profile and opens the light
     * dialog. The light button blinks only when no guide popup has been requested.
     */
    fun showRemoteInfo(nickname: String?, avatar: String?, isFresh: Boolean, isCapacity: Boolean, relationship: Int, showGuidePopup: Boolean) {
        findViewById<WaveView>(R.id.v_anonymous_wave).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_infinite_remote_avatar).visibility = View.VISIBLE
        setNickname(nickname)
        setFreshVisible(isFresh)
        setCapacityVisible(isCapacity)
        loadRemoteAvatar(avatar)
        updateLikeButton(relationship)
        showLightDialog(avatar, false)
        if(!showGuidePopup) {
            startLightBlink()
        }
    }

    /**
     * With auto-light on, the light button's own click handler runs through performClick, without
     * any tap. Otherwise the button is shown, with a one-time guide popup.
     */
    fun updateLightGuide() {
        if(autoLightEnabled) {
            findViewById<TextView>(R.id.tv_light).performClick()
        } else {
            findViewById<TextView>(R.id.tv_light).visibility = View.VISIBLE
            if(!lightGuideShown) {
                showGuidePopup(findViewById<TextView>(R.id.tv_light), R.drawable.call_garrotor_guide_lighted)
            }
        }
    }

    fun startAvatarBreath() {
        findViewById<BreathAvatarView>(R.id.iv_remote_avatar).startBreathing()
    }

    /**
     * A null parent is passed because a PopupWindow gives the content view its own window.
     */
    @SuppressLint("InflateParams")
    fun showGuidePopup(anchorView: View, resId: Int) {
        // Any previous popup is dismissed first, so only one guide is ever on screen.
        guidePopup?.dismiss()
        guidePopup = null
        val rootView = LayoutInflater.from(this).inflate(R.layout.call_layout_anony_guide_pop, null)
        rootView.findViewById<ImageView>(R.id.iv_popup_window_call).setImageResource(resId)
        guidePopup = PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        guidePopup?.isOutsideTouchable = true
        guidePopup?.isFocusable = false
        guidePopup?.isTouchable = true
        rootView.findViewById<ImageView>(R.id.iv_popup_window_call).setOnClickListener {
            guidePopup?.dismiss()
        }
        guidePopup?.animationStyle = android.R.style.Animation_Dialog
        guidePopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The content is measured unconstrained to get its height, so the popup can be placed
        // fully above the anchor.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = rootView.measuredHeight

        // Show the popup above the anchor once it has been laid out
        anchorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so that the popup is shown only once per call, not
                // on every later layout.
                anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val position = IntArray(2)
                anchorView.getLocationOnScreen(position)
                // The anchor decides both the offset and which flag is set. Above the wave the
                // popup starts at the anchor's horizontal centre, 9 dp above it. Above the light
                // button it is 10 dp left of the centre and 5 dp above.
                if(anchorView == findViewById<WaveView>(R.id.v_anonymous_wave)) {
                    guidePopup?.showAtLocation(anchorView, Gravity.NO_GRAVITY, position[0] + anchorView.width / 2, position[1] - height - dpToPx(9))
                    guideShown = true
                } else {
                    guidePopup?.showAtLocation(anchorView, Gravity.NO_GRAVITY, position[0] + anchorView.width / 2 - dpToPx(10), position[1] - height - dpToPx(5))
                    lightGuideShown = true
                }
            }
        })
    }

    /**
     * Both the light button and the spacer are removed, and any open guide popup is closed with
     * them.
     */
    fun hideLightAndSpace() {
        findViewById<TextView>(R.id.tv_light).visibility = View.GONE
        findViewById<Space>(R.id.bottom_space).visibility = View.GONE
        if(guidePopup != null) {
            dismissPopup()
        }
    }

    /**
     * The rotation object is built once and reused: one full turn every 6 s, linear, repeating
     * forever around the view's centre. setStartState is applied before the view is shown.
     */
    fun startComet() {
        if(cometRotation == null) {
            cometRotation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 6000
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
            }
        }
        findViewById<CircleRainView>(R.id.v_matching_comet).setStartState()
        findViewById<CircleRainView>(R.id.v_matching_comet).visibility = View.VISIBLE
        findViewById<CircleRainView>(R.id.v_matching_comet).startAnimation(cometRotation)
    }

    /**
     * Returns early while the animation is already visible and running, so repeated calls from
     * updateMatchingUi do not restart the frames. Starting it also hides and clears the countdown.
     */
    fun startMatchingRunning() {
        if(findViewById<AnimImageView>(R.id.v_matching_running).visibility == View.VISIBLE
                && findViewById<AnimImageView>(R.id.v_matching_running).isRunning()) {
            return
        }
        findViewById<TextView>(R.id.tv_matching_countdown).text = ""
        findViewById<TextView>(R.id.tv_matching_countdown).visibility = View.GONE
        findViewById<AnimImageView>(R.id.v_matching_running).setInfinite(true)
        findViewById<AnimImageView>(R.id.v_matching_running).setInterval(120)
        findViewById<AnimImageView>(R.id.v_matching_running).visibility = View.VISIBLE
        findViewById<AnimImageView>(R.id.v_matching_running).start(runningFrames)
    }

    /**
     * Makes the music container visible first. Then one full turn every 5 s, started only if it is
     * not already running.
     */
    fun startMusicRotation() {
        findViewById<FrameLayout>(R.id.fl_matching_music).visibility = View.VISIBLE
        if(musicAnimator == null) {
            musicAnimator = ObjectAnimator.ofFloat(findViewById<AppCompatImageView>(R.id.iv_matching_music),
                    View.ROTATION, 0f, 360f).apply {
                duration = 5000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
            }
        }
        if(musicAnimator?.isRunning != true) {
            musicAnimator?.start()
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Cancel or Confirm. Confirm quits
     * the call with the flag true, as endCallService does.
     */
    fun showExitDialog() {
        val dialog = dialogBuilder(this)
                .setMessage(R.string.garrotor_exit_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    controller?.quitCall(true)
                }
                .setCancelable(false).create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * A cancelled alpha animator leaves the view at its last value, so the opacity is restored to
     * 1 by hand. resetLike does the same for the like button.
     */
    fun resetLight() {
        lightAnimator?.let {
            if(it.isRunning) {
                lightAnimator?.cancel()
            }
        }
        findViewById<TextView>(R.id.tv_light).alpha = 1f
    }

    fun resetLike() {
        likeAnimator?.let {
            if(it.isRunning) {
                likeAnimator?.cancel()
            }
        }
        findViewById<TextView>(R.id.tv_like).alpha = 1f
    }

    /**
     * Cancels the shared rotation and clears it from the view. startComet can start it again later
     * because the instance is kept.
     */
    fun stopComet() {
        cometRotation?.cancel()
        findViewById<CircleRainView>(R.id.v_matching_comet).clearAnimation()
        findViewById<CircleRainView>(R.id.v_matching_comet).visibility = View.GONE
    }

    fun stopRunning() {
        findViewById<AnimImageView>(R.id.v_matching_running).clearAnimation()
        findViewById<AnimImageView>(R.id.v_matching_running).visibility = View.GONE
    }

    /**
     * A cancelled rotation keeps its angle, so the icon is turned back to 0.
     */
    fun stopMusicRotation() {
        musicAnimator?.let {
            if(it.isRunning) {
                musicAnimator?.cancel()
            }
        }
        findViewById<AppCompatImageView>(R.id.iv_matching_music).rotation = 0f
    }

    fun stopFirefly() {
        fireflyAnimator?.cancel()
        findViewById<ImageView>(R.id.iv_anonymous_firefly).clearAnimation()
        findViewById<ImageView>(R.id.iv_anonymous_firefly).visibility = View.GONE
    }

    /**
     * The set is built on the first call only and restarted on each call. Alpha goes 0 to 1 to 0
     * and scale goes 1 to 1.6 to 1, each over 2500 ms and repeating; Animation.INFINITE has the
     * same value (-1) as ValueAnimator.INFINITE.
     */
    fun startFirefly() {
        findViewById<ImageView>(R.id.iv_anonymous_firefly).visibility = View.VISIBLE
        if(fireflyAnimator == null) {
            fireflyAnimator = AnimatorSet()
            val alpha: ObjectAnimator = ObjectAnimator.ofFloat(
                    findViewById<ImageView>(R.id.iv_anonymous_firefly), "alpha", 0f, 1f, 0f).apply {
                repeatCount = Animation.INFINITE
                duration = 2500
            }
            val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(
                    R.id.iv_anonymous_firefly), "scaleX", 1f, 1.6f, 1f).apply {
                duration = 2500
                repeatCount = Animation.INFINITE
            }
            val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(
                    R.id.iv_anonymous_firefly), "scaleY", 1f, 1.6f, 1f).apply {
                duration = 2500
                repeatCount = Animation.INFINITE
            }

            fireflyAnimator?.playTogether(alpha, scaleX, scaleY)
        }
        fireflyAnimator?.start()
    }

    fun resetAvatar() {
        findViewById<BreathAvatarView>(R.id.iv_remote_avatar).stopBreathing()
        findViewById<FrameLayout>(R.id.fl_infinite_remote_avatar).visibility = View.GONE
    }

    /**
     * Called from onDestroy to stop every animation this screen starts and to close the guide
     * popup.
     */
    fun releaseViews() {
        findViewById<WaveView>(R.id.wave_view)?.stopAnimation()
        resetAvatar()
        hideWaveAndPopup()
        stopFirefly()
        stopComet()
        stopRunning()
        resetLight()
        resetLike()
        stopMusicRotation()
    }

    /**
     * Stops only the matching-phase animations (comet, running frames and music). The wave,
     * firefly and blinks keep running.
     */
    fun stopAllAnimations() {
        stopComet()
        stopRunning()
        stopMusicRotation()
    }

    fun hideWaveAndPopup() {
        findViewById<WaveView>(R.id.v_anonymous_wave).stopAnimation()
        if(guidePopup != null) {
            dismissPopup()
        }
    }

    /**
     * Flips the persisted setting and shows a toast with the new value. The cached
     * autoLightEnabled is left as it is until the next showMatchedState.
     */
    fun toggleAutoLightSetting() {
        AppSettings2.instance.isGarrotorAutoLight = !AppSettings2.instance.isGarrotorAutoLight
        toastShort {
            if(AppSettings2.instance.isGarrotorAutoLight) {
                getString(R.string.garrotor_auto_light_enable)
            } else {
                getString(R.string.garrotor_auto_light_disable)
            }
        }
    }

    /**
     * Listeners are removed before cancel, so the end listener of the marquee does not run when it
     * is cancelled. The view is hidden directly instead.
     */
    fun hideSignals() {
        findViewById<TextView>(R.id.tv_signals).setVisibleOrGone(false)
        findViewById<TextView>(R.id.tv_signals).clearAnimation()
        signalsAnimator?.removeAllListeners()
        signalsAnimator?.cancel()
        signalsAnimator = null
    }

    /**
     * The signals are always handed to the service. The marquee is rebuilt only when the service
     * reports idle mode, with the old one cleared first; a null service or flag goes through
     * booleanOrDefault().
     */
    fun onSignalsLoaded(signals: List<GarrotorSignals.Signal>?) {
        controller?.getWildCallService()?.setCallSignals(signals)
        if(controller?.getWildCallService()?.isIdleMode.booleanOrDefault()) {
            hideSignals()
            showSignalMatch(signals, true)
        }
    }

    // Failure callback of the label permission check; nothing to do here
    object ContinuePoster : ((Int, String?) -> Unit) {
        override fun invoke(code: Int, msg: String?) {
        }
    }
}
