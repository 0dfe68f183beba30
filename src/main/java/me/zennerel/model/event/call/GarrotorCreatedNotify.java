/*
 * Call event carrying channel id, beat time, a user, a matched signal list, a tip and an edit-tag
 * alert flag.
 */
package me.zennerel.model.event.call;

import java.util.List;

import me.zennerel.model.data.call.GarrotorSignals;

/**
 * 连麦 等待创建 房间 推送 接收连麦用户 信息
 */

public class GarrotorCreatedNotify extends BaseCallEvent {
    public long beatTime;
    public String channelId;
    public boolean isShowEditTagAlert;
    public GarrotorUser user;
    public List<GarrotorSignals.Signal> matchedSignals;
    public String tip;
}
