/*
 * Group event; the one-argument constructor sets action only, leaving the other fields zero or
 * null.
 */
package me.zennerel.model.event.im;

public class GroupEvent {
    public int action;
    public int memberSize; // 团队成员数
    public int messageType; // msgType判断
    public String messageBody;
    public GroupEvent() {
    }

    public GroupEvent(int action) {
        this.action = action;
    }
}
