/*
 * Drives the outgoing-call screen by starting and binding a call service and mirroring that
 * service's state into the activity. The constructor installs a ServiceConnection, then starts and
 * binds the service. On a fresh launch it first waits for the own user from withPWUser, so that
 * user is already set when the service connects. When the connection arrives, an initial launch
 * reads the callee from the activity's intent and starts the call, while a recreated screen only
 * reattaches the activity and redraws from the service. The UI actions share the service reference
 * and do nothing on the service side while it is null; release and stopAndUnbindService share the
 * bound flag.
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
import app.feed.launch.DetailLauncher
import app.permission.hasOverlayPermission
import app.permission2.requestPermissionWithGuideAndSetting
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import me.zennerel.call.R
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.call.service.CallOutService
import me.zennerel.model.data.user.PWUser

class CallOutPresenter(private val activity: CallOutActivity, isInitial: Boolean) : BaseCallPresenter<CallOutActivity>(activity) {
    /**
     * True from onServiceConnected until a disconnect or an unbind; release and
     * stopAndUnbindService check it and reset it before unbinding, so unbindService runs at most
     * once per connection.
     */
    private var bound: Boolean = false
    private var service: CallOutService? = null

    /**
     * The own user, set in the constructor's withPWUser callback or by restoreState, and handed to
     * the service in attachToActivity.
     */
    private var user: PWUser? = null

    init {
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val binder = binder as CallOutService.LocalBinder
                service = binder.service
                bound = true
                if (isInitial) {
                    LogUtil.logInfo("initial view after service connected")
                    val intent = view?.intent
                    // A missing intent and a missing extra both give calleeId 0, which the check
                    // below treats as an error that shows a toast and closes the screen.
                    val calleeId = intent?.getIntExtra("calleeId", 0) ?: 0
                    val calleeName = intent?.getStringExtra("calleeName") ?: ""
                    val isAnonymous = intent?.getBooleanExtra("isAnonymous", false).booleanOrDefault()

                    view?.updateHomepageEntry(isAnonymous)

                    if (intent == null || calleeId == 0) {
                        view?.showToastResource(R.string.call_error)
                        view?.finish()
                    } else {
                        // The anonymous flag goes to the service as 1 or 0; attachToActivity is
                        // called before startCall so the service already holds the activity, user
                        // and callee when the call begins.
                        service?.attachToActivity(activity, user, calleeId, calleeName, if (isAnonymous) 1 else 0)
                        service?.startCall(if (isAnonymous) 1 else 0)
                        if (TextUtils.isEmpty(calleeName)) {
                            view?.setDisplayName("")
                        } else {
                            view?.setDisplayName(calleeName)
                        }
                    }
                } else {
                    // just restore
                    LogUtil.logInfo("restore view after service connected")
                    // The recreated activity replaces the service's old reference before
                    // restoreView reads the call state.
                    service?.setActivity(activity)
                    restoreView()
                }
            }

            // Only the local references are cleared here; the view is not updated.
            override fun onServiceDisconnected(name: ComponentName) {
                LogUtil.logInfo("onServiceDisconnected")
                service = null
                bound = false
            }
        }

        if (isInitial) {
            // the own user is needed before the call can be started
            withPWUser {
                this.user = it
                startAndBindService()
            }
        } else {
            startAndBindService()
        }

    }

    /**
     * startCallService and stopCallService send the same intent and differ only in the action
     * extra, 1 or 2; on API 26 and above they use startForegroundService.
     */
    override fun startCallService() {
        val intent = Intent(view, CallOutService::class.java)
        intent.putExtra("action", 1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.startForegroundService(intent)
        } else {
            view?.startService(intent)
        }
    }

    override fun stopCallService() {
        val intent = Intent(view, CallOutService::class.java)
        intent.putExtra("action", 2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.startForegroundService(intent)
        } else {
            view?.startService(intent)
        }
    }

    fun setMuted(mute: Boolean) {
        service?.setBalanceWarned(mute)
    }

    /**
     * Flips between the service's foreground and background states. With no service bound, the
     * check is false, so only the view is updated, to unselected.
     */
    fun toggleMute() {
        if (service?.isForegroundState == true) {
            view?.setVoiceModeSelected(true)
            service?.setBackgroundState()
        } else {
            view?.setVoiceModeSelected(false)
            service?.resetToForeground()
        }
    }

    /**
     * Mirrors toggleMute for local audio: a muted service is unmuted and the button deselected;
     * otherwise it is muted and selected.
     */
    fun toggleSpeaker() {
        if (service?.localAudioMuted == true) {
            view?.setMuteSelected(false)
            service?.unmuteLocalAudio()
        } else {
            view?.setMuteSelected(true)
            service?.muteLocalAudio()
        }
    }

    /**
     * Ends the call while the service is still reachable, then unbinds and stops it, and finally
     * closes the screen.
     */
    fun hangUp() {
        service?.endCall()
        stopAndUnbindService()
        view?.finish()
    }

    /**
     * Unbinds without stopping, so the started service keeps running past the activity, unlike
     * stopAndUnbindService.
     */
    fun release() {
        clearDisposables()
        connection?.let {
            if (bound) {
                bound = false
                view?.unbindService(it)
            }
        }
    }

    /**
     * Redraws a recreated screen entirely from the service. A started call restores the private
     * flag, connected layout, avatar and both toggles; otherwise the outgoing state is shown. Name
     * and tags are redrawn in both cases.
     */
    fun restoreView() {
        if(service == null) {
            LogUtil.logInfo("service is null")
            return
        }
        LogUtil.logInfo("restore view")
        if (service?.isCallStarted() == true) {
            view?.updateHomepageEntry(service?.isPrivateCall.booleanOrDefault())

            view?.onCallConnected(false)
            view?.loadAvatar(service?.avatarUrl)
            if (service?.localAudioMuted == true) {
                view?.setMuteSelected(true)
            } else {
                view?.setMuteSelected(false)
            }

            // Voice mode shows as selected exactly when the service is not in foreground state,
            // matching what toggleMute sets.
            if (service?.isForegroundState == true) {
                view?.setVoiceModeSelected(false)
            } else {
                view?.setVoiceModeSelected(true)
            }

        } else {
            view?.showOutgoingState()
        }
        if (TextUtils.isEmpty(service?.remoteName)) {
            view?.setDisplayName("")
        } else {
            view?.setDisplayName(service?.remoteName)
        }
        val tagsText = service?.tagsText
        if (TextUtils.isEmpty(tagsText)) {
            view?.hideTag()
        } else {
            view?.showTag(tagsText)
        }
    }

    fun updateBackground() {
        view?.setCallingBg(service?.selfBackgroundUrl)
    }

    /**
     * Redraws name, tags and avatar without checking call state; with a null service the name is
     * cleared, the tag hidden and the avatar loaded with null.
     */
    fun refreshView() {
        if (TextUtils.isEmpty(service?.remoteName)) {
            view?.setDisplayName("")
        } else {
            view?.setDisplayName(service?.remoteName)
        }

        val tagsText = service?.tagsText
        if (TextUtils.isEmpty(tagsText)) {
            view?.hideTag()
        } else {
            view?.showTag(tagsText)
        }

        view?.loadAvatar(service?.avatarUrl)

    }

    /**
     * The service is started before it is bound, so it stays a started service after unbinding.
     * This intent carries no action extra.
     */
    fun startAndBindService() {
        val intent = Intent(view, CallOutService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.startForegroundService(intent)
        } else {
            view?.startService(intent)
        }
        connection?.let {
            view?.bindService(intent, it, Context.BIND_AUTO_CREATE)
        }

    }

    /**
     * Unbinds first, guarded by bound, then stops the service.
     */
    fun stopAndUnbindService() {
        connection?.let {
            if (bound) {
                bound = false
                view?.unbindService(it)
            }
        }
        val intent = Intent(view, CallOutService::class.java)
        view?.stopService(intent)
    }

    /**
     * Without overlay permission this only requests it. With it, the call is finished and the
     * detail screen opens for the service's callOrigin; if the service is null, the call is still
     * finished but nothing is launched.
     */
    fun showNotification() {
        view?.let { callActivity ->
            if (!hasOverlayPermission(callActivity)) {
                callActivity.requestPermissionWithGuideAndSetting(Manifest.permission.SYSTEM_ALERT_WINDOW)
            } else {
                finishCall(false, true)
                DetailLauncher.fromActivity(activity).let {
                    service?.let { s ->
                        it.setTuid(s.callOrigin)
                        it.setGreetingSource("好友通话")
                        it.setFrom("call")
                        it.setRequestCode(65536)
                        it.launchActivity()
                    }
                }
            }
        }
    }

    override fun onCallResume() {
        super.onCallResume()
    }

    /**
     * Keeps the own user under "selfUser" so a recreated presenter, built with isInitial false,
     * can still pass it on.
     */
    fun saveState(outState: Bundle) {
        outState.putParcelable("selfUser", user)
    }

    fun restoreState(savedInstanceState: Bundle) {
        user = savedInstanceState.getParcelable("selfUser")
    }


}
