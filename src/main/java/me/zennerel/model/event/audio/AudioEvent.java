/*
 * Base for audio events; audioUrl defaults to an empty string, not null.
 */
package me.zennerel.model.event.audio;

/**
 * 音频播放功能事件: 播放、下载准备、完成、异常和取消事件
 */

public class AudioEvent {
    public String audioUrl = "";
}
