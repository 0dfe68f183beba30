package me.zennerel.model.event.call;

/**
 * 连麦 初次进入对方连麦等待界面 长连接 通知 提示信息
 */

public class GarrotorChangeNotify extends BaseCallEvent {
    public int costTime;
    public boolean isFromAgora;
    /**
     * An array field defaults to null, so check it before iterating.
     */
    public String[] hint;
}
