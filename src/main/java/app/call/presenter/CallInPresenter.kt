/*
 * Drives the incoming-call screen from the state held by a bound CallInService. On first launch it
 * loads the user, starts and binds the service, then reads the CallNotify from the intent,
 * attaches the call and starts ringing. On a restore it reattaches the activity and rebuilds the
 * UI from the service's fields. Accept, hang-up, mute, voice-mode and floating-window actions are
 * forwarded to the service. bound controls unbinding, so release and stopCallSession unbind the
 * connection at most once between binds.
 */
package app.call.presenter

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import app.callstate.CallBusyGuard
import app.feed.launch.DetailLauncher
import app.permission.hasOverlayPermission
import app.permission2.requestPermissionWithGuideAndSetting
import app.permission2.requestPermissionWithGuideAwait
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import kotlinx.coroutines.launch
import me.zennerel.call.R
import me.zennerel.call.activity.CallInActivity
import me.zennerel.call.service.CallInService
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.call.CallNotify

class CallInPresenter(private val activity: CallInActivity, initial: Boolean) : BaseCallPresenter<CallInActivity>(
        activity) {
    /**
     * True from onServiceConnected until an unbind or a disconnect.
     */
    private var bound = false
    /**
     * Holds the latest RECORD_AUDIO grant result and starts as true.
     */
    private var active = true
    /**
     * Filled by withPWUser on first launch and kept across recreation under "selfUser" through
     * onSaveState and onRestoreState.
     */
    private var user: PWUser? = null
    /**
     * Null until the service connects and again after it disconnects.
     */
    private var service: CallInService? = null

    init {
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
                // The cast throws ClassCastException for any binder other than
                // CallInService.ServiceBinder.
                val binder = serviceBinder as CallInService.ServiceBinder
                service = binder.service
                bound = true
                var callInfo: CallNotify? = null

                // A missing call in the "bd" bundle shows an error toast and closes the screen.
                if (initial) {
                    LogUtil.logInfo("initial view after service connected")
                    val bundle = view?.intent?.getBundleExtra("bd")
                    callInfo = bundle?.getParcelable(CallNotify.KEY_CALL_EVENT)
                    if (callInfo == null) {
                        view?.showToastResource(R.string.call_error)
                        view?.finish()
                        return
                    }
                    // When CallBusyGuard.isLastCallId matches this call id, the screen shows the
                    // hung-up toast and closes without attaching the call.
                    if(CallBusyGuard.isLastCallId(callInfo.callId)){
                        view?.showToastResource(R.string.call_is_hung_up)
                        view?.finish()
                        return
                    }
                    // The call is attached before ringing starts, and the UI reads the service
                    // fields only after that.
                    service?.attachCall(activity, user, callInfo)
                    service?.onCallRinging()
                    updateCallInfo()
                } else {
                    LogUtil.logInfo("restore view after service connected")
                    service?.attachActivity(activity)
                    restoreView()
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogUtil.logInfo("onServiceDisconnected")
                service = null
                bound = false
            }
        }
        // On first launch, binding waits for withPWUser, so user is already set when
        // onServiceConnected hands it to attachCall.
        if (initial) {
            withPWUser {
                user = it
                bindCallService()
            }
        } else {
            bindCallService()
        }
        // The grant result is stored in active; onCallAccepted asks again and waits for its answer.
        requestRecordAudioPermission()
    }

    override fun startCallService() {
        // view!! throws if the view is gone. Action 1 is sent when finishView hides the screen,
        // and action 2 comes from onCallResume.
        val it = Intent(view!!, CallInService::class.java)
        it.putExtra("action", 1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.startForegroundService(it)
        } else {
            view?.startService(it)
        }
    }

    override fun stopCallService() {
        val it = Intent(view!!, CallInService::class.java)
        it.putExtra("action", 2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.startForegroundService(it)
        } else {
            view?.startService(it)
        }
    }

    fun onCallAccepted() {
        val activity = view ?: return
        // The call is accepted only after the permission request has returned its result.
        activity.lifecycleScope.launch {
            val granted = activity.requestPermissionWithGuideAwait(Manifest.permission.RECORD_AUDIO, positiveAction = {
                requestRecordAudioPermission()
            })
            // Only a grant reaches acceptCall and the connecting UI; a denial stores false and
            // returns without accepting.
            active = granted
            if (!active) {
                return@launch
            }
            service?.acceptCall()
            view?.showNetworkConnectingUi()
        }
    }

    private fun requestRecordAudioPermission() {
        val activity = view ?: return
        val viewScope = activity.lifecycleScope
        // The result is only stored in active; nothing else acts on it here.
        viewScope.launch {
            val granted = activity.requestPermissionWithGuideAwait(Manifest.permission.RECORD_AUDIO, positiveAction = {
                requestRecordAudioPermission()
            })
            active = granted
        }
    }

    fun toggleMute() {
        // Switches voice mode from isForegroundState: a foreground service is moved to the
        // background state and the button is selected. Otherwise, including when there is no
        // service, the button is deselected and resetToForeground is asked for.
        when {
            service != null && service!!.isForegroundState -> {
                view?.setVoiceModeSelected(true)
                service?.setBackgroundState()
            }
            else -> {
                view?.setVoiceModeSelected(false)
                service?.resetToForeground()
            }
        }
    }

    fun toggleSpeaker() {
        when {
            // Flips local audio mute and sets the mute button to the new muted state.
            service != null && service!!.localAudioMuted -> {
                view?.setMuteSelected(false)
                service?.unmuteLocalAudio()
            }
            else -> {
                view?.setMuteSelected(true)
                service?.muteLocalAudio()
            }
        }
    }

    /**
     * Unbinds without stopping the service, which was started separately, so the call keeps
     * running. The return inside let exits release when already unbound.
     */
    fun release() {
        clearDisposables()
        connection?.let {
            if (!bound) {
                return
            }
            bound = false
            view?.unbindService(it)
        }
    }

    fun restoreView() {
        if(service == null) {
            LogUtil.logInfo("service is null")
            return
        }
        LogUtil.logInfo("restore view")
        // A connected call shows the connected UI with buttons mirroring the service. Voice mode
        // is selected exactly when the service is not in the foreground state, matching
        // toggleMute.
        if (service!!.connected) {
            view?.showConnectedUi(false)
            view?.loadAvatar (service!!.callerAvatar)
            if (service!!.localAudioMuted) {
                view?. setMuteSelected (true)
            } else {
                view?. setMuteSelected (false)
            }
            if (service!!.isForegroundState) {
                view?. setVoiceModeSelected (false)
            } else {
                view?. setVoiceModeSelected (true)
            }
        } else {
            // An unconnected call shows the outgoing UI while accepting and the incoming UI
            // otherwise.
            if (service!!.accepting) {
                view?. showOutgoingCallUi ()
            } else {
                view?.showIncomingCallUi()
            }
        }
        val remoteName = service!!.remoteName
        // TextUtils.isEmpty is true for both null and "", so a missing name is shown as "".
        if (TextUtils.isEmpty(remoteName)) {
            view?.setNameText("")
        } else {
            view?.setNameText(remoteName)
        }
        val tagText = service!!.tagsText
        if (TextUtils.isEmpty(tagText)) {
            view?.hideTagView()
        } else {
            view?.setTagText(tagText)
        }
    }

    fun updateCallBackground() {
        // Passes null to setCallingBg while no service is connected.
        val url = service?.selfBackgroundUrl
        view?.setCallingBg(url)
    }

    private fun updateCallInfo() {
        // Whether the homepage can be clicked follows service.matched, mapped through
        // booleanOrDefault.
        view?.setHomepageClickable(service?.matched.booleanOrDefault())
        val remoteName = service?.remoteName
        if (TextUtils.isEmpty(remoteName)) {
            view?.setNameText("")
        } else {
            view?.setNameText(remoteName)
        }
        val tagText = service?.tagsText
        if (TextUtils.isEmpty(tagText)) {
            view?.hideTagView()
        } else {
            view?.setTagText(tagText)
        }
        view?.loadAvatar(service?.callerAvatar)
    }

    /**
     * The service is started before binding, so it outlives the binding until stopCallSession
     * calls stopService.
     */
    fun bindCallService() {
        val it = Intent(view!!, CallInService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.startForegroundService(it)
        } else {
            view?.startService(it)
        }
        connection?.let { conn ->
            view?.bindService(it, conn, Context.BIND_AUTO_CREATE)
        }
    }

    fun stopCallSession() {
        // Unbinds first, guarded by bound, then stops the service so that nothing keeps it alive.
        connection?.let {
            if (bound) {
                bound = false
                view?.unbindService(it)
            }
        }

        val it = Intent(view!!, CallInService::class.java)
        view?.stopService(it)
    }

    fun showFloatingWindow() {
        view?.let {
            if (!hasOverlayPermission(it)) {
                requestPermissionWithGuideAndSetting(it, Manifest.permission.SYSTEM_ALERT_WINDOW)
            } else {
                finishCall(false, true)
                // When service is null, only the greeting source is set and no activity is
                // launched. Otherwise the detail screen opens for callOrigin with request code
                // 0x10000 (65536).
                DetailLauncher.fromActivity(activity).run {
                    setGreetingSource("好友通话")
                    service?.also {
                        setTuid(service!!.callOrigin)
                        setFrom("call")
                        setRequestCode(0x10000)
                        launchActivity()
                    }
                }
            }
        }
    }

    fun onSaveState(outState: Bundle) {
        outState.putParcelable("selfUser", user)
    }

    fun onRestoreState(savedInstanceState: Bundle) {
        user = savedInstanceState.getParcelable("selfUser")
    }

    fun endCall(cancelByOtherClient: Boolean) {
        // Steps run in order: the service ends the call, the session unbinds and stops, then the
        // screen closes.
        service?.endCall(cancelByOtherClient)
        stopCallSession()
        view?.finish()
    }

    fun hangUp(reason: String) {
        // Rejects with the given reason and the matched flag, then ends the call as a local
        // hang-up.
        service?.rejectCall(reason, service?.matched.booleanOrDefault())
        endCall(false)
    }
}
