/*
 * Call event adding a content string to the inherited base fields.
 */
package me.zennerel.model.event.call;

/**
 * @class
 * @description 对方正在忙，其依旧打通话
 */
public class CallHangUpNotify extends BaseCallEvent {

    public String content;
}
