package me.zennerel.model.event;

import me.zennerel.model.event.live.ILiveEvent;

/**
 * @class
 * @description Tcp连接状态改变事件
 */
public class TcpConnectStateEvent implements ILiveEvent {
    /**
     * Defaults mean logged out, with netType 0, which is outside the listed codes.
     */
    public boolean isLogin = false;
    public int netType = 0; // 1 4g 2 wifi 3 offline 4 加入频道
}
