/*
 * Drives the incoming-call screen: the activity builds its views, decides at creation whether to
 * show the ringing layout, and hands almost every user action and lifecycle event to a
 * CallInPresenter. The presenter calls back into the public setters and show methods to switch
 * between ringing, connecting and connected layouts and to fill in name, avatar, tag and duration.
 * The presenter is created in onCreate before initViews, and all view listeners reach it through a
 * null-safe call, so nothing is forwarded if it is absent. Rejecting a call goes through a reason
 * list and, optionally, a free-text dialog, both ending in presenter.hangUp.
 */
package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import app.core.call.dialog.CustomRejectDialog
import app.call.presenter.CallInPresenter
import app.network2.NetworkManager
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import app.ui.util.loadCircleBorder
import app.ui.util.loadUrl
import app.ui.util.logInfo
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.call_activity_call_in.*
import me.zennerel.call.R
import me.zennerel.call.widget.SmoothDragLayout
import java.util.concurrent.TimeUnit

class CallInActivity : BaseCallActivity() {
    var presenter: CallInPresenter? = null
    override var from: String? = "call"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_activity_call_in)
        // The ringing layout is shown only on a fresh, foreground launch; background-call launches
        // and recreations from saved state skip it and get a presenter built with false instead.
        if (!intent.getBooleanExtra("is_background_call", false) && savedInstanceState == null) {
            // This runs before the presenter exists, which works because showIncomingCallUi
            // touches only views.
            showIncomingCallUi()
            presenter = CallInPresenter(this, true)
        } else {
            presenter = CallInPresenter(this, false)
        }
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.onRestoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.onSaveState(outState)
    }

    /**
     * A repeated launch does not rebuild the screen; the presenter is asked to redraw the current
     * state into the existing views.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logInfo("restore view on new intent")
        presenter?.restoreView()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onCallResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onStop()
    }

    override fun onCloseRequested() {
        presenter?.finishIfAllowed()
    }

    /**
     * Back does not finish the activity; it goes through the same presenter path as the
     * push-to-top button.
     */
    override fun onBackPressed() {
        presenter?.ensureOverlayPermission(true, true)
    }

    override fun setCallingBg(imageUrl: String?) {
        imageUrl?.let { iv_call_bg.loadUrl(it) }
    }

    fun setCallDuration(time: String) {
        tv_call_duration.text = time
    }

    /**
     * Alias property: reading or writing mFrom reads or writes from, so both always hold the same
     * value.
     */
    override var mFrom: String?
        get() = from
        set(value) {
            from = value
        }

    override fun resetDragLayout() {
        smooth_drag_layout.resetView()
    }

    fun setVoiceModeSelected(selected: Boolean) {
        tv_voice_mode.isSelected = selected
    }

    fun setNameText(text: String?) {
        tv_name.text = text
    }

    /**
     * Empty or null URLs return early, so a previously loaded avatar stays in place.
     */
    fun loadAvatar(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Skips image loading once the activity is no longer alive, since the load needs this
        // activity as context.
        if (isActivityAlive(this)) {
            iv_avatar.loadCircleBorder(
                url.stringOrDefault(), PictureType.AVATAR,
                borderWidth = getLengthDimen(3).toFloat(),
                borderColor = ContextCompat.getColor(this, R.color.call_avatar_border)
            )
        }
    }

    fun setTagText(tagText: String?) {
        tv_tag.text = tagText
        tv_tag.visibility = VISIBLE
    }

    fun hideTagView() {
        tv_tag.visibility = GONE
    }

    override fun setDragEnabled(enabled: Boolean) {
        smooth_drag_layout.setDragEnabled(enabled)
    }

    /**
     * When forbidden is true the avatar loses its click listener and the homepage label is hidden;
     * a later call with false shows the label again but does not restore the avatar listener set
     * in initViews.
     */
    fun setHomepageClickable(forbidden: Boolean) {
        if (forbidden) {
            iv_avatar.setOnClickListener(null)
        }
        tv_homepage.setVisibleOrGone(!forbidden)
    }

    fun applyCallBackground() {
        if (isActivityAlive(this)) {
            iv_call_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.zennerel_color_c11))
        }
    }

    fun initViews() {
        setDragEnabled(true)
        // Every drag state change from the drag layout is passed on to
        // presenter.onPermissionResult.
        smooth_drag_layout.setOnDragListener(object : SmoothDragLayout.OnDragListener {
            override fun onDragStateChanged(state: Int) {
                presenter?.onPermissionResult(state)
            }
        })
        iv_avatar.clickJitter {
            presenter?.showFloatingWindow()
        }
        tv_voice_mode.clickJitter {
            presenter?.toggleMute()
        }
        tv_hangup.clickJitter {
            presenter?.endCall(true)
        }
        tv_reject.clickJitter {
            showHungUpDialog()
        }
        tv_answer_call.clickJitter {
            presenter?.onCallAccepted()
        }
        tv_push_top.clickJitter {
            presenter?.ensureOverlayPermission(true, true)
        }
        tv_mute_control.clickJitter { presenter?.toggleSpeaker() }
    }

    /**
     * Ringing layout: only reject and answer are visible, and the charge hint depends on whether
     * the network is Wi-Fi.
     */
    fun showIncomingCallUi() {
        applyCallBackground()
        tv_mute_control.visibility = GONE
        tv_voice_mode.visibility = GONE
        tv_hangup.visibility = GONE
        tv_reject.visibility = VISIBLE
        tv_answer_call.visibility = VISIBLE
        setCallingText(getString(R.string.call_waiting_response))
        tv_calling.visibility = VISIBLE
        if (NetworkManager.isWifi()) {
            tv_charge_free_guide.text = getString(R.string.call_incoming_wifi)
        } else {
            tv_charge_free_guide.text = getString(R.string.call_outgoing_mobile_network)
        }
        tv_voice_mode.isSelected = true
    }

    /**
     * Same as the ringing layout except reject and answer are also hidden and the text reads as
     * connecting; tv_calling visibility is left as it was.
     */
    fun showOutgoingCallUi() {
        applyCallBackground()
        tv_mute_control.visibility = GONE
        tv_voice_mode.visibility = GONE
        tv_hangup.visibility = GONE
        tv_reject.visibility = GONE
        tv_answer_call.visibility = GONE
        setCallingText(getString(R.string.call_network_connecting))
        if (NetworkManager.isWifi()) {
            tv_charge_free_guide.text = getString(R.string.call_incoming_wifi)
        } else {
            tv_charge_free_guide.text = getString(R.string.call_outgoing_mobile_network)
        }
        tv_voice_mode.isSelected = true
    }

    /**
     * Narrower than showOutgoingCallUi: it hides the controls and changes the text but leaves the
     * background, charge hint and voice-mode selection untouched.
     */
    fun showNetworkConnectingUi() {
        tv_mute_control.visibility = GONE
        tv_voice_mode.visibility = GONE
        tv_hangup.visibility = GONE
        tv_reject.visibility = GONE
        tv_answer_call.visibility = GONE
        setCallingText(getString(R.string.call_network_connecting))
    }

    fun setMuteSelected(toSelect: Boolean) {
        tv_mute_control.isSelected = toSelect
    }

    /**
     * Connected layout: mute, voice mode and hang-up appear, and the ringing buttons and calling
     * text are hidden.
     */
    fun showConnectedUi(isFree: Boolean) {
        presenter?.updateCallBackground()
        tv_mute_control.visibility = VISIBLE
        tv_voice_mode.visibility = VISIBLE
        tv_hangup.visibility = VISIBLE
        tv_reject.visibility = GONE
        tv_answer_call.visibility = GONE
        tv_calling.visibility = GONE
        // With isFree the charge hint stays visible for five seconds and then fades to alpha 0;
        // otherwise it is removed at once.
        if (isFree) {
            // fade out the charge-free hint after five seconds on the main thread
            Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(n: Long) {
                        tv_charge_free_guide.animate().alpha(0F).start()
                    }
                }).apply {
                    // The timer subscription is handed to the presenter through addDisposable
                    // rather than kept by the activity.
                    presenter?.addDisposable(this)
                }
        } else {
            tv_charge_free_guide.visibility = GONE
        }
    }

    /**
     * The free-text dialog passes its confirmed message to hangUp; a null message is replaced by
     * stringOrDefault.
     */
    fun showRejectDialog() {
        if (isActivityAlive(this)) {
            val dialog = CustomRejectDialog.newInstance()
            supportFragmentManager.beginTransaction().add(dialog, "custom_reject").commit()
            dialog.setOnInputConfirmListener(object : CustomRejectDialog.OnInputConfirmListener {
                override fun onInputConfirm(message: String?) {
                    presenter?.hangUp(message.stringOrDefault())
                }
            })
        }
    }

    /**
     * Example: choosing index 2 calls hangUp with items[2], the label text itself, while index 5
     * opens the free-text dialog instead; any index above 5 does nothing.
     */
    fun showHungUpDialog() {
        val items = resources.getStringArray(R.array.call_hung_up_dialog_items)
        val hungUpDialog = dialogBuilder(this)
            .setTitle(R.string.call_hung_up_dialog_title)
            .setItems(items) { dialog, which ->
                // items 0-4 are preset reasons, item 5 asks for a custom one
                when (which) {
                    0, 1, 2, 3, 4 -> {
                        presenter?.hangUp(items[which])
                    }
                    5 -> {
                        showRejectDialog()
                    }
                }
            }.create()
        // Assist and autofill are disabled on the dialog before it is shown.
        hungUpDialog.disableAssistAndAutoFill()
        hungUpDialog.show()
    }

    fun setCallingText(text: String?) {
        tv_calling.text = text
    }
}
