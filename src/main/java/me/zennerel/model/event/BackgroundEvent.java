package me.zennerel.model.event;

import me.zennerel.model.event.call.ICallEvent;
import me.zennerel.model.event.live.ILiveEvent;

/**
 * @class
 * @description app切到后台
 */
public class BackgroundEvent implements ILiveEvent, ICallEvent {
}
