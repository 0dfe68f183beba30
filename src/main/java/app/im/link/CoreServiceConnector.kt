/*
 * Keeps one app-wide link to CoreService by binding to it and holding the ServiceBinder it hands
 * back, then forwards each call or IM action to that binder. Binding is asynchronous, so the
 * binder stays null until onServiceConnected runs, and every forwarding method quietly returns
 * null until then. ensureConnected is the recovery path: it binds if no binder is held yet, and
 * otherwise restarts the socket when it has dropped. unbindCoreService ends the bind and drops the
 * binder.
 */
package app.im.link

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.callstate.Core
import app.ui.util.LogUtil
import me.zennerel.core.service.CoreService
import me.zennerel.model.data.im.IMMessage

/**
 * Mantener única conexión de Socket para toda la app
 */
object CoreServiceConnector {

    /**
     * Set only by onServiceConnected; cleared on disconnect or unbind.
     */
    private var binder: ServiceBinder? = null

    /**
     * Guards unbindService, which throws for a connection that was never bound.
     */
    private var bound = false

    private val connection = object: ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // A safe cast, so a binder of any other type leaves binder null instead of
                // throwing.
                binder = service as? ServiceBinder
            } catch (e: ClassCastException) {
                LogUtil.logError("onServiceConnected error: ${e.message}")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder = null
        }
    }

    fun bindCoreService(context: Context) {
        // The "|| bound" keeps an earlier successful bind recorded if a repeated call returns
        // false.
        bound = context.bindService(Intent(context, CoreService::class.java),
                connection, Context.BIND_AUTO_CREATE) || bound
    }

    fun unbindCoreService(context: Context) {
        if (bound) {
            context.unbindService(connection)
            bound = false
        }
        // Cleared here as well because onServiceDisconnected is not called for an explicit unbind.
        binder = null
    }

    fun ensureConnected() {
        val current = binder
        if  (current == null) {
            // The application context is used so the bind does not tie the service to a
            // short-lived component.
            bindCoreService(Core.AppContextHolder.getAppContext())
        } else {
            if  ( !current.isConnected()) {
                // Only reconnects the socket; the bind itself is already live because a binder is
                // held.
                binder?.startService()
            }
        }
    }

    fun stop() = binder?.stopService()

    fun isConnected() = binder?.isConnected() == true

    fun requestDefaultCallInfo() = binder?.requestCallInfo(20)

    fun sendHandshake() = binder?.sendHandshake()

    fun sendCallAction() = binder?.sendCallAction()

    fun sendCallAccept(callId: Long) = binder?.sendCallAccept(callId)

    fun sendCallReject(callId: Long, reason: Int) = binder?.sendCallReject(callId, reason)

    fun sendCallHangup(callId: Long) = binder?.sendCallHangup(callId)

    fun requestCallInfo(callId: Long) = binder?.requestCallInfo(callId)

    fun sendTimedRequest() = binder?.sendTimedRequest()

    fun sendCallRequest(calleeId: Int, isMatch: Int) = binder?.sendCallRequest(calleeId, isMatch)

    fun sendCallCancel(callId: Long) = binder?.sendCallCancel(callId)

    fun sendRejectCall(message: String?, rejectType: Int) = binder?.sendRejectCall(message, rejectType)

    fun sendRemoteUpdate(callId: Long, remoteId: Int) = binder?.sendRemoteUpdate(callId, remoteId)

    fun sendCallReport(callId: Long, reasonId: Int, isSpam: Boolean) = binder?.sendCallReport(callId, reasonId, isSpam)

    /**
     * Like the other forwarders, this sends nothing and returns null while no binder is held.
     */
    fun sendIMMessage(message: IMMessage) = binder?.sendIMMessage(message)
}
