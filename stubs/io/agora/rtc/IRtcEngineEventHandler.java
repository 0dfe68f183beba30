// Stand-in for the Agora RTC SDK 3.x: event callbacks the app overrides (all no-ops by default).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    /**
     * Only two statistics fields exist in this stub, while the SDK's RtcStats also carries many
     * others, such as byte counts and CPU usage.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onUserMuteAudio(int uid, boolean muted) {}

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}

    public void onAudioMixingStateChanged(int state, int errorCode) {}

    public void onAudioRouteChanged(int routing) {}

    public void onClientRoleChanged(int oldRole, int newRole) {}

    public void onConnectionLost() {}

    public void onConnectionStateChanged(int state, int reason) {}

    public void onError(int err) {}

    public void onLocalAudioStateChanged(int state, int error) {}

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}

    public void onChannelMediaRelayEvent(int code) {}

    public void onChannelMediaRelayStateChanged(int state, int code) {}
}
