/*
 * Binder handed to clients of CoreService that turns call and IM actions into JSON packets and
 * posts them to a Handler, leaving the actual socket write to whoever handles those Messages. Most
 * builders set a msgType and their fields and then pass through sendPacket, which stamps a csn,
 * the user id and the language. Call requests and timed requests also start a resend timer keyed
 * by that csn. The timers map is shared between caller threads and Timer threads, so every access
 * to it is made under synchronized(timers).
 */
package app.im.link

import android.os.Binder
import android.os.Handler
import app.callstate.AppConfig
import app.callstate.UserSession
import app.download.LocaleHelper
import me.zennerel.core.service.CoreService
import me.zennerel.model.data.im.IMMessage
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class ServiceBinder(val service: CoreService, val handle: Handler): Binder() {

    /**
     * One Timer per request awaiting a resend, keyed by the csn string of the packet as first
     * sent.
     */
    private val timers: MutableMap<String, Timer> = hashMapOf()

    fun stopService() = service.disconnect()

    fun startService() = service.connectAsync()

    fun isConnected() = service.isSocketConnected()

    fun sendCallAction() {
        val messageObject = JSONObject()
        messageObject.put("msgType", 4868)
        messageObject.put("action", 1)
        sendPacket(messageObject)
    }

    fun sendHandshake() {
        val messageObject = JSONObject()
        messageObject.put("msgType", 4355)
        messageObject.put("version", AppConfig.getVersionName())
        messageObject.put("platform", 1)
        sendPacket(messageObject)
    }

    fun sendCallAccept(callId: Long) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 4870)
        messageObject.put("callId", callId)
        sendPacket(messageObject)
    }

    fun sendCallHangup(callId: Long) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 5131)
        messageObject.put("callId", callId)
        sendPacket(messageObject)
    }

    /**
     * Changes the caller's object in place; put overwrites, so a packet passed in twice gets a new
     * csn each time.
     */
    fun sendPacket(jsonObject: JSONObject) {
        // The csn is the current time in milliseconds as a string, and it is the key
        // startResendTimer reads back.
        jsonObject.put("csn", System.currentTimeMillis().toString())
        jsonObject.put("userId", UserSession.getCurrentUserId())
        jsonObject.put("language", LocaleHelper.getLanguageCode())
        // The packet is only queued here; the Handler's thread receives it as msg.obj and does the
        // sending later.
        val msg = handle.obtainMessage()
        msg.obj = jsonObject
        handle.sendMessage(msg)
    }

    /**
     * Posts directly instead of using sendPacket, so IM packets carry no csn, userId or language.
     */
    fun sendIMMessage(message: IMMessage) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 8708)
        messageObject.put("sessionId", message.sessionId)
        messageObject.put("clientMsgId", message.clientMsgId)
        messageObject.put("serverMsgId", message.serverMsgId)
        val senderObject = JSONObject()
        // org.json drops a key whose value is null, so a null sender yields an empty "sender"
        // object rather than null fields.
        senderObject.put("userId", message.sender?.userId)
        senderObject.put("name", message.sender?.name)
        senderObject.put("avatar", message.sender?.avatar)
        messageObject.put("sender", senderObject)
        val receiverObject = JSONObject()
        receiverObject.put("userId", message.receiver?.userId)
        receiverObject.put("name", message.receiver?.name)
        receiverObject.put("avatar", message.receiver?.avatar)
        messageObject.put("receiver", receiverObject)
        messageObject.put("msgBody", message.msgBody)
        messageObject.put("timestamp", message.timestamp)
        val msg = handle.obtainMessage()
        msg.obj = messageObject
        handle.sendMessage(msg)
    }

    fun sendTimedRequest() {
        val messageObject = JSONObject()
        messageObject.put("msgType", 5121)
        sendPacket(messageObject)
        // Must follow sendPacket, because the timer key is the csn that sendPacket has just
        // written into the object.
        startResendTimer(messageObject)
    }

    /**
     * Builds no packet; the call id goes straight to the service's heartbeat scheduling.
     */
    fun requestCallInfo(callId: Long) = service.scheduleHeartbeat(callId)

    /**
     * Authentication with access token
     */
    fun sendAuth(accessToken: String)  {
        val messageObject = JSONObject()
        messageObject.put("msgType", 4353)
        // The token sits under "authorization", the one key TcpClient.send masks before logging a
        // packet.
        messageObject.put("authorization", accessToken)
        messageObject.put("version", "v3.0")
        sendPacket(messageObject)
    }

    /**
     * Call to another User.
     * @param calleeId : Call receiver's id
     */
    fun sendCallRequest(calleeId: Int, isMatch: Int){
        val messageObject = JSONObject()
        messageObject.put("msgType", 4865)
        messageObject.put("calleeId", calleeId)
        messageObject.put("isMatch", isMatch)
        sendPacket(messageObject)
        startResendTimer(messageObject)
    }

    /**
     * Response to call to another user
     * @param message : Message to caller
     */
    fun sendRejectCall(message: String?, rejectType: Int) {
        val messageObject = JSONObject()
        // Same msgType as sendCallAction, told apart only by action 2 instead of 1.
        messageObject.put("msgType", 4868)
        messageObject.put("action", 2)
        // A null message leaves the key out of the packet.
        messageObject.put("message", message)
        messageObject.put("rejectType", rejectType)
        sendPacket(messageObject)
    }

    /**
     * Handle call rejection
     */
    fun sendCallReject(callId: Long, reason: Int) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 4871)
        messageObject.put("callId", callId)
        messageObject.put("reason", reason)
        sendPacket(messageObject)
    }

    /**
     * Handle call cancellation
     */
    fun sendCallCancel(callId: Long) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 5124)
        messageObject.put("callId", callId)
        sendPacket(messageObject)
    }

    /**
     * Report user of the call with callId
     */
    fun sendCallReport(callId: Long, reasonId: Int, isSpam: Boolean) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 5125)
        messageObject.put("callId", callId)
        messageObject.put("reasonId", reasonId)
        messageObject.put("isSpam", isSpam)
        sendPacket(messageObject)
    }

    /**
     * Send remote id for the call
     */
    fun sendRemoteUpdate(callId: Long, remoteId: Int) {
        val messageObject = JSONObject()
        messageObject.put("msgType", 5128)
        messageObject.put("callId", callId)
        messageObject.put("remoteId", remoteId)
        sendPacket(messageObject)
    }

    /**
     * Runs on the Timer's own thread, hence the lock shared with start and stop.
     */
    inner class ResendTask(val csn: String, val messageJson: JSONObject): TimerTask() {
        override fun run() {
            synchronized(timers) {
                // If stopResendTimer already removed this csn, a run that was already underway
                // sends nothing.
                if (timers.containsKey(csn)) {
                    // sendPacket gives the resent packet a new csn, while this task stays keyed by
                    // the original one.
                    sendPacket(messageJson)
                    // Cancels its own timer after the first run, so each request is resent at most
                    // once, 5 seconds after it was sent.
                    stopResendTimer(csn)
                }
            }
        }
    }

    fun startResendTimer(jsonObject: JSONObject) {
        val csn = jsonObject.optString("csn")
        val timer = Timer()
        synchronized(timers) {
            // First run after 5000 ms with a 5000 ms period, though the task cancels the timer on
            // its first run.
            timer.schedule(ResendTask(csn, jsonObject), 5000, 5000)
            timers[csn] = timer
        }
    }

    /**
     * Expects the csn of the packet as first sent; an unknown csn does nothing.
     */
    fun stopResendTimer(csn: String) {
        synchronized(timers) {
            val timer = timers[csn]
            timer?.let {
                it.cancel()
                timers.remove(csn)
            }
        }
    }
}
