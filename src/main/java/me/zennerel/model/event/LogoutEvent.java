/*
 * Plain event holding a logout reason string, which stays null unless assigned.
 */
package me.zennerel.model.event;

public class LogoutEvent {

    public String reason;

}
