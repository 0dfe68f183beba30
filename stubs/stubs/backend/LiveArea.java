/*
 * Part of the backend stand-in (see Backend): the live-room endpoints (open and close a room, one
 * room, the room lists, joining and leaving a room's audience). Rooms and their audiences live in
 * this object for one run; a room's owner and audience are users of State.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveArea implements Backend.Area {

    static final int PAGE = 20;
    static final int ON_LIVE = 0, CLOSED = 2;

    /** Main label id and name, then its children's ids and names. */
    static final String[][] LABELS = {
            {"1", "Music", "11", "Singing", "12", "Instruments"},
            {"2", "Chat", "21", "Night talk", "22", "Games"},
    };

    static final class Room {
        String liveId;
        int ownerId;
        String topic = "";
        String coverUrl = "";
        String background = "";
        String labelName = "";
        int labelId;
        /** A coach room (LordanorArea's): a game room, roomType 1. */
        boolean coach;
        String notice = "";
        double[] geo;
        int state = ON_LIVE;
        long createdTime;
        long giftValue;
        /** How often the room was shared (v1/share). */
        int shares;
        /** Audience member id to the order in which they joined. */
        final Map<Integer, Long> guests = new LinkedHashMap<>();
        /** Mic-link requests (user id to order) and the users the owner took on the mic. */
        final Map<Integer, Long> applicants = new LinkedHashMap<>();
        final java.util.Set<Integer> linked = new java.util.LinkedHashSet<>();
        /** Users the owner invited on the mic (not yet answered), and the muted ones on the mic. */
        final java.util.Set<Integer> invited = new java.util.LinkedHashSet<>(), muted = new java.util.LinkedHashSet<>();
        /** Managers, gagged users, and kicked users with the time their kick ends (Long.MAX_VALUE: for good). */
        final java.util.Set<Integer> managers = new java.util.LinkedHashSet<>(), banned = new java.util.LinkedHashSet<>();
        final Map<Integer, Long> kicked = new LinkedHashMap<>();
        /** The owner's blocked words, in the order added. */
        final java.util.Set<String> banWords = new java.util.LinkedHashSet<>();
        /** Everyone who joined the audience, and when the room opened and closed (seconds; 0 while open). */
        final java.util.Set<Integer> visitors = new java.util.LinkedHashSet<>();
        final long openedAt = System.currentTimeMillis() / 1000;
        long closedAt;
        /** Seconds after a user first joins the audience when the owner ends the room (seed line "end"; 0: never). */
        int endAfter;
    }

    /** Gift id, price in coins, tab (0 normal, 1 effect). */
    static final int[][] GIFTS = {{1, 1, 0}, {2, 10, 0}, {3, 99, 1}};

    /** A room's red envelope: coins left and each grabber's share. */
    static final class Packet {
        int rpId, senderId, type, total, left, count, themeId, waitTime;
        /** When its wait ends and it may be grabbed (ms); 0: a seeded one whose wait starts as a user first joins its room. */
        long opensAt;
        String liveId;
        final Map<Integer, Integer> grabbed = new LinkedHashMap<>();
    }

    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Packet> packets = new LinkedHashMap<>();
    /** Each user's settings for their next room, as POST v1/lives/settings last gave them. */
    final Map<Integer, JsonObject> settings = new LinkedHashMap<>();
    private long clock = 1;
    private State s;
    private final List<Integer> joiners = new ArrayList<>();

    /**
     * Loads a start run's rooms from a file (-Dlive.seed=PATH), one a line: "room USER TOPIC" (a new
     * user USER opens a room), "guest ROOM_NUMBER USER" (a new user joins the n-th room's audience),
     * "label ROOM_NUMBER LABEL_ID" (the n-th room's child label); "guest 0 USER": USER joins each room opened later;
     * "envelope ROOM_NUMBER TOTAL COUNT [WAIT]": the n-th room's owner has a timed red envelope (type 3) out (grabbed after WAIT seconds);
     * "end ROOM_NUMBER SECONDS": the n-th room's owner ends it SECONDS after a user first joins its audience.
     */
    synchronized void seed(String path) throws java.io.IOException {
        List<Room> seeded = new ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(path))) {
            String[] p = line.trim().split("\\s+", 3);
            if (p.length < 3) continue;
            if (p[0].equals("room")) {
                seeded.add(newRoom(s.addUser(p[1], "", "").userId, p[2]));
            } else if (p[0].equals("guest") && p[1].equals("0")) {
                joiners.add(s.addUser(p[2], "", "").userId);
            } else if (p[0].equals("guest")) {
                seeded.get(Integer.parseInt(p[1]) - 1).guests.put(s.addUser(p[2], "", "").userId, clock++);
            } else if (p[0].equals("envelope")) {
                Packet e = new Packet();
                String[] q = p[2].split("\\s+");
                e.rpId = packets.size() + 1;
                e.liveId = seeded.get(Integer.parseInt(p[1]) - 1).liveId;
                e.senderId = seeded.get(Integer.parseInt(p[1]) - 1).ownerId;
                e.type = 3;
                e.total = e.left = Integer.parseInt(q[0]);
                e.count = Integer.parseInt(q[1]);
                e.waitTime = q.length > 2 ? Integer.parseInt(q[2]) : 0;
                packets.put(e.rpId, e);
            } else if (p[0].equals("end")) {
                seeded.get(Integer.parseInt(p[1]) - 1).endAfter = Integer.parseInt(p[2]);
            } else if (p[0].equals("label")) {
                seeded.get(Integer.parseInt(p[1]) - 1).labelId = Integer.parseInt(p[2]);
            }
        }
    }

    /** The owner ends the room: its audience is emptied. */
    void close(Room room) {
        room.state = CLOSED;
        room.closedAt = System.currentTimeMillis() / 1000;
        room.guests.clear();
    }

    /** The seeded owner ends the room endAfter seconds from now (once). */
    private void endLater(Room room) {
        int after = room.endAfter;
        room.endAfter = 0;
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (LiveArea.this) {
                    close(room);
                }
            }
        }, after * 1000L);
    }

    @Override
    public void register(Backend b) {
        s = b.state;
        last = this;
        if (System.getProperty("live.seed") != null) {
            try {
                seed(System.getProperty("live.seed"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // The room notice (before v1/lives/{liveId}): the owner publishes it for the open room (at most 1000
        // characters, 40000 else; 40401 without an open room); anyone reads an owner's notice and topic.
        b.route("POST", "v1/lives/notice", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String notice = str(r.json(), "notice");
            if (notice.length() > 1000) return Backend.Response.error(400, 40000, "notice too long");
            synchronized (this) {
                Room room = openRoomOf(u.userId);
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                room.notice = notice;
                return Backend.Response.ok(new JsonObject());
            }
        });
        b.route("GET", "v1/lives/notice", r -> {
            synchronized (this) {
                Room room = openRoomOf(intOf(r.query.get("liveOwnerId"), 0));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                JsonObject o = new JsonObject();
                o.addProperty("notice", room.notice);
                o.addProperty("topic", room.topic);
                return Backend.Response.ok(o);
            }
        });
        // Opens the caller's room (or answers the one still open); topic, coverUrl, background,
        // labelName and geo ("lat,lon") are optional.
        b.route("POST", "v1/lives", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            synchronized (this) {
                Room room = openRoomOf(u.userId);
                if (room == null) {
                    room = newRoom(u.userId, "");
                    for (int v : joiners) room.guests.put(v, clock++);
                    Room opened = room;
                    // The seeded joiners' entrances, once the owner's room screen listens to its group.
                    if (!joiners.isEmpty()) new java.util.Timer(true).schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            synchronized (LiveArea.this) {
                                for (int v : joiners) entered(opened, v);
                            }
                        }
                    }, 3000L);
                }
                JsonObject set = settings.getOrDefault(u.userId, new JsonObject());
                if (set.has("topic")) room.topic = str(set, "topic");
                if (set.has("coverUrl")) room.coverUrl = str(set, "coverUrl");
                if (set.has("background")) room.background = str(set, "background");
                if (set.has("labelId")) room.labelId = set.get("labelId").getAsInt();
                if (in.has("topic")) room.topic = str(in, "topic");
                if (in.has("coverUrl")) room.coverUrl = str(in, "coverUrl");
                if (in.has("background")) room.background = str(in, "background");
                if (in.has("labelName")) room.labelName = str(in, "labelName");
                if (in.has("labelId")) room.labelId = in.get("labelId").getAsInt();
                if (in.has("geo")) room.geo = geoOf(str(in, "geo"));
                JsonObject o = new JsonObject();
                o.addProperty("liveId", room.liveId);
                return Backend.Response.ok(o);
            }
        });
        // The caller's settings for their next room (topic, cover, background, labels, geo switch) and their
        // room still open, if any; POST changes the fields it names. Before v1/lives/{liveId}.
        b.route("GET", "v1/lives/settings", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                return Backend.Response.ok(settingsOf(u.userId));
            }
        });
        b.route("POST", "v1/lives/settings", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            synchronized (this) {
                JsonObject set = settings.computeIfAbsent(u.userId, k -> new JsonObject());
                for (String key : new String[]{"topic", "coverUrl", "background", "labelId", "mainLabelId", "geoSwitch"}) {
                    if (in.has(key) && !in.get(key).isJsonNull()) set.add(key, in.get(key));
                }
                // A cover or a background comes as its upload's key: the room's cover or background is where the backend serves that file, as for an avatar.
                if (set.has("coverUrl")) set.addProperty("coverUrl", b.servedUrl(str(set, "coverUrl")));
                if (set.has("background")) set.addProperty("background", b.servedUrl(str(set, "background")));
                JsonObject o = new JsonObject();
                o.addProperty("isAuditing", false);
                return Backend.Response.ok(o);
            }
        });
        // The label catalogue (main labels with their child labels); before v1/lives/{liveId}.
        b.route("GET", "v1/lives/labels", r -> {
            JsonArray out = new JsonArray();
            for (String[] main : LABELS) {
                JsonObject m = label(Integer.parseInt(main[0]), main[1]);
                JsonArray children = new JsonArray();
                for (int i = 2; i + 1 < main.length; i += 2) children.add(label(Integer.parseInt(main[i]), main[i + 1]));
                m.add("children", children);
                out.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("labels", out);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/lives/labels/{labelId}/children", r -> {
            int id = intOf(r.pathParams.get("labelId"), -1);
            for (String[] main : LABELS) {
                if (Integer.parseInt(main[0]) != id) continue;
                JsonObject m = label(id, main[1]);
                JsonArray children = new JsonArray();
                for (int i = 2; i + 1 < main.length; i += 2) children.add(label(Integer.parseInt(main[i]), main[i + 1]));
                m.add("children", children);
                return Backend.Response.ok(m);
            }
            return Backend.Response.error(404, 40401, "label not found");
        });
        // The live index: the rooms under a main label (mainId), newest first.
        b.route("GET", "v3/lives", r -> {
            int mainId = intOf(r.query.get("mainId"), -1);
            return list(r, Comparator.comparingLong((Room x) -> -x.createdTime), x -> mainOf(x.labelId) == mainId);
        });
        // The rooms of a main label (isMain=1, mainId) or of one child label (labelId), newest first.
        b.route("GET", "v1/lives", r -> {
            boolean main = intOf(r.query.get("isMain"), 0) == 1;
            int mainId = intOf(r.query.get("mainId"), -1), labelId = intOf(r.query.get("labelId"), -1);
            return list(r, Comparator.comparingLong((Room x) -> -x.createdTime),
                    x -> main ? mainOf(x.labelId) == mainId : x.labelId == labelId);
        });
        // The ended screen's other rooms: the open ones but the ended room, by audience size.
        b.route("GET", "v1/lives/recommends", r -> list(r, bySize(), x -> !x.liveId.equals(r.query.get("liveId"))));
        b.route("GET", "v1/lives/{liveId}", r -> {
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                return Backend.Response.ok(info(room));
            }
        });
        // A share of a room (liveId) to a platform or a friend: counted on the room.
        b.route("POST", "v1/share", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            synchronized (this) {
                Room room = in.has("liveId") ? rooms.get(in.get("liveId").getAsString()) : null;
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                room.shares++;
                JsonObject o = new JsonObject();
                o.addProperty("shares", room.shares);
                return Backend.Response.ok(o);
            }
        });
        // Only the owner closes a room; its audience is emptied.
        b.route("DELETE", "v1/lives/{liveId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                if (room.ownerId != u.userId) return Backend.Response.error(403, 40300, "not the owner");
                close(room);
                return Backend.Response.ok(new JsonObject());
            }
        });
        // Joins the audience of an open room and answers the caller's record in that room.
        b.route("POST", "v1/lives/{liveId}/guests", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                if (room.state == CLOSED) return Backend.Response.error(400, 20005, "live closed");
                Long until = room.kicked.get(u.userId);
                if (until != null && until > System.currentTimeMillis()) return Backend.Response.error(403, 40302, "kicked out");
                if (room.ownerId != u.userId) room.guests.putIfAbsent(u.userId, clock++);
                if (room.ownerId != u.userId) room.visitors.add(u.userId);
                if (room.endAfter > 0 && room.ownerId != u.userId) endLater(room);
                if (room.ownerId != u.userId) entered(room, u.userId);
                for (Packet p : packets.values()) if (p.liveId.equals(room.liveId) && p.opensAt == 0 && room.ownerId != u.userId) p.opensAt = System.currentTimeMillis() + p.waitTime * 1000L;
                return Backend.Response.ok(guest(u.userId, room));
            }
        });
        b.route("DELETE", "v1/lives/{liveId}/guests", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                room.guests.remove(u.userId);
                return Backend.Response.ok(new JsonObject());
            }
        });
        // The lists (open to anyone): fresh newest first, recreation and recommends by audience size, nearby by
        // distance from geo (rooms without a place last).
        // The live list's friends tab: the open rooms of users the caller follows (an empty answer hides the tab).
        // The followed rooms (LiveFocusActivity; isBrief=1: the live tab's row of their owners, with "count") are the same.
        for (String path : new String[]{"v3/lives/friends/listening", "v3/lives/follow"}) b.route("GET", path, r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            Map<Integer, Long> followed = u == null || UserArea.last == null ? null : UserArea.last.follows.get(u.userId);
            return list(r, Comparator.comparingLong((Room x) -> -x.createdTime), x -> followed != null && followed.containsKey(x.ownerId));
        });
        b.route("GET", "v3/lives/fresh", r -> list(r, Comparator.comparingLong((Room x) -> -x.createdTime)));
        b.route("GET", "v3/lives/recreation", r -> list(r, bySize()));
        b.route("GET", "v3/lives/recommends", r -> list(r, bySize()));
        b.route("GET", "v3/lives/nearby", r -> {
            double[] from = geoOf(r.query.get("geo"));
            return list(r, Comparator.comparingDouble((Room x) -> distance(from, x.geo)));
        });
        // The live list's banner: the ads of position "live" (State.addAd).
        b.route("GET", "v3/lives/ads", r -> {
            JsonArray ads = new JsonArray();
            for (com.google.gson.JsonElement e : s.adsByPosition.getOrDefault("live", new JsonArray())) {
                JsonObject ad = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("adsId", ad.get("adsId").getAsInt());
                o.addProperty("title", str(ad, "title"));
                o.addProperty("imageUrl", str(ad, "image"));
                o.addProperty("linkUrl", str(ad, "link"));
                o.addProperty("actionType", 2);
                ads.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("ads", ads);
            return Backend.Response.ok(o);
        });
        // Gift rankings: no room has received or sent gifts here, so both are empty.
        b.route("GET", "v3/lives/top/rank", r -> {
            JsonObject o = new JsonObject();
            o.add("outcomeRanks", new JsonArray());
            o.add("incomeRanks", new JsonArray());
            return Backend.Response.ok(o);
        });
        b.route("GET", "v3/lives/main/labels", r -> {
            JsonArray out = new JsonArray();
            for (String[] main : LABELS) out.add(label(Integer.parseInt(main[0]), main[1]));
            JsonObject o = new JsonObject();
            o.add("labels", out);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v3/lives/quick/labels", r -> {
            JsonArray out = new JsonArray();
            for (String[] main : LABELS) {
                JsonObject m = new JsonObject();
                m.addProperty("mainLabelId", Integer.parseInt(main[0]));
                m.addProperty("mainLabelName", main[1]);
                // The tile's name and picture: the label's name and the owner's avatar of its fullest open room.
                m.addProperty("aliasName", main[1]);
                List<Room> open = openUnder(Integer.parseInt(main[0]));
                State.User owner = open.isEmpty() ? null : s.users.get(open.get(0).ownerId);
                m.addProperty("thumbnail", owner == null ? "" : owner.avatar);
                JsonArray subs = new JsonArray();
                for (int i = 2; i + 1 < main.length; i += 2) subs.add(Integer.parseInt(main[i]));
                m.add("subLabelIds", subs);
                out.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("results", out);
            return Backend.Response.ok(o);
        });
        // Quick join: the open rooms under the main label by audience size; start picks one in turn.
        b.route("GET", "v3/lives/quick/join", r -> {
            int mainId = intOf(r.query.get("mainLabelId"), -1), start = Math.max(0, intOf(r.query.get("start"), 0));
            synchronized (this) {
                List<Room> open = openUnder(mainId);
                if (open.isEmpty()) return Backend.Response.error(404, 40402, "no live to join");
                JsonObject o = new JsonObject();
                o.addProperty("liveId", open.get(start % open.size()).liveId);
                return Backend.Response.ok(o);
            }
        });
        // After the lists, so that their paths are not taken for a room id.
        // One page of a room's audience (the owner first on the first page).
        b.route("GET", "v1/lives/{liveId}/guests", r -> {
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                if (room.state == CLOSED) return Backend.Response.error(400, 40005, "live closed");
                List<Integer> ids = new ArrayList<>(room.guests.keySet());
                JsonArray page = new JsonArray();
                int end = Math.min(ids.size(), start + PAGE);
                for (int i = start; i < end; i++) page.add(guest(ids.get(i), room));
                JsonObject o = new JsonObject();
                o.add("guests", page);
                o.addProperty("start", start);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < ids.size());
                return Backend.Response.ok(o);
            }
        });
        // A member of the audience asks to go on the mic (liveId; seq, the team, is kept only by the client).
        b.route("POST", "v1/lives/link/list", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Room room = rooms.get(str(r.json(), "liveId"));
                if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                if (!room.guests.containsKey(u.userId)) return Backend.Response.error(400, 40005, "not in the room");
                if (!room.linked.contains(u.userId)) room.applicants.putIfAbsent(u.userId, clock++);
                return Backend.Response.ok(new JsonObject());
            }
        });
        // The owner's page of mic-link requests, oldest first.
        b.route("GET", "v1/lives/link/list", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            synchronized (this) {
                Room room = rooms.get(r.query.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                if (room.ownerId != u.userId) return Backend.Response.error(403, 40300, "not the owner");
                List<Integer> ids = new ArrayList<>(room.applicants.keySet());
                JsonArray page = new JsonArray();
                int end = Math.min(ids.size(), start + PAGE);
                for (int i = start; i < end; i++) page.add(guest(ids.get(i), room));
                JsonObject o = new JsonObject();
                o.add("linkList", page);
                o.addProperty("start", start);
                o.addProperty("end", end);
                o.addProperty("hasTeam", false);
                o.addProperty("hasMore", end < ids.size());
                return Backend.Response.ok(o);
            }
        });
        // The user card: a guest's record as the caller sees it, with the actions the caller may take
        // (interactSwitch: linkState 1 invite / 2 answer a request, banState 2 gag / 1 lift the gag,
        // managerState 2 appoint / 1 dismiss, kickState 1 kick; 0 hides an action).
        b.route("GET", "v1/lives/{liveId}/guests/{guestId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int guestId = intOf(r.pathParams.get("guestId"), 0);
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                if (!s.users.containsKey(guestId)) return Backend.Response.error(404, 40402, "no such user");
                boolean manage = (u.userId == room.ownerId || room.managers.contains(u.userId)) && guestId != room.ownerId && guestId != u.userId;
                JsonObject o = guest(guestId, room);
                JsonObject sw = new JsonObject();
                sw.addProperty("linkState", !manage || room.linked.contains(guestId) ? 0 : room.applicants.containsKey(guestId) ? 2 : 1);
                sw.addProperty("banState", !manage ? 0 : room.banned.contains(guestId) ? 1 : 2);
                sw.addProperty("managerState", u.userId != room.ownerId || guestId == room.ownerId ? 0 : room.managers.contains(guestId) ? 1 : 2);
                sw.addProperty("kickState", manage && room.guests.containsKey(guestId) ? 1 : 0);
                o.add("interactSwitch", sw);
                return Backend.Response.ok(o);
            }
        });
        // The owner appoints (POST) or dismisses (DELETE) a manager; a manager or the owner gags a guest
        // (POST .../ban) or lifts the gag (DELETE); kicks a guest out for kickType 1 (5 min), 2 (30 min), 3 (for good).
        for (String method : new String[]{"POST", "DELETE"}) {
            b.route(method, "v1/lives/{liveId}/manager/{guestId}", r -> manage(r, true, method.equals("POST")));
            b.route(method, "v1/lives/{liveId}/guests/{guestId}/ban", r -> manage(r, false, method.equals("POST")));
        }
        // The owner's blocked words: add one ({"banWords": word}; 40000 when empty or with a comma), remove one (?banWords=).
        for (String method : new String[]{"POST", "DELETE"}) {
            b.route(method, "v1/lives/{liveId}/banwords", r -> {
                State.User u = s.userForToken(r.header("Authorization"));
                if (u == null) return Backend.Response.error(401, 40101, "token invalid");
                String word = (method.equals("POST") ? str(r.json(), "banWords") : String.valueOf(r.query.getOrDefault("banWords", ""))).trim();
                synchronized (this) {
                    Room room = rooms.get(r.pathParams.get("liveId"));
                    if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                    if (u.userId != room.ownerId) return Backend.Response.error(403, 40300, "not the owner");
                    if (word.isEmpty() || word.contains(",")) return Backend.Response.error(400, 40000, "bad word");
                    if (method.equals("POST")) room.banWords.add(word);
                    else if (!room.banWords.remove(word)) return Backend.Response.error(400, 40005, "no such word");
                    return Backend.Response.ok(new JsonObject());
                }
            });
        }
        b.route("POST", "v1/lives/{liveId}/guests/{guestId}/kick", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int guestId = intOf(r.pathParams.get("guestId"), 0);
            int type = r.json().has("kickType") ? r.json().get("kickType").getAsInt() : 0;
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                if (u.userId != room.ownerId && !room.managers.contains(u.userId)) return Backend.Response.error(403, 40300, "not allowed");
                if (guestId == room.ownerId || !room.guests.containsKey(guestId)) return Backend.Response.error(400, 40005, "not in the room");
                if (type < 1 || type > 3) return Backend.Response.error(400, 40000, "bad kick type");
                room.kicked.put(guestId, type == 3 ? Long.MAX_VALUE : System.currentTimeMillis() + (type == 1 ? 5 : 30) * 60_000L);
                room.guests.remove(guestId);
                room.applicants.remove(guestId);
                room.linked.remove(guestId);
                room.managers.remove(guestId);
                // The kick notice (TCP packet 6149, read by CoreService as a LiveQuitEvent that shows LiveKickDialogActivity).
                JsonObject notice = new JsonObject();
                notice.addProperty("msgType", 6149);
                notice.addProperty("msg", type == 3 ? "You were removed from the room" : "You were removed from the room for " + (type == 1 ? 5 : 30) + " minutes");
                notice.addProperty("needPostServer", false);
                b.tcp().sendToUser(guestId, notice);
                return Backend.Response.ok(new JsonObject());
            }
        });
        // A requester withdraws (40005 when there is no request).
        b.route("DELETE", "v1/lives/link/list", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Room room = rooms.get(r.query.get("liveId"));
                if (room == null || room.applicants.remove(u.userId) == null) return Backend.Response.error(400, 40005, "no request");
                return Backend.Response.ok(new JsonObject());
            }
        });
        // An invitee turns the owner's invitation down.
        b.route("DELETE", "v1/lives/{liveId}/guests/link/refuse", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null || !room.invited.remove(u.userId)) return Backend.Response.error(400, 40005, "no invitation");
                return Backend.Response.ok(new JsonObject());
            }
        });
        // A user on the mic mutes or unmutes (himself, or the owner any of them): {"mute": bool}.
        b.route("POST", "v1/lives/{liveId}/guests/{guestId}/mic", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int guestId = intOf(r.pathParams.get("guestId"), 0);
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                if (u.userId != guestId && u.userId != room.ownerId) return Backend.Response.error(403, 40300, "not allowed");
                if (guestId != room.ownerId && !room.linked.contains(guestId)) return Backend.Response.error(400, 40005, "not on the mic");
                if (r.json().has("mute") && r.json().get("mute").getAsBoolean()) room.muted.add(guestId); else room.muted.remove(guestId);
                return Backend.Response.ok(guest(guestId, room));
            }
        });
        // The owner takes a requester on the mic (invite 0; 40005 when that user no longer asks) or invites a
        // listener (invite 1: the room's group gets the invitation, msgType 17); the invitee accepts (accept 1).
        b.route("POST", "v1/lives/{liveId}/guests/{guestId}/link", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int guestId = intOf(r.pathParams.get("guestId"), 0);
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                if (r.json().has("accept") && r.json().get("accept").getAsInt() == 1) {
                    if (u.userId != guestId || !room.invited.remove(guestId)) return Backend.Response.error(400, 40005, "no invitation");
                    room.applicants.remove(guestId);
                    room.linked.add(guestId);
                    return Backend.Response.ok(guest(guestId, room));
                }
                if (room.ownerId != u.userId) return Backend.Response.error(403, 40300, "not the owner");
                if (r.json().has("invite") && r.json().get("invite").getAsInt() == 1) {
                    if (!room.guests.containsKey(guestId)) return Backend.Response.error(400, 40005, "not in the room");
                    room.invited.add(guestId);
                    JsonObject msg = new JsonObject();
                    msg.addProperty("msgType", 17);
                    JsonObject inviter = packager(u.userId);
                    inviter.addProperty("userName", u.name);
                    msg.add("inviter", inviter);
                    msg.add("invitee", packager(guestId));
                    toRoom(room, u.userId, msg);
                    return Backend.Response.ok(new JsonObject());
                }
                if (room.applicants.remove(guestId) == null) return Backend.Response.error(400, 40005, "no request");
                room.linked.add(guestId);
                return Backend.Response.ok(guest(guestId, room));
            }
        });
        // The gifts that can be sent, by tab.
        b.route("GET", "v1/gifts", r -> {
            JsonObject o = new JsonObject();
            JsonArray normal = new JsonArray(), effect = new JsonArray();
            for (int[] g : GIFTS) (g[2] == 0 ? normal : effect).add(gift(g));
            o.add("normal", normal);
            o.add("effect", effect);
            o.add("award", new JsonArray());
            return Backend.Response.ok(o);
        });
        // Sends a gift to each user in userIds (a JSON array) in liveId: the price is taken from the sender's
        // coins once per receiver who is in the room; 40003 when the coins do not cover it.
        b.route("POST", "v1/gifts/{giftId}/send", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int[] g = giftOf(intOf(r.pathParams.get("giftId"), 0));
            if (g == null) return Backend.Response.error(404, 40401, "gift not found");
            JsonObject body = r.json();
            synchronized (this) {
                Room room = rooms.get(str(body, "liveId"));
                if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                JsonArray ids = com.google.gson.JsonParser.parseString(str(body, "userIds").isEmpty() ? "[]" : str(body, "userIds")).getAsJsonArray();
                JsonArray success = new JsonArray(), off = new JsonArray();
                for (int i = 0; i < ids.size(); i++) {
                    int id = ids.get(i).getAsInt();
                    if (id == room.ownerId || room.guests.containsKey(id)) success.add(id); else off.add(id);
                }
                long cost = (long) g[1] * success.size();
                long balance = s.coinBalances.getOrDefault(u.userId, 0L);
                if (cost > balance) return Backend.Response.error(400, 40003, "insufficient balance");
                s.coinBalances.put(u.userId, balance - cost);
                room.giftValue += cost;
                JsonObject o = new JsonObject();
                o.addProperty("orderId", room.liveId + "-" + (clock++));
                o.addProperty("balance", balance - cost);
                o.addProperty("amount", success.size());
                o.add("success", success);
                o.add("offLink", off);
                o.add("banGift", new JsonArray());
                return Backend.Response.ok(o);
            }
        });
        // Sends a red envelope in a room: total coins from the sender, shared by count grabbers.
        b.route("POST", "v1/live/redpacket", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            synchronized (this) {
                Room room = rooms.get(str(in, "liveId"));
                if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
                int total = in.has("total") ? in.get("total").getAsInt() : 0, count = in.has("count") ? in.get("count").getAsInt() : 0;
                if (total <= 0 || count <= 0 || count > total) return Backend.Response.error(400, 40002, "bad amount or count");
                long balance = s.coinBalances.getOrDefault(u.userId, 0L);
                if (total > balance) return Backend.Response.error(400, 40003, "insufficient balance");
                s.coinBalances.put(u.userId, balance - total);
                Packet p = new Packet();
                p.rpId = packets.size() + 1;
                p.liveId = room.liveId;
                p.senderId = u.userId;
                p.type = in.has("type") ? in.get("type").getAsInt() : 0;
                p.total = p.left = total;
                p.count = count;
                p.themeId = in.has("themeId") ? in.get("themeId").getAsInt() : 0;
                p.waitTime = in.has("waitTime") ? in.get("waitTime").getAsInt() : 0;
                p.opensAt = System.currentTimeMillis() + p.waitTime * 1000L;
                packets.put(p.rpId, p);
                JsonObject o = new JsonObject();
                o.addProperty("rpId", p.rpId);
                o.addProperty("balance", balance - total);
                return Backend.Response.ok(o);
            }
        });
        // Grabs a share of a red envelope: the coins left split evenly over the shares left, once a user.
        b.route("POST", "v1/live/redpacket/{rpId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Packet p = packets.get(intOf(r.pathParams.get("rpId"), 0));
                if (p == null) return Backend.Response.error(404, 40401, "red packet not found");
                if (p.grabbed.containsKey(u.userId)) return Backend.Response.error(400, 40901, "already grabbed");
                if (p.opensAt == 0 || System.currentTimeMillis() < p.opensAt) return Backend.Response.error(400, 40006, "It opens when its countdown ends");
                if (p.grabbed.size() >= p.count) return Backend.Response.error(400, 40005, "no share left");
                int money = p.left / (p.count - p.grabbed.size());
                p.left -= money;
                p.grabbed.put(u.userId, money);
                long balance = s.coinBalances.getOrDefault(u.userId, 0L) + money;
                s.coinBalances.put(u.userId, balance);
                JsonObject o = new JsonObject(), packet = packetJson(p);
                packet.addProperty("money", money);
                o.add("packet", packet);
                o.add("packager", packager(p.senderId));
                o.addProperty("balance", balance);
                return Backend.Response.ok(o);
            }
        });
        // The room's timed red envelope (type 3) that still has shares; none until one is sent.
        b.route("GET", "v1/live/redpacket", r -> {
            synchronized (this) {
                Room room = rooms.get(r.query.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                JsonObject o = new JsonObject();
                for (Packet p : packets.values()) {
                    if (p.liveId.equals(room.liveId) && p.type == 3 && p.grabbed.size() < p.count) {
                        o.add("packet", packetJson(p));
                        // The wait left, which the room's countdown shows.
                        if (p.opensAt > 0) o.getAsJsonObject("packet").addProperty("waitTime", Math.max(0, (p.opensAt - System.currentTimeMillis() + 999) / 1000));
                        o.add("packager", packager(p.senderId));
                    }
                }
                return Backend.Response.ok(o);
            }
        });
        b.route("GET", "v3/lives/{liveId}", r -> {
            synchronized (this) {
                Room room = rooms.get(r.pathParams.get("liveId"));
                if (room == null) return Backend.Response.error(404, 40401, "live not found");
                return Backend.Response.ok(info(room));
            }
        });
    }

    /** Appoints or dismisses a manager (owner only), or gags or lifts a gag (owner or manager). */
    private Backend.Response manage(Backend.Request r, boolean manager, boolean on) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        int guestId = intOf(r.pathParams.get("guestId"), 0);
        synchronized (this) {
            Room room = rooms.get(r.pathParams.get("liveId"));
            if (room == null || room.state == CLOSED) return Backend.Response.error(400, 40004, "live closed");
            if (u.userId != room.ownerId && (manager || !room.managers.contains(u.userId))) return Backend.Response.error(403, 40300, "not allowed");
            if (guestId == room.ownerId || guestId == u.userId || !room.guests.containsKey(guestId)) return Backend.Response.error(400, 40005, "not in the room");
            java.util.Set<Integer> set = manager ? room.managers : room.banned;
            if (on) set.add(guestId); else set.remove(guestId);
            return Backend.Response.ok(new JsonObject());
        }
    }

    private JsonObject packetJson(Packet p) {
        JsonObject o = new JsonObject();
        o.addProperty("rpId", p.rpId);
        o.addProperty("total", p.total);
        o.addProperty("type", p.type);
        o.addProperty("themeId", p.themeId);
        o.addProperty("waitTime", p.waitTime);
        return o;
    }

    private JsonObject packager(int userId) {
        State.User u = s.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        return o;
    }

    /** The open rooms under a main label, the fullest first. */
    private synchronized List<Room> openUnder(int mainId) {
        List<Room> open = new ArrayList<>();
        for (Room room : rooms.values()) if (room.state != CLOSED && mainOf(room.labelId) == mainId) open.add(room);
        open.sort(bySize());
        return open;
    }

    private static Comparator<Room> bySize() {
        return Comparator.comparingInt((Room x) -> -x.guests.size()).thenComparingLong(x -> -x.createdTime);
    }

    private Backend.Response list(Backend.Request r, Comparator<Room> order) {
        return list(r, order, x -> true);
    }

    private Backend.Response list(Backend.Request r, Comparator<Room> order, java.util.function.Predicate<Room> keep) {
        int start = Math.max(0, intOf(r.query.get("start"), 0));
        synchronized (this) {
            List<Room> open = new ArrayList<>();
            for (Room room : rooms.values()) if (room.state != CLOSED && keep.test(room)) open.add(room);
            open.sort(order);
            JsonArray page = new JsonArray();
            int end = Math.min(open.size(), start + PAGE);
            for (int i = start; i < end; i++) page.add(brief(open.get(i)));
            JsonObject o = new JsonObject();
            o.add("lives", page);
            o.addProperty("start", start);
            o.addProperty("end", end);
            o.addProperty("hasMore", end < open.size());
            o.addProperty("count", open.size());
            return Backend.Response.ok(o);
        }
    }

    private JsonObject settingsOf(int userId) {
        JsonObject set = settings.getOrDefault(userId, new JsonObject());
        JsonObject o = new JsonObject();
        Room room = openRoomOf(userId);
        o.addProperty("liveId", room == null ? "" : room.liveId);
        o.addProperty("state", room == null ? CLOSED : room.state);
        o.addProperty("topic", str(set, "topic"));
        o.addProperty("background", str(set, "background"));
        o.addProperty("geoSwitch", set.has("geoSwitch") && set.get("geoSwitch").getAsBoolean());
        JsonObject cover = new JsonObject();
        cover.addProperty("image", str(set, "coverUrl"));
        o.add("cover", cover);
        if (set.has("labelId")) {
            JsonObject label = new JsonObject();
            int sub = set.get("labelId").getAsInt();
            label.addProperty("subId", sub);
            label.addProperty("mainId", mainOf(sub));
            o.add("label", label);
        }
        return o;
    }

    /** The LiveArea registered last (the running backend's), for other areas. */
    static LiveArea last;

    /** The liveId of userId's open room, or null (a profile's "in a live room" link). */
    static String liveOf(int userId) {
        LiveArea a = last;
        if (a == null) return null;
        synchronized (a) {
            Room room = a.openRoomOf(userId);
            return room == null ? null : room.liveId;
        }
    }

    /** A new open room of the owner (the caller holds this area's lock). */
    private Room newRoom(int ownerId, String topic) {
        Room room = new Room();
        room.liveId = s.newGroupId();
        room.ownerId = ownerId;
        room.topic = topic;
        room.createdTime = clock++;
        rooms.put(room.liveId, room);
        return room;
    }

    /** Opens a room for a coach room's owner (a coach room is a live room); its liveId. */
    static String openCoachRoom(int ownerId, String topic) {
        LiveArea a = last;
        synchronized (a) {
            Room room = a.newRoom(ownerId, topic);
            room.coach = true;
            return room.liveId;
        }
    }

    private Room openRoomOf(int userId) {
        for (Room room : rooms.values()) if (room.ownerId == userId && room.state != CLOSED) return room;
        return null;
    }

    private JsonObject brief(Room room) {
        State.User owner = s.users.get(room.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("liveId", room.liveId);
        o.addProperty("name", owner == null ? "" : owner.name);
        o.addProperty("topic", room.topic);
        o.addProperty("coverImage", room.coverUrl);
        o.addProperty("guestNumber", room.guests.size());
        o.addProperty("mainLabelName", room.labelName);
        JsonObject ow = new JsonObject();
        ow.addProperty("userId", room.ownerId);
        ow.addProperty("name", owner == null ? "" : owner.name);
        ow.addProperty("gender", owner == null ? 0 : owner.gender);
        ow.addProperty("avatar", owner == null ? "" : owner.avatar);
        ow.addProperty("isFresh", s.freshUsers.contains(room.ownerId));
        o.add("owner", ow);
        return o;
    }

    private JsonObject info(Room room) {
        State.User owner = s.users.get(room.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("liveId", room.liveId);
        o.addProperty("name", owner == null ? "" : owner.name);
        o.addProperty("state", room.state);
        o.addProperty("liveType", 0);
        o.addProperty("roomType", room.coach ? 1 : 0);
        o.addProperty("topic", room.topic);
        o.addProperty("coverUrl", room.coverUrl);
        o.addProperty("background", room.background);
        o.addProperty("notice", room.notice);
        o.addProperty("banWords", String.join(",", room.banWords));
        o.addProperty("linkLimit", 4); // the room's mic seats, shown in a row over the chat
        if (LivePluginsArea.voteRunning(room.liveId)) o.add("extensions", com.google.gson.JsonParser.parseString("{\"type\":1}"));
        o.addProperty("guestNumber", room.state == CLOSED ? room.visitors.size() : room.guests.size());
        o.addProperty("giftValue", room.giftValue);
        o.addProperty("createdTime", room.openedAt);
        o.addProperty("closedTime", room.closedAt);
        o.add("owner", guest(room.ownerId, room));
        return o;
    }

    /** A message in the room's IM group from senderId. */
    private static void toRoom(Room room, int senderId, JsonObject msg) {
        com.tencent.imsdk.TIMMessage m = new com.tencent.imsdk.TIMMessage();
        com.tencent.imsdk.TIMCustomElem e = new com.tencent.imsdk.TIMCustomElem();
        e.setData(msg.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        m.addElement(e);
        com.tencent.imsdk.TIMManager.getInstance().receiveMessage(com.tencent.imsdk.TIMConversationType.Group, room.liveId, String.valueOf(senderId), m);
    }

    /** A user joined the room's audience: type 35 (the entrance banner) with the user's record in the room. */
    private void entered(Room room, int userId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", 35);
        State.User u = s.users.get(userId);
        msg.addProperty("content", (u == null ? "" : u.name) + ": entered the room");
        msg.add("user", guest(userId, room));
        toRoom(room, userId, msg);
    }

    private JsonObject guest(int userId, Room room) {
        State.User u = s.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("gender", u == null ? 0 : u.gender);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("isOwner", userId == room.ownerId);
        o.addProperty("isLink", room.linked.contains(userId));
        o.addProperty("isMute", room.muted.contains(userId));
        o.addProperty("isManager", room.managers.contains(userId));
        o.addProperty("isVIP", MainArea.current.vipUntil.getOrDefault(userId, 0L) > System.currentTimeMillis() / 1000);
        return o;
    }

    private static int[] giftOf(int giftId) {
        for (int[] g : GIFTS) if (g[0] == giftId) return g;
        return null;
    }

    private static JsonObject gift(int[] g) {
        JsonObject o = new JsonObject();
        o.addProperty("giftId", g[0]);
        o.addProperty("name", "Gift " + g[0]);
        o.addProperty("price", g[1]);
        o.addProperty("style", g[2]);
        JsonArray unit = new JsonArray();
        unit.add("0");
        unit.add("coins");
        o.add("unit", unit);
        return o;
    }

    /** The main label that a child label belongs to, or -1. */
    private static int mainOf(int labelId) {
        for (String[] main : LABELS) {
            for (int i = 2; i + 1 < main.length; i += 2) if (Integer.parseInt(main[i]) == labelId) return Integer.parseInt(main[0]);
        }
        return -1;
    }

    private static JsonObject label(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("labelId", id);
        o.addProperty("name", name);
        return o;
    }

    private static double distance(double[] a, double[] b) {
        if (b == null) return Double.MAX_VALUE;
        if (a == null) return 0;
        double dx = a[0] - b[0], dy = a[1] - b[1];
        return dx * dx + dy * dy;
    }

    private static double[] geoOf(String v) {
        if (v == null) return null;
        String[] p = v.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
