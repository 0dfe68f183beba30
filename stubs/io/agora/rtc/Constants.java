// Stand-in for the Agora RTC SDK 3.x: the constants the app passes.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int AUDIO_RECORDING_QUALITY_HIGH = 2;
    public static final int WARN_AUDIO_MIXING_OPEN_ERROR = 701;
    public static final int AUDIO_MIXING_STATE_PLAYING = 710;
    public static final int AUDIO_MIXING_STATE_STOPPED = 713;
    public static final int AUDIO_MIXING_STATE_FAILED = 714;

    public enum AudioProfile {
        DEFAULT, SPEECH_STANDARD, MUSIC_STANDARD, MUSIC_STANDARD_STEREO, MUSIC_HIGH_QUALITY, MUSIC_HIGH_QUALITY_STEREO;

        public static int getValue(AudioProfile p) { return p.ordinal(); }
    }

    public enum AudioScenario {
        DEFAULT, CHATROOM_ENTERTAINMENT, EDUCATION, GAME_STREAMING, SHOWROOM, CHATROOM_GAMING;

        public static int getValue(AudioScenario s) { return s.ordinal(); }
    }
}
