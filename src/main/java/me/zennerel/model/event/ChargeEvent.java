/*
 * Live event carrying a money amount; when built with no arguments, money stays zero.
 */
package me.zennerel.model.event;

import me.zennerel.model.event.live.ILiveEvent;

/**
 * @class
 * @description 更新充值值
 */
public class ChargeEvent implements ILiveEvent {

    public long money;

    public ChargeEvent(long money) {
        this.money = money;
    }

    public ChargeEvent() {
    }
}
