package app.agora

import app.ui.util.LogUtil
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.IRtcEngineEventHandlerEx

/**
 * Forwards engine callbacks to the listener held by AgoraManager. With no listener set, forwarded
 * events are dropped and only the log line remains. The listener is always called before logging,
 * so if it throws, that event's log line is never written.
 */
class AgoraEventHandler : IRtcEngineEventHandlerEx() {
    override fun onAudioRouteChanged(p0: Int) {
        LogUtil.logInfo("Agora onAudioRouteChanged -> $p0")
    }

    override fun onAudioVolumeIndication(
        speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        AgoraManager.instance.getAgoraEventListener()?.onAudioVolumeIndication(speakers, totalVolume)
    }

    override fun onChannelMediaRelayEvent(p0: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onChannelMediaRelayEvent(p0)
        LogUtil.logInfo("Agora onChannelMediaRelayEvent -> $p0")
    }

    override fun onChannelMediaRelayStateChanged(
        p0: Int,
        p1: Int
    ) {
        AgoraManager.instance.getAgoraEventListener()?.onChannelMediaRelayStateChanged(p0,p1)
        LogUtil.logInfo("Agora onChannelMediaRelayStateChanged -> state:$p0 code:$p1")
    }

    override fun onClientRoleChanged(p0: Int, p1: Int) {
        LogUtil.logInfo("Agora onClientRoleChanged -> oldRole:$p0 newRole:$p1")
    }

    override fun onConnectionLost() {
        AgoraManager.instance.getAgoraEventListener()?.onConnectionLost()
        LogUtil.logInfo("Agora onConnectionLost")
    }

    override fun onConnectionStateChanged(
        p0: Int,
        p1: Int
    ) {
        AgoraManager.instance.getAgoraEventListener()?.onConnectionStateChanged(p0,p1)
        LogUtil.logInfo("Agora onConnectionStateChanged -> state:$p0 reason:$p1")
    }

    /**
     * Errors are only logged; the listener is not told. Route, role and audio-state changes are
     * handled the same way.
     */
    override fun onError(err: Int) {
        LogUtil.logError("Agora onError -> err:$err")
    }

    override fun onJoinChannelSuccess(
        channel: String?,
        uid: Int,
        elapsed: Int
    ) {
        // Every first join sets both recording and playback volume to 100 before the listener
        // hears of it, so earlier adjustments do not carry into the new channel. A rejoin leaves
        // the volumes as they were.
        AgoraManager.instance.getEngine()?.adjustRecordingSignalVolume(100)
        AgoraManager.instance.getEngine()?.adjustPlaybackSignalVolume(100)
        AgoraManager.instance.getAgoraEventListener()?.onJoinChannelSuccess(channel, uid, elapsed)
        LogUtil.logInfo("Agora onJoinChannelSuccess -> channel:$channel uid:$uid elapsed:$elapsed")
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        AgoraManager.instance.getAgoraEventListener()?.onLeaveChannel(stats)
        LogUtil.logInfo("Agora onLeaveChannel")
    }

    override fun onLocalAudioStateChanged(p0: Int, p1: Int) {
        LogUtil.logInfo("Agora onLocalAudioStateChanged -> state:$p0 error:$p1")
    }

    override fun onNetworkQuality(p0: Int, p1: Int, p2: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onNetworkQuality(p0,p1,p2)
    }


    override fun onRejoinChannelSuccess(
        channel: String?,
        uid: Int,
        elapsed: Int
    ) {
        // Forwarded before logging; the base listener throws here unless this method is
        // overridden.
        AgoraManager.instance.getAgoraEventListener()?.onRejoinChannelSuccess(channel, uid, elapsed)
        LogUtil.logInfo("Agora onRejoinChannelSuccess -> channel:$channel uid:$uid elapsed:$elapsed")
    }

    override fun onRemoteAudioStateChanged(p0: Int, p1: Int, p2: Int, p3: Int) {
        LogUtil.logInfo("Agora onLocalAudioStateChanged -> uid:$p0 state:$p1 reason:$p2 elapsed:$p3")
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onUserJoined(uid, elapsed)
        LogUtil.logInfo("Agora onUserJoined -> uid:$uid elapsed:$elapsed")
    }

    override fun onUserMuteAudio(p0: Int, p1: Boolean) {
        AgoraManager.instance.getAgoraEventListener()?.onUserMuteAudio(p0,p1)
        LogUtil.logInfo("Agora onUserMuteAudio -> uid:$p0 muted:$p1")
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        AgoraManager.instance.getAgoraEventListener()?.onUserOffline(uid, reason)
        LogUtil.logInfo("Agora onUserOffline -> uid:$uid reason:$reason")
    }

}
