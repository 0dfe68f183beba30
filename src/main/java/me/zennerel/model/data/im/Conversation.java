package me.zennerel.model.data.im;

/**
 * @class
 * @description 会话信息
 */
public class Conversation {

    /**
     * Zero, the default for an unset int, is not one of the listed types.
     */
    public int type; // 会话类型 1 系统号 2 系统消息 3 单聊 4 群聊
    public int priority; // 优先级 0 没新消息 1 有新消息
    public int subPriority; // 优先级 点赞/关注/打招呼

    public long timestamp; // 时间
    public String id; // 会话id
    public String uid; // 对方的userId
    public String uname; // 对方的name

    public String avatar; // 头像
    public String content; // 消息
    public String frameUrl;
    /**
     * Set to zero so a new conversation counts no unread messages until one is assigned.
     */
    public long unreadCount = 0; // unread

    public boolean isShow;
    public boolean isFail;
    public String source;

    public Conversation() {}

}
