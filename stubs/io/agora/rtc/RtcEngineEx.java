// Stand-in for the Agora RTC SDK 3.x: the engine. Events are posted to the main thread; an audio recording holds silence (AAC).
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngineEx extends RtcEngine {
    private static final Map<String, List<RtcEngineEx>> CHANNELS = new HashMap<>();

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean relaying;

    RtcEngineEx(IRtcEngineEventHandler handler) { if (handler != null) handlers.add(handler); }

    private interface Event { void on(IRtcEngineEventHandler h); }

    private void emit(Event e) {
        new Handler(Looper.getMainLooper()).post(() -> { for (IRtcEngineEventHandler h : handlers) e.on(h); });
    }

    private List<RtcEngineEx> others() {
        List<RtcEngineEx> list = new ArrayList<>();
        synchronized (CHANNELS) {
            if (channel != null && CHANNELS.containsKey(channel)) list.addAll(CHANNELS.get(channel));
        }
        list.remove(this);
        return list;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }

    public int enableWebSdkInteroperability(boolean enabled) { return 0; }

    public int setLogFilter(int filter) { return 0; }

    public int setLogFile(String path) { return 0; }

    public int setChannelProfile(int profile) { return 0; }

    public int setClientRole(int role) {
        int old = this.role;
        this.role = role;
        if (channel != null && old != role) emit(h -> h.onClientRoleChanged(old, role));
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) { return 0; }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        if (channel != null) leaveChannel();
        this.channel = channelName;
        this.uid = uid != 0 ? uid : (int) (System.nanoTime() & 0x7fffffff);
        List<RtcEngineEx> present = others();
        synchronized (CHANNELS) {
            CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>()).add(this);
        }
        int me = this.uid;
        emit(h -> h.onJoinChannelSuccess(channelName, me, 0));
        for (RtcEngineEx o : present) {
            int ou = o.uid;
            emit(h -> h.onUserJoined(ou, 0));
            o.emit(h -> h.onUserJoined(me, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        int me = uid;
        for (RtcEngineEx o : others()) o.emit(h -> h.onUserOffline(me, 0));
        synchronized (CHANNELS) {
            List<RtcEngineEx> list = CHANNELS.get(channel);
            if (list != null) list.remove(this);
        }
        channel = null;
        relaying = false;
        emit(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        int me = uid;
        for (RtcEngineEx o : others()) o.emit(h -> h.onUserMuteAudio(me, muted));
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }

    public int setEnableSpeakerphone(boolean enabled) { return 0; }

    public int adjustRecordingSignalVolume(int volume) { return 0; }

    public int adjustPlaybackSignalVolume(int volume) { return 0; }

    public boolean addHandler(IRtcEngineEventHandler handler) { return handler != null && handlers.add(handler); }

    public void removeHandler(IRtcEngineEventHandler handler) { handlers.remove(handler); }

    /** The file being mixed into the channel (null when none) and the mixing volume last set. */
    public String mixingFile;
    public int mixingVolume = 100;

    /** Nothing is played; a readable file counts as playing, anything else as an open error. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        boolean ok = filePath != null && new File(filePath).canRead();
        mixingFile = ok ? filePath : null;
        emit(h -> h.onAudioMixingStateChanged(ok ? Constants.AUDIO_MIXING_STATE_PLAYING : Constants.AUDIO_MIXING_STATE_FAILED,
                ok ? 0 : Constants.WARN_AUDIO_MIXING_OPEN_ERROR));
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        emit(h -> h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, 0));
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) { mixingVolume = volume; return 0; }

    public int adjustAudioMixingPlayoutVolume(int volume) { return 0; }

    public int adjustAudioMixingPublishVolume(int volume) { return 0; }

    private File recording;
    private long recordingSince;

    /**
     * No audio is carried, so the channel's sound is silence: the file is created now and, when the recording stops, holds
     * AAC-LC (ADTS, 32 kHz mono, the SDK's recording rate) of silence for the time it ran.
     */
    public int startAudioRecording(String filePath, int quality) {
        try {
            File f = new File(filePath);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            f.createNewFile();
            recording = f;
            recordingSince = System.currentTimeMillis();
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public int stopAudioRecording() {
        if (recording == null) return 0;
        long frames = Math.max(1, (System.currentTimeMillis() - recordingSince) * 32000 / 1024 / 1000);
        byte[] frame = silentAdtsFrame();
        try (java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(recording))) {
            for (long i = 0; i < frames; i++) out.write(frame);
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            recording = null;
        }
    }

    /**
     * One ADTS frame of AAC-LC, 32 kHz mono: a single channel element whose window codes no scale factor band (every
     * spectral line zero, so 1024 samples of silence), then the end element.
     */
    private static byte[] silentAdtsFrame() {
        long block = 0;
        int bits = 0;
        int[][] fields = {
                {0, 3}, {0, 4}, // single channel element, tag 0
                {100, 8}, // global gain
                {0, 1}, {0, 2}, {0, 1}, {0, 6}, {0, 1}, // ics_info: only long window, sine shape, max_sfb 0, no prediction
                {0, 1}, {0, 1}, {0, 1}, // no pulse, TNS or gain control data
                {7, 3}, // end element
        };
        for (int[] f : fields) {
            block = block << f[1] | f[0];
            bits += f[1];
        }
        int payload = (bits + 7) / 8;
        block <<= payload * 8 - bits;
        int length = 7 + payload;
        long[][] header = {
                {0xFFF, 12}, {0, 1}, {0, 2}, {1, 1}, // sync word, MPEG-4, layer 0, no CRC
                {1, 2}, {5, 4}, {0, 1}, {1, 3}, // AAC LC, 32000 Hz, mono
                {0, 1}, {0, 1}, {0, 1}, {0, 1}, {length, 13}, {0x7FF, 11}, {0, 2},
        };
        byte[] out = new byte[length];
        long h = 0;
        for (long[] f : header) h = h << f[1] | f[0];
        for (int i = 0; i < 7; i++) out[i] = (byte) (h >>> (8 * (6 - i)));
        for (int i = 0; i < payload; i++) out[7 + i] = (byte) (block >>> (8 * (payload - 1 - i)));
        return out;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (channel == null) return -1;
        relaying = true;
        emit(h -> h.onChannelMediaRelayStateChanged(2, 0));
        return 0;
    }

    public int stopChannelMediaRelay() {
        if (!relaying) return 0;
        relaying = false;
        emit(h -> h.onChannelMediaRelayStateChanged(0, 0));
        return 0;
    }
}
