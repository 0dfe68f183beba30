package me.zennerel.model.event.call;

/**
 * @class
 * @description 退出聊天界面(接收状态)
 */
public class CallQuitEvent extends BaseCallEvent {

}
