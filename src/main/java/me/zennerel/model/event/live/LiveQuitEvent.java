/*
 * Live quit event; needPostServer defaults to true and forceQuit to false unless set.
 */
package me.zennerel.model.event.live;

/**
 * @class
 * @description 用于退出弹框，重复登录
 */
public class LiveQuitEvent implements ILiveEvent {
    public boolean isShowDialog;
    public boolean needPostServer = true;
    public boolean forceQuit = false;
    public String msg;
}
