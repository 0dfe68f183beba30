/*
 * Event with one flag, showDialog, which is false when built with no arguments.
 */
package me.zennerel.model.event;

public class VersionEvent {
    public boolean showDialog;
    public VersionEvent() {
    }

    public VersionEvent(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
