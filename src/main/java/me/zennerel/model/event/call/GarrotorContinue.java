package me.zennerel.model.event.call;

/**
 * 连麦 点击再聊一次
 */

public class GarrotorContinue extends BaseCallEvent {

}
