/*
 * Receives callbacks from the Agora RTC engine, logs most of them, and passes a subset on to
 * whatever RtcEventListener AgoraManager returns at that moment. Each forward uses a safe call on
 * AgoraManager.instance.getAgoraEventListener(). With no listener set, an event is only logged,
 * and volume and network-quality reports are dropped entirely. Route, role, error, and local and
 * remote audio state changes are logged and never forwarded. On a successful join the handler also
 * adjusts the engine's signal volumes before it notifies the listener.
 */
package app.agora

import app.ui.util.LogUtil
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.IRtcEngineEventHandlerEx

/**
 * Holds no state of its own, so every callback looks up the current listener and engine again
 * instead of caching them.
 */
class AgoraEventHandler : IRtcEngineEventHandlerEx() {
    override fun onAudioRouteChanged(routing: Int) {
        LogUtil.logInfo("Agora onAudioRouteChanged -> $routing")
    }

    override fun onAudioVolumeIndication(
        speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        // Volume and network-quality reports reach the listener without a log line, unlike most
        // other events here.
        AgoraManager.instance.getAgoraEventListener()?.onAudioVolumeIndication(speakers, totalVolume)
    }

    override fun onChannelMediaRelayEvent(code: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onChannelMediaRelayEvent(code)
        LogUtil.logInfo("Agora onChannelMediaRelayEvent -> $code")
    }

    override fun onChannelMediaRelayStateChanged(
        state: Int,
        code: Int
    ) {
        AgoraManager.instance.getAgoraEventListener()?.onChannelMediaRelayStateChanged(state,code)
        LogUtil.logInfo("Agora onChannelMediaRelayStateChanged -> state:$state code:$code")
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        LogUtil.logInfo("Agora onClientRoleChanged -> oldRole:$oldRole newRole:$newRole")
    }

    override fun onConnectionLost() {
        AgoraManager.instance.getAgoraEventListener()?.onConnectionLost()
        LogUtil.logInfo("Agora onConnectionLost")
    }

    override fun onConnectionStateChanged(
        state: Int,
        reason: Int
    ) {
        AgoraManager.instance.getAgoraEventListener()?.onConnectionStateChanged(state,reason)
        LogUtil.logInfo("Agora onConnectionStateChanged -> state:$state reason:$reason")
    }

    /**
     * This is the only event logged at error level, and it is not passed on, so a listener never
     * learns of engine errors through this class.
     */
    override fun onError(err: Int) {
        LogUtil.logError("Agora onError -> err:$err")
    }

    override fun onJoinChannelSuccess(
        channel: String?,
        uid: Int,
        elapsed: Int
    ) {
        // Both gains are set to 100 before the listener hears of the join. If getEngine() returns
        // null, the adjustment is skipped but the listener is still notified.
        AgoraManager.instance.getEngine()?.adjustRecordingSignalVolume(100)
        AgoraManager.instance.getEngine()?.adjustPlaybackSignalVolume(100)
        AgoraManager.instance.getAgoraEventListener()?.onJoinChannelSuccess(channel, uid, elapsed)
        LogUtil.logInfo("Agora onJoinChannelSuccess -> channel:$channel uid:$uid elapsed:$elapsed")
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        AgoraManager.instance.getAgoraEventListener()?.onLeaveChannel(stats)
        LogUtil.logInfo("Agora onLeaveChannel")
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        LogUtil.logInfo("Agora onLocalAudioStateChanged -> state:$state error:$error")
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onNetworkQuality(uid,txQuality,rxQuality)
    }


    override fun onRejoinChannelSuccess(
        channel: String?,
        uid: Int,
        elapsed: Int
    ) {
        // A rejoin goes to its own listener method and does not re-apply the signal volumes that
        // onJoinChannelSuccess sets.
        AgoraManager.instance.getAgoraEventListener()?.onRejoinChannelSuccess(channel, uid, elapsed)
        LogUtil.logInfo("Agora onRejoinChannelSuccess -> channel:$channel uid:$uid elapsed:$elapsed")
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        LogUtil.logInfo("Agora onLocalAudioStateChanged -> uid:$uid state:$state reason:$reason elapsed:$elapsed")
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onUserJoined(uid, elapsed)
        LogUtil.logInfo("Agora onUserJoined -> uid:$uid elapsed:$elapsed")
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        AgoraManager.instance.getAgoraEventListener()?.onUserMuteAudio(uid,muted)
        LogUtil.logInfo("Agora onUserMuteAudio -> uid:$uid muted:$muted")
    }

    /**
     * The listener gets the engine's raw reason code unchanged, with no mapping in between.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onUserOffline(uid, reason)
        LogUtil.logInfo("Agora onUserOffline -> uid:$uid reason:$reason")
    }

}
