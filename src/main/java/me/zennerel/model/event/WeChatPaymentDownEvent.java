package me.zennerel.model.event;

/**
 * @class
 * @description 微信付款成功后会回调该事件，用于页面的跳转
 */
public class WeChatPaymentDownEvent {
}
