/*
 * Audio event carrying an error code; audioUrl keeps the inherited empty default.
 */
package me.zennerel.model.event.audio;

/**
 * @class
 * @description 音频播放错误
 */
public class AudioPlayErrorEvent extends AudioEvent {
    public int errorCode;
    public AudioPlayErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }
}
