// Stand-in for the Tencent IM SDK (legacy TIM v4 API): a message, kept in memory by TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elements = new ArrayList<>();
    private final long msgUniqueId = NEXT_ID.incrementAndGet();
    private long timestamp = System.currentTimeMillis() / 1000;
    private String sender = "";
    private boolean self = true;
    private boolean read = true;
    private int customInt;
    private String customStr = "";
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMMessagePriority priority = TIMMessagePriority.Normal;
    private TIMMessageOfflinePushSettings offlinePushSettings;
    TIMConversation conversation;
    /** The receivers' copies that deliveries made of this message (a revoke reaches them too). */
    final List<TIMMessage> copies = new ArrayList<>();

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return i >= 0 && i < elements.size() ? elements.get(i) : null; }

    public int getElementCount() { return elements.size(); }

    /** Seconds, as the SDK gives them. */
    public long timestamp() { return timestamp; }

    public TIMMessageStatus status() { return status; }

    void setStatus(TIMMessageStatus status) { this.status = status; }

    public boolean isSelf() { return self; }

    public boolean isRead() { return read; }

    public String getSender() { return sender; }

    void setSender(String sender, boolean self) {
        this.sender = sender == null ? "" : sender;
        this.self = self;
        this.read = self;
    }

    void markRead() { read = true; }

    /** A copy of the elements for the receiving side of a delivery. */
    TIMMessage copyForDelivery() {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.timestamp = timestamp;
        copy.customInt = customInt;
        copy.customStr = customStr;
        copy.offlinePushSettings = offlinePushSettings;
        copies.add(copy);
        return copy;
    }

    public String getSenderNickname() { return TIMManager.nickname(sender); }

    /**
     * The profile is built at once from the local nickname and face lookups with no request,
     * unlike the SDK, which may fetch the sender's profile from its server.
     */
    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> cb) {
        TIMUserProfile profile = new TIMUserProfile(sender);
        TIMManager.post(() -> cb.onSuccess(profile));
    }

    public TIMConversation getConversation() { return conversation; }

    public long getMsgUniqueId() { return msgUniqueId; }

    public String getMsgId() { return String.valueOf(msgUniqueId); }

    public int getCustomInt() { return customInt; }

    public void setCustomInt(int value) { customInt = value; }

    public String getCustomStr() { return customStr; }

    public void setCustomStr(String value) { customStr = value; }

    public TIMMessagePriority getPriority() { return priority; }

    public void setPriority(TIMMessagePriority priority) { this.priority = priority; }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() { return offlinePushSettings; }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings s) { offlinePushSettings = s; }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return conversation == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify
                : TIMGroupManager.getInstance().recvOpt(conversation.getPeer());
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.getMsgUniqueId() == msgUniqueId;
    }

    TIMMessageLocator locator() {
        return new TIMMessageLocator(conversation == null ? TIMConversationType.Invalid : conversation.getType(),
                conversation == null ? "" : conversation.getPeer(), msgUniqueId, timestamp);
    }

    /** Deletes the message from its local conversation. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.messages.remove(this);
    }
}
