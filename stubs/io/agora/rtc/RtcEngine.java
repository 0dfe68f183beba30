// Stand-in for the Agora RTC SDK 3.x: no audio is carried; channels are kept in memory within this
// process so that joining, leaving and muting reach the handlers of the engines in the same channel.
package io.agora.rtc;

import android.content.Context;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public abstract class RtcEngine {
    /**
     * This stub ignores the context and app ID, so creation never fails, while the SDK throws when
     * it cannot initialise, such as on an invalid App ID.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngineEx(handler);
    }

    /**
     * This stub returns a fixed string, while the SDK reports its actual version.
     */
    public static String getSdkVersion() { return "3.x-stand-in"; }

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int enableWebSdkInteroperability(boolean enabled);

    public abstract int setLogFilter(int filter);

    public abstract int setLogFile(String path);

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int uid);

    public abstract int leaveChannel();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract boolean addHandler(IRtcEngineEventHandler handler);

    public abstract void removeHandler(IRtcEngineEventHandler handler);

    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    public abstract int stopAudioMixing();

    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    public abstract int adjustAudioMixingPublishVolume(int volume);

    public abstract int startAudioRecording(String filePath, int quality);

    public abstract int stopAudioRecording();

    public abstract int startChannelMediaRelay(ChannelMediaRelayConfiguration config);

    public abstract int stopChannelMediaRelay();
}
