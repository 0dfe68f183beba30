/*
 * Part of the backend stand-in (see Backend): chat red envelopes. Styles are the server's catalogue
 * (with their icons, plain squares drawn in each style's colour);
 * a one-to-one envelope is for its receiver alone; a room envelope is shared evenly among the other
 * members of the room (each at least one coin, the last share takes the remainder), each member
 * grabbing once. Sending takes the coins from the sender's balance, grabbing adds them to the grabber's.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RedEnvelopeArea implements Backend.Area {

    private static final class Envelope {
        int rpId, senderId, receiverId, money, left, shares;
        String roomId, msg;
        final Map<Integer, Integer> grabbed = new LinkedHashMap<>();
    }

    /** The server's envelope styles, each with its icons' colour (red, gold). */
    private static final String[] STYLES = {"classic", "lucky"};
    private static final int[] STYLE_COLORS = {0xC62828, 0xF9A825};

    private final Map<Integer, Envelope> envelopes = new LinkedHashMap<>();
    private int nextId = 1;
    static RedEnvelopeArea current;

    /** A chat seed's envelope (its coins already paid), one-to-one or shared in a room (roomId not null); answers its id. */
    synchronized int seed(int sender, int receiver, String roomId, int shares, int money, String msg) {
        Envelope e = new Envelope();
        e.rpId = nextId++;
        e.senderId = sender;
        e.receiverId = receiver;
        e.roomId = roomId;
        e.money = e.left = money;
        e.shares = shares;
        e.msg = msg;
        envelopes.put(e.rpId, e);
        return e.rpId;
    }

    @Override
    public void register(Backend b) {
        State s = b.state;
        current = this;
        b.route("GET", "v1/chat/rp/icons", r -> {
            JsonArray groups = new JsonArray();
            for (String style : STYLES) {
                JsonObject g = new JsonObject();
                g.addProperty("desc", style);
                JsonArray icons = new JsonArray();
                for (int i = 1; i <= 3; i++) icons.add(b.baseUrl() + "rp/" + style + "/" + i + ".png");
                g.add("icons", icons);
                groups.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("iconGroups", groups);
            return Backend.Response.ok(o);
        });
        // A style's icon: a plain square in the style's colour, a shade darker for each later icon.
        b.route("GET", "rp/{style}/{icon}", r -> {
            int style = java.util.Arrays.asList(STYLES).indexOf(r.pathParams.get("style"));
            int icon = r.pathParams.get("icon").matches("[1-3]\\.png") ? r.pathParams.get("icon").charAt(0) - '0' : 0;
            if (style < 0 || icon == 0) return Backend.Response.error(404, 404, "no such icon");
            java.awt.Color c = new java.awt.Color(STYLE_COLORS[style]);
            for (int i = 1; i < icon; i++) c = c.darker();
            return Backend.Response.solidPng(c.getRGB());
        });
        b.route("POST", "v1/chat/rp/send/{receiverId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int receiver = Integer.parseInt(r.pathParams.get("receiverId"));
            if (receiver == u.userId || !s.users.containsKey(receiver)) return Backend.Response.error(400, 40001, "no such receiver");
            return send(s, u, r.json(), null, receiver, 1);
        });
        b.route("POST", "v1/chatrooms/{roomId}/rp/send", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            Set<Integer> members = ChatArea.current == null ? null : ChatArea.current.roomMembers(r.pathParams.get("roomId"));
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            return send(s, u, r.json(), r.pathParams.get("roomId"), 0, members.size() - 1);
        });
        b.route("GET", "v1/chat/rp", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            Envelope e;
            synchronized (this) {
                e = envelopes.get(Integer.parseInt(r.query.getOrDefault("rpId", "0")));
            }
            if (e == null) return Backend.Response.error(404, 40401, "no such red envelope");
            JsonObject o = new JsonObject();
            o.addProperty("redEnvelopeId", e.rpId);
            o.addProperty("content", e.msg);
            synchronized (this) {
                Integer mine = e.grabbed.get(u.userId);
                // 0 default (can open), 2 empty (all grabbed), 3 opened by this user (with the amount)
                o.addProperty("status", mine != null ? 3 : e.left == 0 ? 2 : 0);
                o.addProperty("total", mine != null ? mine : 0);
            }
            State.User sender = s.users.get(e.senderId);
            JsonObject user = new JsonObject();
            user.addProperty("userId", e.senderId);
            user.addProperty("name", sender == null ? "" : sender.name);
            user.addProperty("avatar", sender == null ? "" : sender.avatar);
            o.add("user", user);
            return Backend.Response.ok(o);
        });
        b.route("PUT", "v1/chat/rp/receive/{rpId}", r -> grab(s, r, null));
        b.route("PUT", "v1/chatrooms/{roomId}/rp/receive/{rpId}", r -> grab(s, r, r.pathParams.get("roomId")));
    }

    private synchronized Backend.Response send(State s, State.User u, JsonObject j, String roomId, int receiver, int shares) {
        int money = j.has("money") ? j.get("money").getAsInt() : 0;
        long balance = s.coinBalances.getOrDefault(u.userId, 0L);
        if (shares < 1 || money < shares || money > balance) return Backend.Response.error(400, 40003, "amount out of bounds");
        Envelope e = new Envelope();
        e.rpId = nextId++;
        e.senderId = u.userId;
        e.receiverId = receiver;
        e.roomId = roomId;
        e.money = money;
        e.left = money;
        e.shares = shares;
        e.msg = j.has("msg") ? j.get("msg").getAsString() : "";
        envelopes.put(e.rpId, e);
        s.coinBalances.put(u.userId, balance - money);
        JsonObject o = new JsonObject();
        o.addProperty("rpId", e.rpId);
        o.addProperty("balance", balance - money);
        return Backend.Response.ok(o);
    }

    private synchronized Backend.Response grab(State s, Backend.Request r, String roomId) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        Envelope e = envelopes.get(Integer.parseInt(r.pathParams.get("rpId")));
        if (e == null || (roomId == null ? e.roomId != null : !roomId.equals(e.roomId))) return Backend.Response.error(404, 40401, "no such red envelope");
        boolean allowed = roomId == null ? e.receiverId == u.userId
                : u.userId != e.senderId && ChatArea.current.roomMembers(roomId).contains(u.userId);
        if (!allowed) return Backend.Response.error(403, 40302, "this red envelope is not for you");
        if (e.grabbed.containsKey(u.userId)) return Backend.Response.error(400, 40004, "already grabbed");
        if (e.left == 0) return Backend.Response.error(400, 40005, "all grabbed");
        int share = e.grabbed.size() == e.shares - 1 ? e.left : e.money / e.shares;
        e.left -= share;
        e.grabbed.put(u.userId, share);
        long balance = s.coinBalances.getOrDefault(u.userId, 0L) + share;
        s.coinBalances.put(u.userId, balance);
        JsonObject o = new JsonObject();
        o.addProperty("money", share);
        o.addProperty("balance", balance);
        if (roomId != null) {
            // The room's line that tells of the grab, which the client posts in the room.
            State.User from = s.users.get(e.senderId);
            JsonArray tips = new JsonArray();
            tips.add(u.name + " opened " + (from == null ? "a" : from.name + "'s") + " red envelope" + (e.left == 0 ? ", now all grabbed" : ""));
            o.add("tips", tips);
        }
        return Backend.Response.ok(o);
    }
}
