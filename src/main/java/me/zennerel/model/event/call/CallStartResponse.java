package me.zennerel.model.event.call;

/**
 * @class
 * @description 其他人无内容 发起换一对回调
 */
public class CallStartResponse extends BaseCallEvent {

    /**
     * Zero unless assigned; user below likewise stays null.
     */
    public long balance;
    public CallUser user;
}
