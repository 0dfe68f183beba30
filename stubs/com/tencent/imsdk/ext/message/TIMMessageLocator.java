// Stand-in for the Tencent IM SDK (legacy TIM v4 API): identifies a message (here by its unique id).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

public class TIMMessageLocator {
    private final TIMConversationType conversationType;
    private final String conversationId;
    private final long msgUniqueId;
    private long timestamp;

    public TIMMessageLocator(TIMConversationType type, String conversationId, long msgUniqueId, long timestamp) {
        this.conversationType = type;
        this.conversationId = conversationId;
        this.msgUniqueId = msgUniqueId;
        this.timestamp = timestamp;
    }

    public TIMConversationType getConversationType() { return conversationType; }

    public String getConversationId() { return conversationId; }

    public long getMsgUniqueId() { return msgUniqueId; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    @Override
    public String toString() { return "TIMMessageLocator{" + conversationId + "#" + msgUniqueId + "}"; }
}
