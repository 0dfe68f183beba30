/*
 * Call event adding session id, callee id and content to the base fields.
 */
package me.zennerel.model.event.call;

/**
 * @class
 * @description 一方拒绝
 */
public class CallRejectNotify extends BaseCallEvent {

    public String sessionId;
    public int calleeId;
    public String content;
}
