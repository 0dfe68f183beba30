package me.zennerel.model.event.live;

/**
 * Marks the events that a live room listens for on the bus.
 */
public interface ILiveEvent {
}
