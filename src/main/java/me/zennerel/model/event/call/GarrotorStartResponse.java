package me.zennerel.model.event.call;

/**
 * 连麦 发起连麦后初次进入等待界面 回调 提示信息
 */

public class GarrotorStartResponse extends BaseCallEvent {
    public int costTime;
    /**
     * Null unless assigned, the same as the change events' hints.
     */
    public String[] hint;
}
