/*
 * Live event carrying two user ids and their relationship value; localLike starts at zero unless
 * set.
 */
package me.zennerel.model.event;

import me.zennerel.model.event.live.ILiveEvent;

/**
 * @class
 * @description 直播中收到关注socket消息后发送该消息
 */
public class RelationshipEvent implements ILiveEvent {
    public int userId;
    public int friendId;
    public int relationship; // 关系
    public int localLike = 0;
}
