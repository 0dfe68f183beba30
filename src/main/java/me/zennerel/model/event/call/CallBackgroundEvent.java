package me.zennerel.model.event.call;

/**
 * @class
 * @description 通话时拉取回来的背景图
 */
public class CallBackgroundEvent extends BaseCallEvent {
    public String localPath; // 本地圖片地址
    /**
     * False unless it is set explicitly.
     */
    public boolean needUpload;
}
