/*
 * Runs the outgoing-call screen, with a CallOutPresenter making the decisions and the activity
 * doing the drawing. onCreate builds the presenter once and passes true only on a fresh launch
 * without the "is_background_call" extra. Lifecycle callbacks (resume, pause, save and restore,
 * destroy) are forwarded to the presenter. The presenter calls back into the public setters here
 * to change text, images and visibility. User clicks and drag-state changes go straight back to
 * presenter methods.
 */
package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ui.util.LogUtil
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.getLengthDimen
import app.ui.util.loadCircleBorder
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.call.presenter.CallOutPresenter
import app.network2.NetworkUtils
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import kotlinx.android.synthetic.main.call_activity_call_out.*
import me.zennerel.call.R
import me.zennerel.call.widget.SmoothDragLayout
import java.util.concurrent.TimeUnit

/**
 * 呼出通话界面
 */
class CallOutActivity : BaseCallActivity() {

    /**
     * Set only in onCreate, so every use goes through a safe call and does nothing before
     * creation.
     */
    private var callController: CallOutPresenter? = null
    /**
     * Kept so showBalanceDialog can skip stacking a second dialog and onDestroy can dismiss it.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 创建呼出界面
        val hasBackgroundCall = intent.getBooleanExtra("is_background_call", false)
        // The layout must be set before showOutgoingState runs, because that method reads the
        // layout's synthetic view references.
        setContentView(R.layout.call_activity_call_out)
        // For example, a rotation restore (savedInstanceState non-null) or a launch with
        // is_background_call=true takes the false branch and leaves the layout's default state
        // untouched.
        callController = if (!hasBackgroundCall && savedInstanceState == null) {
            showOutgoingState()
            CallOutPresenter(this, true)
        } else {
            CallOutPresenter(this, false)
        }
        // Listeners are attached on both branches, after the presenter exists, so the click
        // lambdas never see it as null.
        setupClickListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.logInfo("restore view on new intent")
        // The new intent's extras are not read again; the presenter alone rebuilds the views.
        callController?.restoreView()
    }

    override fun onResume() {
        super.onResume()
        callController?.let {
            it.onCallResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // The presenter's onStop runs on every pause, not just when the activity stops.
        callController?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        callController?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        callController?.restoreState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is closed before the presenter is released, so it does not outlive the
        // window.
        dialog?.dismiss()
        callController?.release()
    }

    override fun refreshCallState() {
        callController?.finishIfAllowed()
    }

    fun updateCallInfo() {
        callController?.refreshView()
    }

    fun setCallingText(text: String?) {
        tv_calling.text = text
    }

    fun setDurationText(text: String) {
        tv_call_duration.text = text
    }

    override fun setCallingBg(url: String?) {
        // The liveness check keeps Glide from being started with a destroyed activity.
        if (isActivityAlive(this)) {
            Glide.with(this)
                    .load(url)
                    .apply(defaultOptions())
                    .into(iv_call_bg)
        }
    }

    override fun resetDragLayout() {
        smooth_drag_layout.resetView()
    }

    fun setVoiceModeSelected(isSelected: Boolean) {
        tv_voice_mode.isSelected = isSelected
    }

    /**
     * Called once the call connects. It switches from the outgoing layout to the in-call controls.
     */
    fun onCallConnected(isFree: Boolean) {
        ll_charge_free_guide.visibility = View.GONE
        callController?.updateBackground()
        //设置当前状态
        tv_mute_control.visibility = View.VISIBLE
        tv_voice_mode.visibility = View.VISIBLE
        tv_calling.visibility = View.GONE
        if (isFree) {
            // Calls marked free fade the guide text after 5 seconds. The subscription is handed to
            // the presenter so it can be disposed with the presenter's other work.
            val disposable = Observable
                    .timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        tv_charge_free_guide.animate().alpha(0.0f).start()
                    }
            callController?.addDisposable(disposable)
        } else {
            tv_charge_free_guide.visibility = View.GONE
        }
    }

    fun setMuteSelected(isSelected: Boolean) {
        tv_mute_control.isSelected = isSelected
    }

    fun loadAvatar(url: String?) {
        // A null or empty URL returns early, so stringOrDefault only ever sees non-empty text.
        if (TextUtils.isEmpty(url) || !isActivityAlive(this)) return
        iv_avatar.loadCircleBorder(
                url.stringOrDefault(),
                PictureType.AVATAR,
                borderWidth = getLengthDimen(3).toFloat(),
                borderColor = ContextCompat.getColor(this, R.color.call_avatar_border))
    }

    override fun setDefaultCallBg() {
        if (isActivityAlive(this)) {
            iv_call_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.zennerel_color_c11))
        }
    }

    fun updateHomepageEntry(isAlreadyShow: Boolean) {
        // With true, the avatar's click listener is cleared and the homepage entry is hidden. With
        // false, the entry is shown and the listener is kept.
        if (isAlreadyShow) {
            iv_avatar.setOnClickListener(null)
        }
        tv_homepage.setVisibleOrGone(!isAlreadyShow)
    }

    fun setDisplayName(displayName: String?) {
        tv_name.text = displayName
    }

    fun showTag(tag: String?) {
        tv_tag.text = tag
        tv_tag.visibility = View.VISIBLE
    }

    fun hideTag() {
        tv_tag.visibility = View.GONE
    }

    override fun setDragEnabled(isEnabled: Boolean) {
        smooth_drag_layout.setDragEnabled(isEnabled)
    }

    override fun onBackPressed() {
        // Back does not finish the activity. It makes the same presenter call as the push-top
        // button.
        callController?.ensureOverlayPermission(true, true)
    }

    fun showBalanceDialog() {
        // A dialog that is still showing blocks a new one. A dismissed one is replaced.
        if (dialog?.isShowing == true) return
        dialog = createDeleteDialog(this)
                .setMessage(R.string.call_balance_not_enough_dialog_message)
                .setPositiveButton(R.string.call_charge_dialog_positive) { _, _ ->
                    callController?.openWallet()
                    // The positive button opens the wallet and mutes. The negative button unmutes.
                    callController?.setMuted(true)
                }
                .setNegativeButton(R.string.call_charge_dialog_negative) { _, _ ->
                    callController?.setMuted(false)
                }
                .create()
        dialog?.show()
    }

    /**
     * 显示呼出中的界面状态
     */
    fun showOutgoingState() {
        ll_charge_free_guide.visibility = View.VISIBLE
        setDefaultCallBg()
        tv_mute_control.visibility = View.GONE
        tv_voice_mode.visibility = View.GONE
        setCallingText(getString(R.string.call_is_calling))
        // The network type is read once, when this runs. The text is not refreshed here if the
        // connection later changes.
        if (NetworkUtils.isWifi()) {
            tv_charge_free_guide.text = getString(R.string.call_outgoing_wifi)
        } else {
            tv_charge_free_guide.text = getString(R.string.call_outgoing_mobile_network)
        }
        tv_voice_mode.isSelected = true
    }

    fun setupClickListeners() {
        setDragEnabled(true)
        // Each integer drag state is passed unchanged to the presenter's onPermissionResult.
        smooth_drag_layout.setOnDragListener(object : SmoothDragLayout.OnDragListener {
            override fun onDragStateChanged(state: Int) {
                callController?.onPermissionResult(state)
            }
        })
        iv_avatar.clickJitter {
            callController?.showNotification()
        }
        tv_voice_mode.clickJitter {
            // The voice-mode view calls toggleMute, and the mute-control view below calls
            // toggleSpeaker.
            callController?.toggleMute()
        }
        tv_hangup.clickJitter {
            callController?.hangUp()
        }
        tv_push_top.clickJitter {
            callController?.ensureOverlayPermission(true, true)
        }
        tv_mute_control.clickJitter {
            callController?.toggleSpeaker()
        }
    }
}
