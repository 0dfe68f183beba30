/*
 * Carries no data; the event type itself is the whole signal.
 */
package me.zennerel.model.event.user;

public class SwitchAccountEvent {
}
