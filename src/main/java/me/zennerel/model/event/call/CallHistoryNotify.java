package me.zennerel.model.event.call;

/**
 * @class
 * @description 生成通话记录了常
 */
public class CallHistoryNotify extends BaseCallEvent {

    /**
     * Zero, the default, matches neither listed finish type.
     */
    public int finishType; // 结束类型 1发起者 2 接听者
    public String sessionId;
    public int calleeId;
    public String content;

}
