package me.zennerel.model.event;

import me.zennerel.model.event.call.ICallEvent;
import me.zennerel.model.event.live.ILiveEvent;

/**
 * @class
 * @description app切到前台
 */
public class ForegroundEvent implements ILiveEvent, ICallEvent {
}
