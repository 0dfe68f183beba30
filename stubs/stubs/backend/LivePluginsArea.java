/*
 * Part of the backend stand-in (see Backend): a live room's plugins and teams. A room's vote (title and
 * two options, a duration of 1, 5 or 10 minutes, one ballot per user) and its teams (the main team, seq 0,
 * always open; teams 1 to 3 opened and closed by the owner, free to join or by application), and the background
 * music catalogue (a page at a time; each track's file served by name). State lives
 * in this object for one run, keyed by the room id.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LivePluginsArea implements Backend.Area {

    static final int TEAMS = 4;
    /** The background music catalogue. */
    static final String[] BGM = {"Morning Rain", "City Lights", "Slow Tide", "Paper Moon", "Blue Hour", "Old Radio",
            "Night Train", "Warm Tea", "Far Hills", "Quiet Room", "Neon Walk", "Last Dance", "Soft Snow"};

    static final class Vote {
        String content;
        long endTime;
        final int[] counts = new int[2];
        final Map<Integer, Integer> ballots = new LinkedHashMap<>();
    }

    static final class Team {
        String teamId;
        boolean open;
        boolean free;
    }

    final Map<String, Vote> votes = new LinkedHashMap<>();
    final Map<String, Team[]> teams = new LinkedHashMap<>();
    /** Room id to (user id to the seq of the team the user is in). */
    final Map<String, Map<Integer, Integer>> members = new LinkedHashMap<>();
    private int nextTeam = 1;
    private State s;

    private static volatile LivePluginsArea current;

    /** Whether a vote runs in the room (LiveArea's room info then carries extensions type 1). */
    static boolean voteRunning(String liveId) {
        LivePluginsArea a = current;
        if (a == null) return false;
        synchronized (a) {
            Vote v = a.votes.get(liveId);
            return v != null && v.endTime > now();
        }
    }

    /** Whether the room has a team besides the main one open (the live heartbeat's hasTeam). */
    static boolean teamOpen(String liveId) {
        LivePluginsArea a = current;
        if (a == null) return false;
        synchronized (a) {
            Team[] list = a.teams.get(liveId);
            for (int seq = 1; list != null && seq < TEAMS; seq++) if (list[seq].open) return true;
            return false;
        }
    }

    @Override
    public void register(Backend b) {
        s = b.state;
        current = this;
        // A start run's votes (-Dlive.seed lines "vote ROOM_NUMBER title,option1,option2": a 10-minute vote
        // in the n-th seeded room, whose id is n as LiveArea seeds rooms first).
        if (System.getProperty("live.seed") != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("live.seed")))) {
                    String[] p = line.trim().split("\\s+", 3);
                    if (p.length < 3 || !p[0].equals("vote")) continue;
                    Vote v = new Vote();
                    v.content = p[2];
                    v.endTime = now() + 600;
                    votes.put(p[1], v);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // Starts a vote: content is "title,option1,option2" (none blank), duration 1, 5 or 10 minutes
        // (40000 else); while a vote runs in the room a new one is refused with 42001.
        b.route("POST", "v3/extensions/polls/duration", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            String liveId = str(in, "liveId");
            String[] parts = str(in, "content").split(",", -1);
            int duration = in.has("duration") ? in.get("duration").getAsInt() : 0;
            if (liveId.isEmpty() || parts.length != 3 || parts[0].isBlank() || parts[1].isBlank() || parts[2].isBlank()
                    || (duration != 1 && duration != 5 && duration != 10))
                return Backend.Response.error(400, 40000, "bad vote");
            synchronized (this) {
                Vote old = votes.get(liveId);
                if (old != null && old.endTime > now()) return Backend.Response.error(400, 42001, "vote running");
                Vote v = new Vote();
                v.content = str(in, "content");
                v.endTime = now() + duration * 60L;
                votes.put(liveId, v);
                JsonObject o = new JsonObject();
                o.addProperty("endTime", v.endTime);
                return Backend.Response.ok(o);
            }
        });
        // The room's vote: counts, status (1 running, 2 ended), the caller's option (0: none yet).
        b.route("GET", "v3/extensions/polls/{liveId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Vote v = votes.get(r.pathParams.get("liveId"));
                if (v == null) return Backend.Response.error(404, 40401, "no vote");
                JsonObject o = new JsonObject();
                JsonArray options = new JsonArray();
                options.add(v.counts[0]);
                options.add(v.counts[1]);
                o.add("options", options);
                o.addProperty("status", v.endTime > now() ? 1 : 2);
                o.addProperty("isPolled", v.ballots.getOrDefault(u.userId, 0));
                o.addProperty("content", v.content);
                o.addProperty("endTime", v.endTime);
                return Backend.Response.ok(o);
            }
        });
        // A ballot for option 1 or 2, once per user and only while the vote runs (40000 else).
        b.route("POST", "v3/extensions/polls", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            int option = in.has("option") ? in.get("option").getAsInt() : 0;
            synchronized (this) {
                Vote v = votes.get(str(in, "liveId"));
                if (v == null || v.endTime <= now() || (option != 1 && option != 2) || v.ballots.containsKey(u.userId))
                    return Backend.Response.error(400, 40000, "vote refused");
                v.ballots.put(u.userId, option);
                v.counts[option - 1]++;
                return Backend.Response.ok(new JsonObject());
            }
        });
        // Background music: the catalogue a page at a time (start, limit); each track's audio is a small
        // file served below, named after the track.
        b.route("GET", "v3/extensions/background/musics", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            int start = Math.max(0, intOf(r.query.getOrDefault("start", "0"))), limit = Math.max(1, intOf(r.query.getOrDefault("limit", "12")));
            int end = Math.min(BGM.length, start + limit);
            JsonArray musics = new JsonArray();
            for (int i = start; i < end; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("musicId", i + 1);
                m.addProperty("name", BGM[i]);
                m.addProperty("audioUrl", b.baseUrl() + "v3/extensions/background/files/bgm" + (i + 1) + ".mp3");
                musics.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("musics", musics);
            o.addProperty("end", end);
            o.addProperty("hasMore", end < BGM.length);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v3/extensions/background/files/{name}", r -> {
            int n = intOf(r.pathParams.get("name").replaceAll("^bgm(\\d+)\\.mp3$", "$1"));
            return n < 1 || n > BGM.length ? Backend.Response.error(404, 40401, "no such track") : new Backend.Response(200, "ID3 " + BGM[n - 1]);
        });
        // The room's teams, with the caller's own marked current and each team's members on it.
        b.route("GET", "v3/lives/teams/{liveId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                String liveId = r.pathParams.get("liveId");
                Team[] list = teamsOf(liveId);
                Map<Integer, Integer> in = membersOf(liveId);
                JsonArray out = new JsonArray();
                for (int seq = 0; seq < TEAMS; seq++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("teamId", list[seq].teamId);
                    t.addProperty("seq", seq);
                    t.addProperty("state", list[seq].open ? 1 : 0);
                    t.addProperty("isFreedom", list[seq].free ? 1 : 0);
                    JsonArray users = new JsonArray();
                    for (Map.Entry<Integer, Integer> e : in.entrySet()) {
                        if (e.getValue() != seq) continue;
                        JsonObject user = new JsonObject();
                        user.addProperty("userId", e.getKey());
                        users.add(user);
                    }
                    t.add("linkUsers", users);
                    t.addProperty("guestCount", users.size());
                    t.addProperty("current", in.getOrDefault(u.userId, 0) == seq);
                    out.add(t);
                }
                JsonObject o = new JsonObject();
                o.add("teams", out);
                return Backend.Response.ok(o);
            }
        });
        // Opens team seq (1 to 3) and answers its new id.
        b.route("POST", "v3/lives/team/{liveId}", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            int seq = r.json().has("seq") ? r.json().get("seq").getAsInt() : 0;
            if (seq < 1 || seq >= TEAMS) return Backend.Response.error(400, 40000, "bad team");
            synchronized (this) {
                Team t = teamsOf(r.pathParams.get("liveId"))[seq];
                t.open = true;
                t.free = false;
                t.teamId = "team" + nextTeam++;
                JsonObject o = new JsonObject();
                o.addProperty("liveTeamId", t.teamId);
                return Backend.Response.ok(o);
            }
        });
        // Closes team seq; its members go back to the main team.
        b.route("DELETE", "v3/lives/team/{liveId}", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            int seq = intOf(r.query.get("seq"));
            if (seq < 1 || seq >= TEAMS) return Backend.Response.error(400, 40000, "bad team");
            synchronized (this) {
                String liveId = r.pathParams.get("liveId");
                Team t = teamsOf(liveId)[seq];
                t.open = false;
                t.free = false;
                t.teamId = null;
                membersOf(liveId).replaceAll((user, in) -> in == seq ? 0 : in);
                return Backend.Response.ok(new JsonObject());
            }
        });
        // Sets whether an open team is free to join.
        b.route("PUT", "v3/lives/team/{liveId}", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            int seq = in.has("seq") ? in.get("seq").getAsInt() : 0;
            synchronized (this) {
                if (seq < 1 || seq >= TEAMS || !teamsOf(r.pathParams.get("liveId"))[seq].open)
                    return Backend.Response.error(400, 40000, "team closed");
                teamsOf(r.pathParams.get("liveId"))[seq].free = in.has("isFreedom") && in.get("isFreedom").getAsInt() == 1;
                return Backend.Response.ok(new JsonObject());
            }
        });
        // Moves user userId to team targetSeq: it must be open, and free to join when users move themselves.
        b.route("POST", "v3/lives/team/guest/{userId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            int userId = intOf(r.pathParams.get("userId"));
            int target = in.has("targetSeq") ? in.get("targetSeq").getAsInt() : 0;
            synchronized (this) {
                String liveId = str(in, "liveId");
                Team[] list = teamsOf(liveId);
                if (target < 0 || target >= TEAMS || !list[target].open || (userId == u.userId && target != 0 && !list[target].free))
                    return Backend.Response.error(400, 40300, "team not open to join");
                membersOf(liveId).put(userId, target);
                JsonObject o = new JsonObject();
                o.addProperty("isPatrol", false);
                o.addProperty("targetIsLink", false);
                return Backend.Response.ok(o);
            }
        });
    }

    private Team[] teamsOf(String liveId) {
        return teams.computeIfAbsent(liveId, id -> {
            Team[] list = new Team[TEAMS];
            for (int i = 0; i < TEAMS; i++) list[i] = new Team();
            list[0].open = true;
            list[0].free = true;
            list[0].teamId = "main" + id;
            return list;
        });
    }

    private Map<Integer, Integer> membersOf(String liveId) {
        return members.computeIfAbsent(liveId, id -> new LinkedHashMap<>());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(String v) {
        try {
            return v == null ? -1 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
