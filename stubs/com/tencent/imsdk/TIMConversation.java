// Stand-in for the Tencent IM SDK (legacy TIM v4 API): a conversation whose history is kept in memory.
// Sending stores the message, answers success and hands it to its peer (C2C) or the room's other members through TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null || me.isEmpty()) {
            msg.setStatus(TIMMessageStatus.SendFail);
            if (cb != null) TIMManager.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        msg.setSender(me, true);
        add(msg);
        java.util.function.BiPredicate<String, String> refused = TIMManager.refused;
        if (type == TIMConversationType.C2C && refused != null && refused.test(me, peer)) {
            // As the service does for a blocked pair: kept locally as failed (resendable).
            msg.setStatus(TIMMessageStatus.SendFail);
            if (cb != null) TIMManager.post(() -> cb.onError(20007, "blocked"));
            return;
        }
        msg.setStatus(TIMMessageStatus.SendSucc);
        if (type == TIMConversationType.C2C) TIMManager.getInstance().deliver(peer, me, msg);
        if (type == TIMConversationType.Group) TIMManager.getInstance().deliverToGroup(peer, me, msg);
        if (cb != null) TIMManager.post(() -> cb.onSuccess(msg));
    }

    /** Marks every message up to and including msg (all when null) as read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        int end = msg == null ? messages.size() - 1 : messages.indexOf(msg);
        for (int i = 0; i <= end; i++) messages.get(i).markRead();
        if (cb != null) TIMManager.post(cb::onSuccess);
    }

    /** Stores a message locally without sending it. */
    public TIMMessage saveMessage(TIMMessage msg, String sender, boolean isReaded) {
        msg.setSender(sender, sender != null && sender.equals(TIMManager.getInstance().getLoginUser()));
        add(msg);
        msg.setStatus(TIMMessageStatus.SendSucc);
        return msg;
    }

    /** Pages backwards: up to count messages older than lastMsg (all when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page = new ArrayList<>();
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) end = messages.size();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(messages.get(i));
        TIMManager.post(() -> cb.onSuccess(page));
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        if (!messages.contains(msg) || !msg.isSelf()) {
            TIMManager.post(() -> cb.onError(6223, "message not found or not own"));
            return;
        }
        msg.setStatus(TIMMessageStatus.HasRevoked);
        TIMManager.post(cb::onSuccess);
        TIMManager.getInstance().notifyRevoked(msg);
        for (TIMMessage copy : msg.copies) TIMManager.getInstance().revokeCopy(copy);
    }

    public TIMMessage getLastMsg() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }

    public long getUnreadMessageNum() {
        // A live room's group (a group that is no chat room) keeps no unread count, as the IM service keeps none for live groups.
        java.util.function.Function<String, java.util.Collection<String>> members = TIMManager.groupMembers;
        if (type == TIMConversationType.Group && members != null && members.apply(peer) == null) return 0;
        long n = 0;
        for (TIMMessage m : messages) if (!m.isRead()) n++;
        return n;
    }

    void add(TIMMessage msg) {
        msg.conversation = this;
        if (!messages.contains(msg)) messages.add(msg);
    }
}
