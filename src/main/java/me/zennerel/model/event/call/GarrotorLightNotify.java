package me.zennerel.model.event.call;

/**
 * 连麦 过程中 夜间模式 开启
 */

public class GarrotorLightNotify extends BaseCallEvent {

}
