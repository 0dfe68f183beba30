package me.zennerel.model.event.call;

/**
 * Asks the main screen to switch to a tab; tag 2 is the moments feed.
 */
public class SwitchTabEvent {
    public final int tag;

    public SwitchTabEvent(int tag) {
        this.tag = tag;
    }
}
