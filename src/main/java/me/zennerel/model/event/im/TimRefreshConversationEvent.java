/*
 * Fieldless event whose class alone carries the meaning.
 */
package me.zennerel.model.event.im;

public class TimRefreshConversationEvent {
}
