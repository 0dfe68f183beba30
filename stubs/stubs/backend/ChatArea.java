/*
 * Part of the backend stand-in (see Backend): the IM endpoints of one-to-one and group chat. The IM
 * service itself is the TIM stand-in (com.tencent.imsdk); here the client gets its login signature.
 * Anonymous matching: users enter a pool (initiative: looking for a partner; passive: open to be
 * matched); an initiative user is paired with a passive one, and both hear of it on the TCP link
 * (8705 to the initiator, 8706 to the partner). The partner accepts, ignores or rejects; an ignore or
 * reject tells the initiator (8720) to re-enter the pool. Anonymous chat: messages of an accepted
 * session are relayed over the TCP side (see registerTcp), with its status, block and keep. Group
 * chat rooms: made with a name and members, listed per member.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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
    private int nextMessage = 1;
    /** "user/peer" pairs where the user blocked the anonymous peer; "session/user" for users who keep the chat. */
    private final Set<String> anonymousBlocks = new LinkedHashSet<>();
    private final Set<String> keeps = new LinkedHashSet<>();
    /** "session/user" for users who showed their face (an appearance message, type 68) in the session. */
    private final Set<String> faces = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Accepted sessions' start or last message time (ms), and last text. */
    private final Map<String, Long> sessionTimes = new LinkedHashMap<>();
    private final Map<String, String> lastTexts = new LinkedHashMap<>();
    /** Group chat rooms by id, in the order they were made: name, icon, owner and members. */
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private State s;
    /** The area the running backend uses, for tests that give a user rooms. */
    public static volatile ChatArea current;

    private static final class Room {
        final String roomId;
        String name;
        String icon;
        final int ownerId;
        final Set<Integer> members = new LinkedHashSet<>();

        Room(String roomId, String name, String icon, int ownerId) {
            this.roomId = roomId;
            this.name = name;
            this.icon = icon;
            this.ownerId = ownerId;
        }
    }

    /** A room made by the owner with the given members (the owner is one of them); its id. */
    public synchronized String createRoom(int ownerId, String name, String icon, List<Integer> members) {
        Room room = new Room(s.newGroupId(), name, icon, ownerId);
        room.members.add(ownerId);
        room.members.addAll(members);
        rooms.put(room.roomId, room);
        return room.roomId;
    }

    /** A room's name, icon and owner (roomId, name, icon, ownerId), or null for no such room. */
    public synchronized JsonObject roomInfo(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.roomId);
        o.addProperty("name", room.name);
        o.addProperty("icon", room.icon);
        o.addProperty("ownerId", room.ownerId);
        return o;
    }

    /** Adds members to a room (false for no such room). */
    public synchronized boolean addRoomMembers(String roomId, List<Integer> members) {
        Room room = rooms.get(roomId);
        if (room == null) return false;
        room.members.addAll(members);
        return true;
    }

    /** Renames a room or changes its icon (null: unchanged). */
    public synchronized void updateRoom(String roomId, String name, String icon) {
        Room room = rooms.get(roomId);
        if (room == null) return;
        if (name != null) room.name = name;
        if (icon != null) room.icon = icon;
    }

    /** Takes a member out of a room. */
    public synchronized void removeRoomMember(String roomId, int userId) {
        Room room = rooms.get(roomId);
        if (room != null) room.members.remove(userId);
    }

    /** The members of a room (a copy), or null for no such room. */
    public synchronized Set<Integer> roomMembers(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? null : new LinkedHashSet<>(room.members);
    }

    /** Chat settings: "user/friend" pairs whose calls the user answers free. */
    private final Set<String> freeCall = new LinkedHashSet<>();
    /** Users of a start run's seed (-Danonymous.seed=PATH, lines "open NAME"): open to be matched, they accept each offer. */
    private final Set<Integer> seeded = new LinkedHashSet<>();
    /** Seeded users ("keep NAME") who keep each chat they are matched into (both sides keep it: not limited). */
    private final Set<Integer> keepers = new LinkedHashSet<>();
    /** Seeded users ("face NAME") who answer a face shown to them with their own (their avatar, else the default one). */
    private final Set<Integer> faceAnswerers = new LinkedHashSet<>();
    /** The texts and stickers a user may send in a limited chat (the seed's "limit N"; 0: no limit), and those sent, by "session/user". */
    public volatile int limitMessages;
    private final Map<String, Integer> sentCounts = new LinkedHashMap<>();

    @Override
    public void register(Backend b) {
        State s = this.s = b.state;
        if (System.getProperty("anonymous.seed") != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("anonymous.seed")))) {
                    String[] p = line.trim().split("\\s+", 2);
                    if (p.length == 2 && p[0].equals("limit")) limitMessages = Integer.parseInt(p[1]);
                    if (p.length < 2 || !(p[0].equals("open") || p[0].equals("keep") || p[0].equals("face"))) continue;
                    int id = s.addUser(p[1], "", "").userId;
                    seeded.add(id);
                    passive.add(id);
                    if (p[0].equals("keep")) keepers.add(id);
                    if (p[0].equals("face")) faceAnswerers.add(id);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // The IM login signature of the signed-in user; the TIM stand-in accepts any non-empty one.
        current = this;
        com.tencent.imsdk.TIMManager.getInstance().forgetConversations();
        com.tencent.imsdk.TIMManager.groupMembers = id -> {
            Set<Integer> m = roomMembers(id);
            return m == null ? null : m.stream().map(String::valueOf).collect(java.util.stream.Collectors.toList());
        };
        com.tencent.imsdk.TIMManager.joinedGroups = user -> {
            synchronized (this) {
                return rooms.values().stream().filter(r -> r.members.stream().anyMatch(m -> String.valueOf(m).equals(user))).map(r -> r.roomId).collect(java.util.stream.Collectors.toList());
            }
        };
        // An IM id is the user's id; another id (a group's, the system account's) is no user.
        java.util.function.Function<String, State.User> imUser = id -> id.matches("\\d{1,9}") ? s.users.get(Integer.valueOf(id)) : null;
        com.tencent.imsdk.TIMManager.nicknames = id -> {
            State.User u = imUser.apply(id);
            return u == null ? null : u.name;
        };
        com.tencent.imsdk.TIMManager.faces = id -> {
            State.User u = imUser.apply(id);
            return u == null ? null : b.servedUrl(u.avatar);
        };
        com.tencent.imsdk.TIMManager.groupProfiles = id -> {
            synchronized (this) {
                Room room = rooms.get(id);
                return room == null ? null : new String[] {room.name, b.servedUrl(room.icon)};
            }
        };
        com.tencent.imsdk.TIMManager.refused = (from, to) -> {
            UserArea u = UserArea.last;
            if (u == null || !from.matches("\\d{1,9}") || !to.matches("\\d{1,9}")) return false;
            Map<Integer, Long> x = u.blocks.get(Integer.valueOf(from)), y = u.blocks.get(Integer.valueOf(to));
            return x != null && x.containsKey(Integer.valueOf(to)) || y != null && y.containsKey(Integer.valueOf(from));
        };
        // Group chat: make a room (a name and at least one invited member) and list one's rooms.
        b.route("POST", "v1/chatrooms", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            String name = j.has("name") ? j.get("name").getAsString().trim() : "";
            List<Integer> members = new java.util.ArrayList<>();
            if (j.has("members")) for (com.google.gson.JsonElement e : j.getAsJsonArray("members")) members.add(e.getAsInt());
            if (name.isEmpty() || members.isEmpty()) return Backend.Response.error(400, 40001, "a room needs a name and a member");
            JsonObject o = new JsonObject();
            o.addProperty("roomId", createRoom(u.userId, name, j.has("icon") ? j.get("icon").getAsString() : "", members));
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/users/chatrooms", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int start = Integer.parseInt(r.query.getOrDefault("start", "0"));
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            int total = 0;
            synchronized (this) {
                for (Room room : rooms.values()) {
                    if (!room.members.contains(u.userId)) continue;
                    if (total++ < start || list.size() >= limit) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("roomId", room.roomId);
                    o.addProperty("name", room.name);
                    o.addProperty("icon", room.icon);
                    o.addProperty("ownerId", room.ownerId);
                    o.addProperty("memberTotal", room.members.size());
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("rooms", list);
            o.addProperty("roomTotal", total);
            o.addProperty("start", start);
            o.addProperty("end", start + list.size());
            o.addProperty("hasMore", start + list.size() < total);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/im/sig", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject o = new JsonObject();
            o.addProperty("sig", "sig-" + u.userId);
            return Backend.Response.ok(o);
        });

        // The chat's view of a peer: name, avatar, the relationship and when the peer's client last asked anything.
        b.route("GET", "v3/user/chat/profile/{userId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            State.User t = r.pathParams.get("userId").matches("\\d{1,9}") ? s.users.get(Integer.valueOf(r.pathParams.get("userId"))) : null;
            if (t == null) return Backend.Response.error(404, 40400, "no such user");
            JsonObject o = new JsonObject();
            o.addProperty("userId", t.userId);
            o.addProperty("name", t.name);
            o.addProperty("avatar", t.avatar);
            o.addProperty("loginTime", String.valueOf(t.lastSeen));
            if (UserArea.last != null && t != u) o.add("relationship", UserArea.last.relationship(u, t).get("relationship"));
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
            // The block switch reads the relationship from here.
            State.User t = r.pathParams.get("friendId").matches("\\d{1,9}") ? s.users.get(Integer.valueOf(r.pathParams.get("friendId"))) : null;
            if (t != null && UserArea.last != null) o.add("relationship", UserArea.last.relationship(u, t).get("relationship"));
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
                    sessionTimes.put(offer[0], System.currentTimeMillis());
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
                // A partner with no open session with the user first; the same partner again only when no other is open.
                Integer partner = null, again = null;
                for (Integer p : passive) {
                    if (p == u.userId || offers.containsKey(p)) continue;
                    boolean paired = sessions.values().stream().anyMatch(x -> x[0] == u.userId && x[1] == p || x[1] == u.userId && x[0] == p);
                    if (!paired) { partner = p; break; }
                    if (again == null) again = p;
                }
                if (partner == null) partner = again;
                o.addProperty("matched", partner != null);
                if (partner == null) return Backend.Response.ok(o);
                initiative.remove(u.userId);
                String sessionId = "anony-" + (nextSession++);
                offers.put(partner, new String[]{sessionId, String.valueOf(u.userId)});
                JsonObject event = new JsonObject();
                event.addProperty("sessionId", sessionId);
                event.add("leftUser", anonymousUser(sessionId, u));
                event.add("rightUser", anonymousUser(sessionId, s.users.get(partner)));
                event.addProperty("seconds", 10);
                JsonObject toInitiator = event.deepCopy();
                toInitiator.addProperty("msgType", 8705);
                event.addProperty("msgType", 8706);
                b.tcp().sendToUser(u.userId, toInitiator);
                b.tcp().sendToUser(partner, event);
                if (seeded.contains(partner)) {
                    offers.remove(partner);
                    sessions.put(sessionId, new int[]{u.userId, partner});
                    sessionTimes.put(sessionId, System.currentTimeMillis());
                    if (keepers.contains(partner)) {
                        keeps.add(sessionId + "/" + u.userId);
                        keeps.add(sessionId + "/" + partner);
                    }
                }
                o.addProperty("sessionId", sessionId);
                return Backend.Response.ok(o);
            }
        });
        // The user's accepted anonymous conversations (the pool's first page), newest first: the other
        // user on the left, the last text and its time.
        b.route("GET", "v3/anony/chat/sessions", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            synchronized (this) {
                List<String> ids = new java.util.ArrayList<>(sessions.keySet());
                ids.sort((x, y) -> Long.compare(sessionTimes.getOrDefault(y, 0L), sessionTimes.getOrDefault(x, 0L)));
                for (String id : ids) {
                    int[] pair = sessions.get(id);
                    if (pair[0] != u.userId && pair[1] != u.userId) continue;
                    State.User other = s.users.get(pair[0] == u.userId ? pair[1] : pair[0]);
                    JsonObject o = new JsonObject();
                    o.addProperty("sessionId", id);
                    o.add("leftUser", anonymousUser(id, other));
                    o.add("rightUser", anonymousUser(id, u));
                    o.addProperty("displayName", o.getAsJsonObject("leftUser").get("name").getAsString());
                    boolean limited = !(keeps.contains(id + "/" + pair[0]) && keeps.contains(id + "/" + pair[1]));
                    o.addProperty("isLimit", limited);
                    o.addProperty("limitSendMsgCount", limited ? limitMessages : 0);
                    o.addProperty("sendMsgCount", sentCounts.getOrDefault(id + "/" + u.userId, 0));
                    o.addProperty("content", lastTexts.getOrDefault(id, ""));
                    o.addProperty("updateTime", sessionTimes.getOrDefault(id, 0L));
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("sessions", list);
            return Backend.Response.ok(o);
        });
        // The status of an anonymous conversation: 40005 when the session is unknown to the user.
        b.route("GET", "v3/anony/chat/status", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int[] pair;
            synchronized (this) {
                pair = sessions.get(r.query.getOrDefault("sessionId", ""));
            }
            if (pair == null || (pair[0] != u.userId && pair[1] != u.userId)) return Backend.Response.error(400, 40005, "session does not exist");
            String sid = r.query.get("sessionId");
            JsonObject o = new JsonObject();
            synchronized (this) {
                o.addProperty("isBlocked", anonymousBlocks.contains(pair[0] + "/" + pair[1]) || anonymousBlocks.contains(pair[1] + "/" + pair[0]));
                // Limited until both users keep the chat.
                o.addProperty("isLimit", !(keeps.contains(sid + "/" + pair[0]) && keeps.contains(sid + "/" + pair[1])));
            }
            o.addProperty("unLimitUserId", -1);
            return Backend.Response.ok(o);
        });
        // Anonymous chat settings: block the peer; keep the chat (status 1) or stop keeping it (2).
        b.route("POST", "v3/anony/chat/block/user", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            if (!j.has("userId")) return Backend.Response.error(400, 40001, "userId missing");
            synchronized (this) {
                anonymousBlocks.add(u.userId + "/" + j.get("userId").getAsInt());
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", j.get("userId").getAsInt());
            return Backend.Response.ok(o);
        });
        b.route("POST", "v3/anony/chat/infinite", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            String sid = j.has("sessionId") ? j.get("sessionId").getAsString() : "";
            int status = j.has("status") ? j.get("status").getAsInt() : 0;
            synchronized (this) {
                int[] pair = sessions.get(sid);
                if (pair == null || (pair[0] != u.userId && pair[1] != u.userId)) return Backend.Response.error(400, 40005, "session does not exist");
                if (status == 1) keeps.add(sid + "/" + u.userId); else keeps.remove(sid + "/" + u.userId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            return Backend.Response.ok(o);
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

    /**
     * Anonymous chat over the TCP side: a message (8708) from one user of an accepted session is
     * confirmed to its sender (8709, with the server's id and time) and handed to the other (8710).
     * A sender outside the session, or of a session where one user blocked the other, gets no
     * answer, so the client's send times out as failed. A seeded "face" user answers a face shown
     * to him with his own.
     */
    public void registerTcp(TcpServer t) {
        t.on(8708, (c, p) -> {
            String sessionId = p.has("sessionId") ? p.get("sessionId").getAsString() : "";
            int[] pair;
            long now = System.currentTimeMillis();
            String serverMsgId;
            synchronized (this) {
                pair = sessions.get(sessionId);
                if (pair == null || (pair[0] != c.userId && pair[1] != c.userId)) return List.of();
                if (anonymousBlocks.contains(pair[0] + "/" + pair[1]) || anonymousBlocks.contains(pair[1] + "/" + pair[0])) return List.of();
                serverMsgId = "m-" + (nextMessage++);
                sessionTimes.put(sessionId, now);
                try {
                    JsonObject body = com.google.gson.JsonParser.parseString(p.get("msgBody").getAsString()).getAsJsonObject();
                    lastTexts.put(sessionId, body.has("content") ? body.get("content").getAsString() : "");
                    int type = body.has("msgType") ? body.get("msgType").getAsInt() : 0;
                    if (type == 1 || type == 3 || type == 901 || type == 902) sentCounts.merge(sessionId + "/" + c.userId, 1, Integer::sum);
                    if (type == 68) faces.add(sessionId + "/" + c.userId);
                } catch (RuntimeException e) {
                    lastTexts.put(sessionId, "");
                }
            }
            JsonObject ack = TcpServer.reply(8709, p);
            ack.addProperty("sessionId", sessionId);
            ack.add("clientMsgId", p.get("clientMsgId"));
            ack.addProperty("serverMsgId", serverMsgId);
            ack.addProperty("timestamp", now);
            JsonObject relay = p.deepCopy();
            relay.addProperty("msgType", 8710);
            relay.addProperty("serverMsgId", serverMsgId);
            relay.addProperty("timestamp", now);
            int other = pair[0] == c.userId ? pair[1] : pair[0];
            t.sendToUser(other, relay);
            if (faceAnswerers.contains(other) && faces.contains(sessionId + "/" + c.userId) && faces.add(sessionId + "/" + other)) {
                JsonObject face = new JsonObject();
                face.addProperty("msgType", 68);
                face.addProperty("url", AccountArea.avatarOrDefault(s.users.get(other)));
                JsonObject answer = relay.deepCopy();
                answer.addProperty("clientMsgId", "face-" + serverMsgId);
                answer.addProperty("serverMsgId", serverMsgId + "-face");
                answer.addProperty("msgBody", face.toString());
                answer.add("sender", p.get("receiver"));
                answer.add("receiver", p.get("sender"));
                t.sendToUser(c.userId, answer);
            }
            return List.of(ack);
        });
    }

    /** A user of an anonymous session: named and pictured only once he showed his face in it. */
    private JsonObject anonymousUser(String sessionId, State.User u) {
        boolean face = faces.contains(sessionId + "/" + u.userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", face ? u.name : "Anonymous");
        o.addProperty("avatar", face ? u.avatar : "");
        return o;
    }
}