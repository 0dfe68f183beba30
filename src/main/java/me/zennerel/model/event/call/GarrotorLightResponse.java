package me.zennerel.model.event.call;

/**
 * 连麦 过程中 夜间模式 关闭 break
 */

public class GarrotorLightResponse extends BaseCallEvent {

}
