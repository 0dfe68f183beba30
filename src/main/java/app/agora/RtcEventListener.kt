/*
 * Defines the listener type that AgoraEventHandler forwards engine events to. A subclass overrides
 * only the callbacks it needs. Each method takes the same parameters as the engine callback it
 * mirrors, and most default bodies do nothing.
 */
package app.agora

import io.agora.rtc.IRtcEngineEventHandler

open class RtcEventListener {
    open fun onConnectionLost() {
        throw NullPointerException()
    }

    /**
     * speakers is nullable, as in the engine callback, so an override has to handle a null array.
     */
    open fun onAudioVolumeIndication(
        speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int
    ) {

    }

    open fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
    }

    open fun onJoinChannelSuccess(
        channel: String?,
        uid: Int,
        elapsed: Int
    ) {

    }

    open fun onChannelMediaRelayEvent(code: Int) {
    }

    open fun onUserMuteAudio(uid: Int, muted: Boolean) {
    }
    /**
     * state and code arrive exactly as the engine reported them, with no translation.
     */
    open fun onChannelMediaRelayStateChanged(
        state: Int,
        code: Int
    ) {
    }

    open fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {

    }

    open fun onRejoinChannelSuccess(
        channel: String?,
        uid: Int,
        elapsed: Int
    ) {

        throw NullPointerException()
    }

    open fun onConnectionStateChanged(
        state: Int,
        reason: Int
    ) {
    }

    open fun onUserJoined(uid: Int, elapsed: Int) {
        throw NullPointerException()

    }

    open fun onUserOffline(uid: Int, reason: Int) {
        throw NullPointerException()

    }
}
