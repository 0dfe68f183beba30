/*
 * Audio event built in one step with url, mode and duration, replacing the inherited empty
 * audioUrl.
 */
package me.zennerel.model.event.audio;

/**
 * @class
 * @description 音频播放准备事件
 */
public class AudioPreparedCompleteEvent extends AudioEvent {

    public int playMode; // 0 音频下载 1 音频播放
    public int duration; // 时长

    public AudioPreparedCompleteEvent(String audioUrl, int playMode, int duration) {
        this.audioUrl = audioUrl;
        this.playMode = playMode;
        this.duration = duration;
    }
}
