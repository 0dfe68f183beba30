/*
 * Invite notice with content, team id and inviter details.
 */
package me.zennerel.model.event.lark;

public class LarkInviteNotify {

    public String content;
    public String teamId;
    public Inviter inviter;
    /**
     * Inner and non-static, so creating an Inviter needs an enclosing LarkInviteNotify instance.
     */
    public class Inviter {
        public String avatar;
        public String name;
        public String motto;
        public int userId;
        public int gender;
    }
}
