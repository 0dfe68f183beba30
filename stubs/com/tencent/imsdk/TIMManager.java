// Stand-in for the Tencent IM SDK (legacy TIM v4 API): login state, listeners and in-memory
// conversations. Callbacks are posted to the main thread, as answers from the SDK arrive later.
// receiveMessage() is the entry through which other code hands this client an incoming message.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    /** Each user's conversations with their history, as the device keeps them, by user id. */
    private final Map<String, Map<String, TIMConversation>> conversationsByUser = new LinkedHashMap<>();
    /** The conversations of the user logged in here (of no one before a login). */
    private Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;
    private String loginUser = "";
    /** Messages kept for users who are not the one logged in here, by receiver: {type, peer, sender, message}. */
    private final Map<String, List<Object[]>> mailboxes = new LinkedHashMap<>();
    /** A room's member ids, as the backend replacement keeps them (it sets this); null when none. */
    public static volatile java.util.function.Function<String, java.util.Collection<String>> groupMembers;
    /** The chat rooms a user (by id) is a member of, as the backend replacement keeps them (it sets this). */
    public static volatile java.util.function.Function<String, java.util.Collection<String>> joinedGroups;
    /** A user's nickname from the backend replacement's user data (it sets this); the id when it has none. */
    public static volatile java.util.function.Function<String, String> nicknames;
    /** A user's avatar address from the backend replacement's user data (it sets this); null when it has none. */
    public static volatile java.util.function.Function<String, String> faces;
    /** A chat room's name and icon address, as the backend replacement keeps them (it sets this); null for no such room. */
    public static volatile java.util.function.Function<String, String[]> groupProfiles;
    /** Whether the backend replacement refuses a one-to-one message from the first id to the second (it sets this). */
    public static volatile java.util.function.BiPredicate<String, String> refused;

    static String nickname(String id) {
        java.util.function.Function<String, String> f = nicknames;
        String n = f == null || id == null ? null : f.apply(id);
        return n == null || n.isEmpty() ? id : n;
    }

    public static TIMManager getInstance() { return INSTANCE; }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public boolean init(Context context, TIMSdkConfig config) { return true; }

    public TIMUserConfig getUserConfig() { return userConfig; }

    public void setUserConfig(TIMUserConfig config) { userConfig = config == null ? new TIMUserConfig() : config; }

    public void addMessageListener(TIMMessageListener l) { if (!messageListeners.contains(l)) messageListeners.add(l); }

    public void removeMessageListener(TIMMessageListener l) { messageListeners.remove(l); }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty()) {
            post(() -> cb.onError(6017, "empty identifier"));
            return;
        }
        conversations = conversationsByUser.computeIfAbsent(identifier, k -> new LinkedHashMap<>());
        loginUser = identifier;
        List<Object[]> mail = mailboxes.remove(identifier);
        if (mail != null) for (Object[] m : mail) receiveMessage((TIMConversationType) m[0], (String) m[1], (String) m[2], (TIMMessage) m[3]);
        post(() -> {
            if (userConfig.connListener != null) userConfig.connListener.onConnected();
            cb.onSuccess();
        });
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        if (cb != null) post(cb::onSuccess);
    }

    public String getLoginUser() { return loginUser; }

    /** Drops the conversations kept for every user: a new backend replacement's users are new ones (it calls this). */
    public void forgetConversations() {
        conversations.clear();
        conversationsByUser.values().removeIf(c -> c != conversations);
    }

    public void initStorage(String identifier, TIMCallBack cb) { if (cb != null) post(cb::onSuccess); }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer == null ? "" : peer);
            conversations.put(key, c);
        }
        return c;
    }

    public List<TIMConversation> getConversationList() {
        return Collections.unmodifiableList(new ArrayList<>(conversations.values()));
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    public TIMOfflinePushSettings getOfflinePushSettings() { return offlinePushSettings; }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) { offlinePushSettings = settings; }

    /** Vendor push tokens as the IM server keeps them, by user: set for the user logged in here. */
    private final Map<String, TIMOfflinePushToken> pushTokens = new LinkedHashMap<>();

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        String user = loginUser;
        if (user.isEmpty() || token == null || token.getToken() == null || token.getToken().isEmpty()) {
            if (cb != null) post(() -> cb.onError(6014, user.isEmpty() ? "not logged in" : "empty push token"));
            return;
        }
        pushTokens.put(user, token);
        if (cb != null) post(cb::onSuccess);
    }

    /** The push token the server holds for a user, or null. */
    public TIMOfflinePushToken getOfflinePushToken(String user) { return pushTokens.get(user); }

    /**
     * Hands an incoming message from sender in the given conversation to this client's listeners. A
     * one-to-one message whose sender is not the peer is the receiver's own, one that the server sent
     * for her (an order's step): her chat shows it as hers.
     */
    public void receiveMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        msg.setSender(sender, type == TIMConversationType.C2C && !peer.equals(sender));
        getConversation(type, peer).add(msg);
        if (msg.status() != TIMMessageStatus.HasRevoked) msg.setStatus(TIMMessageStatus.SendSucc);
        List<TIMMessage> batch = new ArrayList<>();
        batch.add(msg);
        post(() -> {
            for (TIMMessageListener l : new ArrayList<>(messageListeners)) l.onNewMessages(batch);
        });
    }

    /**
     * Delivers a C2C message from sender to receiver: at once when the receiver is the user
     * logged in here (a message to oneself), else kept until the receiver logs in.
     */
    void deliver(String receiver, String sender, TIMMessage msg) { deliver(TIMConversationType.C2C, sender, receiver, sender, msg); }

    /** Relays a room message to the room's other members (kept until each logs in here). */
    void deliverToGroup(String roomId, String sender, TIMMessage msg) {
        java.util.Collection<String> members = groupMembers == null ? null : groupMembers.apply(roomId);
        if (members != null) for (String m : members) if (!m.equals(sender)) deliver(TIMConversationType.Group, roomId, m, sender, msg);
    }

    /** Hands msg from sender to receiver in the conversation (type, peer) as the receiver sees it; the backend's seed uses it too. */
    public void deliver(TIMConversationType type, String peer, String receiver, String sender, TIMMessage msg) {
        TIMMessage copy = msg.copyForDelivery();
        if (receiver.equals(loginUser)) {
            receiveMessage(type, peer, sender, copy);
            return;
        }
        List<Object[]> box = mailboxes.get(receiver);
        if (box == null) mailboxes.put(receiver, box = new ArrayList<>());
        box.add(new Object[]{type, peer, sender, copy});
    }

    /** A receiver's copy of a revoked message is revoked too, waiting or delivered; a receiver logged in here hears of it. */
    void revokeCopy(TIMMessage copy) {
        copy.setStatus(TIMMessageStatus.HasRevoked);
        if (copy.conversation != null && conversations.containsValue(copy.conversation)) notifyRevoked(copy);
    }

    void notifyRevoked(TIMMessage msg) {
        if (userConfig.revokedListener != null) post(() -> userConfig.revokedListener.onMessageRevoked(msg.locator()));
    }
}
