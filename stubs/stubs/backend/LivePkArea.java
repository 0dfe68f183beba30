/*
 * Part of the backend stand-in (see Backend): PK between two live rooms' owners. It registers the
 * live area it wraps first and works on its rooms: recommend, search and random match of owners to
 * invite, invitations (the invited room's IM group gets msgType 19), accepting one (both rooms'
 * groups get msgType 39, the PK start), the PK's state and scores (polling), PK gifts (a side's
 * score), and its end (msgType 40). A start run's seeded users act on rooms opened later (actOnNewRooms).
 * Its state lives in this object for one run.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LivePkArea implements Backend.Area {

    /** Seconds of the PK's stages: canvass (1), PK (2), punishment (3); after them it has ended (4). A room link (inviteType 2) stays at stage 0 until it ends. */
    static final int CAVASS = 10, PKING = 300, PUNISH = 120;
    /** An invitation not answered in this many seconds is out of time. */
    static final int INVITE_SECONDS = 60;

    static final class Pk {
        int pkId, inviterId, invitedId, inviteType;
        String inviterLive, invitedLive;
        long createTime, startTime;
        boolean started, ended;
        /** Each side's score by its room's id. */
        final Map<String, Long> score = new LinkedHashMap<>();
    }

    private final LiveArea live;
    /** Seeded owners who accept every PK invitation at once (a start run's "pkaccept NAME" line of -Dlive.seed). */
    private final java.util.Set<Integer> autoAccept = new java.util.HashSet<>();
    /** A start run's seeded users who act on rooms opened later (see actOnNewRooms). */
    private final List<String[]> actors = new ArrayList<>();
    private final Map<Integer, Pk> pks = new LinkedHashMap<>();
    private int nextPk = 1;
    private State s;
    private static volatile LivePkArea current;

    public LivePkArea(LiveArea live) {
        this.live = live;
    }

    @Override
    public void register(Backend b) {
        live.register(b);
        s = b.state;
        current = this;
        if (System.getProperty("live.seed") != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("live.seed")))) {
                    String[] p = line.trim().split("\\s+");
                    if (p.length == 2 && p[0].equals("pkaccept")) for (State.User u : s.users.values()) if (p[1].equals(u.name)) autoAccept.add(u.userId);
                    if (p.length == 2 && p[0].matches("pkinvite|linkapply|teamjoin|linkinvite")) actors.add(p);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            if (!actors.isEmpty()) actOnNewRooms(b, new java.util.HashSet<>(live.rooms.keySet()));
        }
        // Owners of the other open rooms, a page of 6 from start.
        b.route("GET", "v1/live/pk/recommend", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            synchronized (live) {
                List<LiveArea.Room> others = otherRooms(u.userId);
                JsonArray page = new JsonArray();
                int end = Math.min(others.size(), start + 6);
                for (int i = start; i < end; i++) page.add(owner(others.get(i), u.userId));
                JsonObject o = new JsonObject();
                o.add("recommend", page);
                o.addProperty("next", end);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < others.size());
                return Backend.Response.ok(o);
            }
        });
        // The owner of an open room whose name is the key (blank: 40000; none: 40400).
        b.route("GET", "v1/live/pk/search", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String key = r.query.getOrDefault("key", "").trim();
            if (key.isEmpty()) return Backend.Response.error(400, 40000, "empty key");
            synchronized (live) {
                for (LiveArea.Room room : otherRooms(u.userId)) {
                    State.User o = s.users.get(room.ownerId);
                    if (o != null && o.name.equalsIgnoreCase(key)) {
                        JsonObject res = new JsonObject();
                        res.add("user", owner(room, u.userId));
                        return Backend.Response.ok(res);
                    }
                }
                return Backend.Response.error(404, 40400, "no such owner");
            }
        });
        // A random match: the newest open room of another owner not in a PK (none: 40401).
        b.route("GET", "v1/live/pk/match", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (live) {
                LiveArea.Room best = null;
                for (LiveArea.Room room : otherRooms(u.userId)) {
                    if (running(room.liveId) == null && (best == null || room.createdTime > best.createdTime)) best = room;
                }
                if (best == null) return Backend.Response.error(404, 40401, "no one to match");
                JsonObject o = new JsonObject();
                o.add("recommend", owner(best, u.userId));
                return Backend.Response.ok(o);
            }
        });
        // An owner invites another owner (both rooms open, neither in a PK).
        b.route("POST", "v1/live/pk/invite", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            int invitedId = in.has("invitedId") ? in.get("invitedId").getAsInt() : 0;
            synchronized (live) {
                LiveArea.Room mine = openRoomOf(u.userId), theirs = openRoomOf(invitedId);
                if (mine == null) return Backend.Response.error(403, 40300, "not live");
                if (invitedId == u.userId || theirs == null) return Backend.Response.error(400, 40004, "the owner is not live");
                if (running(mine.liveId) != null || running(theirs.liveId) != null) return Backend.Response.error(400, 40006, "already in a PK");
                Pk pk = new Pk();
                pk.pkId = nextPk++;
                pk.inviterId = u.userId;
                pk.invitedId = invitedId;
                pk.inviteType = in.has("inviteType") ? in.get("inviteType").getAsInt() : 1;
                pk.inviterLive = mine.liveId;
                pk.invitedLive = theirs.liveId;
                pk.createTime = now();
                pks.put(pk.pkId, pk);
                JsonObject msg = new JsonObject();
                msg.addProperty("msgType", 19);
                msg.addProperty("isAgain", in.has("again") && in.get("again").getAsBoolean());
                msg.addProperty("content", u.name + " invites you to a PK");
                msg.add("invite", side(mine));
                send(theirs, msg);
                if (autoAccept.contains(invitedId)) begin(pk, mine, theirs);
                JsonObject o = new JsonObject();
                o.addProperty("pkId", pk.pkId);
                return Backend.Response.ok(o);
            }
        });
        // The invitations the caller got, newest first.
        b.route("GET", "v1/live/pk/invited", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (live) {
                List<Pk> mine = new ArrayList<>();
                for (Pk pk : pks.values()) if (pk.invitedId == u.userId && !pk.started) mine.add(0, pk);
                JsonArray list = new JsonArray();
                for (Pk pk : mine) {
                    State.User from = s.users.get(pk.inviterId);
                    JsonObject o = new JsonObject();
                    o.addProperty("pkId", pk.pkId);
                    o.addProperty("inviteType", pk.inviteType);
                    o.addProperty("createTime", pk.createTime);
                    o.addProperty("isOutOfTime", outOfTime(pk));
                    o.addProperty("userId", pk.inviterId);
                    o.addProperty("name", from == null ? "" : from.name);
                    o.addProperty("avatar", from == null ? "" : from.avatar);
                    o.addProperty("gender", from == null ? 0 : from.gender);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("invited", list);
                o.addProperty("end", list.size());
                o.addProperty("hasMore", false);
                return Backend.Response.ok(o);
            }
        });
        // The invited owner accepts (out of time, or a room closed or in a PK: 40002); both rooms get the start.
        b.route("PUT", "v1/live/pk/invite", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            synchronized (live) {
                Pk pk = pks.get(in.has("pkId") ? in.get("pkId").getAsInt() : 0);
                if (pk == null || pk.invitedId != u.userId) return Backend.Response.error(404, 40400, "no invitation");
                LiveArea.Room a = openRoomOf(pk.inviterId), c = openRoomOf(pk.invitedId);
                if (pk.started || outOfTime(pk) || a == null || c == null || running(a.liveId) != null || running(c.liveId) != null)
                    return Backend.Response.error(400, 40002, "invitation out of time");
                begin(pk, a, c);
                return Backend.Response.ok(new JsonObject());
            }
        });
        // Either owner ends the PK: both rooms get msgType 40.
        b.route("DELETE", "v1/live/pk/invite", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (live) {
                Pk pk = pks.get(intOf(r.query.get("pkId"), 0));
                if (pk == null || (u.userId != pk.inviterId && u.userId != pk.invitedId)) return Backend.Response.error(404, 40400, "no such PK");
                if (!pk.ended) {
                    pk.ended = true;
                    for (String liveId : new String[]{pk.inviterLive, pk.invitedLive}) {
                        LiveArea.Room room = live.rooms.get(liveId);
                        JsonObject msg = new JsonObject();
                        msg.addProperty("msgType", 40);
                        msg.addProperty("pkId", pk.pkId);
                        if (room != null) send(room, msg);
                    }
                }
                return Backend.Response.ok(new JsonObject());
            }
        });
        // The PK as the room liveId sees it: stage, times, both sides with their scores, the winners once decided.
        b.route("GET", "v1/live/pk/polling", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (live) {
                Pk pk = pks.get(intOf(r.query.get("pkId"), 0));
                String liveId = r.query.getOrDefault("liveId", "");
                if (pk == null || !pk.started || !pk.score.containsKey(liveId)) return Backend.Response.error(404, 40400, "no such PK");
                String otherId = liveId.equals(pk.inviterLive) ? pk.invitedLive : pk.inviterLive;
                int stage = stage(pk);
                JsonObject o = new JsonObject();
                o.addProperty("stage", stage);
                o.addProperty("startTime", pk.startTime);
                o.addProperty("endTime", pk.startTime + CAVASS + PKING + PUNISH);
                o.addProperty("serverTime", now());
                o.add("owner", room(pk, live.rooms.get(liveId)));
                o.add("other", room(pk, live.rooms.get(otherId)));
                o.add("stageDuration", durations());
                if (stage >= 3) {
                    long mine = pk.score.get(liveId), theirs = pk.score.get(otherId);
                    JsonArray winners = new JsonArray();
                    if (mine >= theirs) winners.add(live.rooms.get(liveId).ownerId);
                    if (theirs >= mine) winners.add(live.rooms.get(otherId).ownerId);
                    o.add("winnerId", winners);
                }
                return Backend.Response.ok(o);
            }
        });
        // A gift in a PK: the coins go to the score of the side of the room liveId (while the PK stage runs).
        b.route("POST", "v1/live/pk/gift/{giftId}/send", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int[] g = null;
            for (int[] x : LiveArea.GIFTS) if (x[0] == intOf(r.pathParams.get("giftId"), 0)) g = x;
            if (g == null) return Backend.Response.error(404, 40401, "gift not found");
            JsonObject body = r.json();
            synchronized (live) {
                String liveId = body.has("liveId") ? body.get("liveId").getAsString() : "";
                Pk pk = running(liveId);
                if (pk == null || stage(pk) > 2) return Backend.Response.error(400, 40007, "no PK running");
                JsonArray ids = com.google.gson.JsonParser.parseString(body.has("userIds") ? body.get("userIds").getAsString() : "[]").getAsJsonArray();
                long cost = (long) g[1] * ids.size();
                long balance = s.coinBalances.getOrDefault(u.userId, 0L);
                if (cost > balance) return Backend.Response.error(400, 40003, "insufficient balance");
                s.coinBalances.put(u.userId, balance - cost);
                pk.score.merge(liveId, cost, Long::sum);
                JsonObject o = new JsonObject();
                o.addProperty("balance", balance - cost);
                o.addProperty("amount", ids.size());
                o.add("success", ids);
                o.add("offLink", new JsonArray());
                o.add("banGift", new JsonArray());
                return Backend.Response.ok(o);
            }
        });
    }

    /**
     * A start run's seeded users acting on each room opened after the seed, as their own app would, through the
     * backend's routes (every second): "pkinvite NAME" (the owner of a seeded room invites the room's owner to a PK,
     * 3 s after it opens), "linkapply NAME" (NAME enters the room and asks for the mic, 3 s after it opens),
     * "teamjoin NAME" (NAME joins the room's first open team that is free to join).
     */
    private void actOnNewRooms(Backend b, java.util.Set<String> seeded) {
        Map<String, Long> seen = new LinkedHashMap<>();
        java.util.Set<String> done = new java.util.HashSet<>();
        Map<Integer, String> tokens = new LinkedHashMap<>();
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                List<LiveArea.Room> fresh = new ArrayList<>();
                // Mic invitations: a seeded owner (linkinvite) invites each new listener of his room 3 s after he joins.
                List<String[]> calls = new ArrayList<>();
                synchronized (live) {
                    for (LiveArea.Room room : live.rooms.values())
                        if (!seeded.contains(room.liveId) && room.state != LiveArea.CLOSED) fresh.add(room);
                    for (String[] a : actors) {
                        if (!a[0].equals("linkinvite")) continue;
                        for (LiveArea.Room room : live.rooms.values()) {
                            State.User owner = s.users.get(room.ownerId);
                            if (room.state == LiveArea.CLOSED || owner == null || !a[1].equals(owner.name)) continue;
                            for (int g : room.guests.keySet()) {
                                if (g == owner.userId || System.currentTimeMillis() - seen.computeIfAbsent(room.liveId + "-" + g, k -> System.currentTimeMillis()) < 3000) continue;
                                if (done.add("linkinvite" + room.liveId + "-" + g)) calls.add(new String[] {String.valueOf(owner.userId), room.liveId + "/guests/" + g});
                            }
                        }
                    }
                }
                for (String[] c : calls) call(b, "POST", "v1/lives/" + c[1] + "/link", tokens.computeIfAbsent(Integer.parseInt(c[0]), s::issueToken), "{\"invite\":1}");
                for (LiveArea.Room room : fresh) {
                    if (System.currentTimeMillis() - seen.computeIfAbsent(room.liveId, k -> System.currentTimeMillis()) < 3000) continue;
                    for (String[] a : actors) {
                        if (a[0].equals("linkinvite")) continue;
                        State.User u = null;
                        for (State.User x : s.users.values()) if (a[1].equals(x.name)) u = x;
                        if (u == null || done.contains(a[0] + a[1] + room.liveId)) continue;
                        String token = tokens.computeIfAbsent(u.userId, s::issueToken);
                        if (!a[0].equals("pkinvite") && done.add("enter" + u.userId + "-" + room.liveId)) call(b, "POST", "v1/lives/" + room.liveId + "/guests", token, "{}");
                        if (a[0].equals("pkinvite")) call(b, "POST", "v1/live/pk/invite", token, "{\"invitedId\":" + room.ownerId + ",\"inviteType\":1}");
                        if (a[0].equals("linkapply")) call(b, "POST", "v1/lives/link/list", token, "{\"liveId\":\"" + room.liveId + "\",\"seq\":0}");
                        int seq = 0;
                        if (a[0].equals("teamjoin")) {
                            JsonArray teams = com.google.gson.JsonParser.parseString(call(b, "GET", "v3/lives/teams/" + room.liveId, token, null)).getAsJsonObject().getAsJsonArray("teams");
                            for (int i = (teams == null ? 0 : teams.size()) - 1; i > 0; i--) {
                                JsonObject team = teams.get(i).getAsJsonObject();
                                if (team.get("state").getAsInt() == 1 && team.get("isFreedom").getAsInt() == 1) seq = i;
                            }
                            if (seq == 0) continue;
                            call(b, "POST", "v3/lives/team/guest/" + u.userId, token, "{\"liveId\":\"" + room.liveId + "\",\"targetSeq\":" + seq + "}");
                        }
                        done.add(a[0] + a[1] + room.liveId);
                    }
                }
            }
        }, 1000, 1000);
    }

    /** The users on the mic of room liveId (the live heartbeat's linkers), with their mute state. */
    static JsonArray linkers(String liveId) {
        JsonArray list = new JsonArray();
        LivePkArea a = current;
        if (a == null) return list;
        synchronized (a.live) {
            LiveArea.Room room = a.live.rooms.get(liveId);
            for (int id : room == null ? java.util.Set.<Integer>of() : room.linked) {
                State.User u = a.s.users.get(id);
                JsonObject l = new JsonObject();
                l.addProperty("userId", id);
                l.addProperty("name", u == null ? "" : u.name);
                l.addProperty("avatar", u == null ? "" : u.avatar);
                l.addProperty("isLink", true);
                l.addProperty("isMute", room.muted.contains(id));
                list.add(l);
            }
        }
        return list;
    }

    /** A request to this backend as a seeded user's app makes it; the answer's body. */
    private static String call(Backend b, String method, String path, String token, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(b.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "{}";
        }
    }

    private List<LiveArea.Room> otherRooms(int userId) {
        List<LiveArea.Room> list = new ArrayList<>();
        for (LiveArea.Room room : live.rooms.values()) if (room.state != LiveArea.CLOSED && room.ownerId != userId) list.add(room);
        return list;
    }

    private LiveArea.Room openRoomOf(int userId) {
        for (LiveArea.Room room : live.rooms.values()) if (room.ownerId == userId && room.state != LiveArea.CLOSED) return room;
        return null;
    }

    /** The PK that room liveId is in and that hasn't ended. */
    private Pk running(String liveId) {
        for (Pk pk : pks.values()) if (pk.started && !pk.ended && pk.score.containsKey(liveId)) return pk;
        return null;
    }

    private boolean outOfTime(Pk pk) {
        return now() - pk.createTime > INVITE_SECONDS;
    }

    private int stage(Pk pk) {
        long t = now() - pk.startTime;
        if (pk.ended || (pk.inviteType == 1 && t >= CAVASS + PKING + PUNISH)) return 4;
        if (pk.inviteType != 1) return 0;
        return t < CAVASS ? 1 : t < CAVASS + PKING ? 2 : 3;
    }

    private JsonObject owner(LiveArea.Room room, int callerId) {
        State.User o = s.users.get(room.ownerId);
        JsonObject j = new JsonObject();
        j.addProperty("userId", room.ownerId);
        j.addProperty("name", o == null ? "" : o.name);
        j.addProperty("avatar", o == null ? "" : o.avatar);
        j.addProperty("gender", o == null ? 0 : o.gender);
        boolean invited = false;
        for (Pk pk : pks.values()) invited |= pk.inviterId == callerId && pk.invitedId == room.ownerId && !pk.started && !outOfTime(pk);
        j.addProperty("isInvited", invited);
        j.addProperty("status", running(room.liveId) == null ? 1 : 2);
        return j;
    }

    private JsonObject side(LiveArea.Room room) {
        State.User o = s.users.get(room.ownerId);
        JsonObject j = new JsonObject();
        j.addProperty("userId", room.ownerId);
        j.addProperty("liveId", room.liveId);
        j.addProperty("avatar", o == null ? "" : o.avatar);
        return j;
    }

    private JsonObject room(Pk pk, LiveArea.Room room) {
        State.User o = s.users.get(room.ownerId);
        JsonObject j = new JsonObject();
        j.addProperty("userId", room.ownerId);
        j.addProperty("name", o == null ? "" : o.name);
        j.addProperty("avatar", o == null ? "" : o.avatar);
        j.addProperty("score", pk.score.getOrDefault(room.liveId, 0L));
        j.addProperty("isMute", room.muted.contains(room.ownerId));
        JsonArray linkers = new JsonArray();
        for (int id : room.linked) {
            JsonObject l = new JsonObject();
            l.addProperty("userId", id);
            l.addProperty("isMute", room.muted.contains(id));
            linkers.add(l);
        }
        j.add("linkers", linkers);
        j.add("selfGift", gift(pk, room));
        return j;
    }

    private static JsonObject gift(Pk pk, LiveArea.Room room) {
        JsonObject g = new JsonObject();
        g.addProperty("mode", 1);
        g.addProperty("group", "pk" + pk.pkId + "-" + room.liveId);
        return g;
    }

    private static JsonObject durations() {
        JsonObject d = new JsonObject();
        d.addProperty("cavass", CAVASS);
        d.addProperty("pking", PKING);
        d.addProperty("punish", PUNISH);
        return d;
    }

    /** Starts the PK: both rooms get the start. */
    private void begin(Pk pk, LiveArea.Room a, LiveArea.Room c) {
        pk.started = true;
        pk.startTime = now();
        pk.score.put(a.liveId, 0L);
        pk.score.put(c.liveId, 0L);
        send(a, start(pk, a, c));
        send(c, start(pk, c, a));
    }

    /** The start as the room `self` gets it: the other side, this side's gift group, the stages. */
    private JsonObject start(Pk pk, LiveArea.Room self, LiveArea.Room other) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", 39);
        msg.addProperty("pkId", pk.pkId);
        msg.addProperty("stage", 1);
        msg.addProperty("startTime", pk.startTime);
        msg.addProperty("endTime", pk.startTime + CAVASS + PKING + PUNISH);
        msg.addProperty("isPK", pk.inviteType == 1);
        msg.add("pkObject", side(other));
        msg.add("selfGift", gift(pk, self));
        msg.add("stageDuration", durations());
        return msg;
    }

    /** A message in the room's IM group, as its owner sends it (the room's service takes PK notices only from the owner). */
    private static void send(LiveArea.Room room, JsonObject msg) {
        com.tencent.imsdk.TIMMessage m = new com.tencent.imsdk.TIMMessage();
        com.tencent.imsdk.TIMCustomElem e = new com.tencent.imsdk.TIMCustomElem();
        e.setData(msg.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        m.addElement(e);
        com.tencent.imsdk.TIMManager.getInstance().receiveMessage(com.tencent.imsdk.TIMConversationType.Group, room.liveId, String.valueOf(room.ownerId), m);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int intOf(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
