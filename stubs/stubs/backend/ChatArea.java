/*
 * Part of the backend stand-in (see Backend): the IM endpoints of one-to-one and group chat. The IM
 * service itself is the TIM stand-in (com.tencent.imsdk); here the client gets its login signature.
 * Anonymous matching: users enter a pool (initiative: looking for a partner; passive: open to be
 * matched); an initiative user is paired with a passive one, and both hear of it on the TCP link
 * (8705 to the initiator, 8706 to the partner). The partner accepts, ignores or rejects; an ignore or
 * reject tells the initiator (8720) to re-enter the pool.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ChatArea implements Backend.Area {

    /** Users open to be matched, and users looking for a partner. */
    private final Set<Integer> passive = new LinkedHashSet<>();
    private final Set<Integer> initiative = new LinkedHashSet<>();
    /** The match offered to a passive user: its session and the initiator, by the passive user. */
    private final Map<Integer, String[]> offers = new LinkedHashMap<>();
    /** Accepted sessions: session id -> the two user ids. */
    private final Map<String, int[]> sessions = new LinkedHashMap<>();
    private int nextSession = 1;
    /** Chat settings: "user/friend" pairs whose calls the user answers free. */
    private final Set<String> freeCall = new LinkedHashSet<>();

    @Override
    public void register(Backend b) {
        State s = b.state;
        // The IM login signature of the signed-in user; the TIM stand-in accepts any non-empty one.
        b.route("GET", "v1/im/sig", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject o = new JsonObject();
            o.addProperty("sig", "sig-" + u.userId);
            return Backend.Response.ok(o);
        });

        // One-to-one chat settings with a friend.
        b.route("GET", "v3/relation/friends/{friendId}/settings", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject o = new JsonObject();
            synchronized (this) {
                o.addProperty("isFreeCall", freeCall.contains(u.userId + "/" + r.pathParams.get("friendId")));
            }
            return Backend.Response.ok(o);
        });
        b.route("POST", "v3/relation/friends/{friendId}/settings", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            if (!j.has("isFreeCall")) return Backend.Response.error(400, 40001, "isFreeCall missing");
            boolean on = j.get("isFreeCall").getAsBoolean();
            synchronized (this) {
                String key = u.userId + "/" + r.pathParams.get("friendId");
                if (on) freeCall.add(key); else freeCall.remove(key);
            }
            JsonObject o = new JsonObject();
            o.addProperty("isFreeCall", on);
            return Backend.Response.ok(o);
        });
        b.route("POST", "v3/anony/chat/request", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            synchronized (this) {
                if (j.has("accept") && j.get("accept").getAsBoolean()) {
                    String[] offer = offers.remove(u.userId);
                    if (offer == null) return Backend.Response.error(400, 40001, "no match to accept");
                    sessions.put(offer[0], new int[]{Integer.parseInt(offer[1]), u.userId});
                    passive.remove(u.userId);
                    JsonObject o = new JsonObject();
                    o.addProperty("sessionId", offer[0]);
                    return Backend.Response.ok(o);
                }
                boolean looking = j.has("initiative") && j.get("initiative").getAsBoolean();
                JsonObject o = new JsonObject();
                if (!looking) {
                    passive.add(u.userId);
                    // How long the user stays open to be matched.
                    o.addProperty("limitSecond", 600);
                    return Backend.Response.ok(o);
                }
                initiative.add(u.userId);
                Integer partner = null;
                for (Integer p : passive) if (p != u.userId && !offers.containsKey(p)) { partner = p; break; }
                o.addProperty("matched", partner != null);
                if (partner == null) return Backend.Response.ok(o);
                initiative.remove(u.userId);
                String sessionId = "anony-" + (nextSession++);
                offers.put(partner, new String[]{sessionId, String.valueOf(u.userId)});
                JsonObject event = new JsonObject();
                event.addProperty("sessionId", sessionId);
                event.add("leftUser", anonymousUser(u));
                event.add("rightUser", anonymousUser(s.users.get(partner)));
                event.addProperty("seconds", 10);
                JsonObject toInitiator = event.deepCopy();
                toInitiator.addProperty("msgType", 8705);
                event.addProperty("msgType", 8706);
                b.tcp().sendToUser(u.userId, toInitiator);
                b.tcp().sendToUser(partner, event);
                o.addProperty("sessionId", sessionId);
                return Backend.Response.ok(o);
            }
        });
        // type: 0 stop matching, 1 ignore, 2 reject, 3 ignore when the offer timed out.
        b.route("DELETE", "v3/anony/chat/request", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int type = Integer.parseInt(r.query.getOrDefault("type", "0"));
            synchronized (this) {
                if (type == 0) {
                    passive.remove(u.userId);
                    initiative.remove(u.userId);
                } else {
                    String[] offer = offers.remove(u.userId);
                    if (offer == null) return Backend.Response.error(400, 40001, "no match offered");
                    JsonObject change = new JsonObject();
                    change.addProperty("msgType", 8720);
                    change.addProperty("sessionId", offer[0]);
                    b.tcp().sendToUser(Integer.parseInt(offer[1]), change);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            return Backend.Response.ok(o);
        });
    }

    private static JsonObject anonymousUser(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        return o;
    }
}