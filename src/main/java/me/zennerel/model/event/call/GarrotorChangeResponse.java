/*
 * Call event adding a cost time and an array of hint strings.
 */
package me.zennerel.model.event.call;

/**
 * 连麦 发起换一对 回调
 */

public class GarrotorChangeResponse extends BaseCallEvent {
    public int costTime;
    public String[] hint;
}
