/*
 * Event carrying a count and a latest time, both long values.
 */
package me.zennerel.model.event.im;

public class MovedEvent {
    public long movedNewCount;
    public long latestTime;
}
