package me.zennerel.model.event.call;

/**
 * @class
 * @description 通话结束
 */
public class CallStopNotify extends BaseCallEvent {
    /**
     * The default 0, and 2, fall outside the listed states.
     */
    public int state; // 1 正常退出 3当前用户点击退出 4等待换一对
}
