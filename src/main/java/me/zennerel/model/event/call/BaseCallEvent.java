/*
 * Abstract base whose code, msg, isMatch and callId fields are inherited by each call event.
 */
package me.zennerel.model.event.call;

/**
 * 所有长连接信息父类
 */

public abstract class BaseCallEvent {
    public int code;
    public String msg;
    public int isMatch;
    public long callId;
}
