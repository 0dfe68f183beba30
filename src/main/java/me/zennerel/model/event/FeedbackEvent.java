package me.zennerel.model.event;

/**
 * @class
 * @description 回复了进行事件发送,主动和回复
 */
public class FeedbackEvent {
}
