package me.zennerel.model.event.call;

/**
 * Marks the events that the call services listen for on the bus.
 */
public interface ICallEvent {
}
