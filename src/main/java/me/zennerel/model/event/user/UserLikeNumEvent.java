/*
 * Signals a like-count change; isIncr is a boxed Boolean, so it stays null until set.
 */
package me.zennerel.model.event.user;

public class UserLikeNumEvent {
    public Boolean isIncr;  //true:加  false:减
}
