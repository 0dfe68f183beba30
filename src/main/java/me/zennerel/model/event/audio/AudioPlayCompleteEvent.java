package me.zennerel.model.event.audio;

/**
 * @class
 * @description 音频播放完成事件
 */
public class AudioPlayCompleteEvent extends AudioEvent {

}
