package me.zennerel.model.event;

/**
 * @class
 * @description 意见反馈未读
 */
public class FeedbackReadEvent {

}
