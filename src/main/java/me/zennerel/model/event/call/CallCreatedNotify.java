/*
 * Call event adding a channel id to the inherited base fields.
 */
package me.zennerel.model.event.call;

/**
 * @class
 * @description 用心情换一对等待
 */
public class CallCreatedNotify extends BaseCallEvent {
    public String channelId;
}
