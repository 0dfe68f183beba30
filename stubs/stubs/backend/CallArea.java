/*
 * Part of the backend stand-in (see Backend): the endpoints of discover, matching and calls.
 * Discover cards are the other registered users (newest first) not yet served to the caller; a right swipe
 * (moved) is kept per user, and two users who moved each other are matched. Call prices and
 * backgrounds are kept per user; a call permission answers the callee's price, or an error when
 * the callee is the caller or in a call.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CallArea implements Backend.Area {

    /** User id to the ids of the discover cards already served to that user. */
    public final Map<Integer, Set<Integer>> served = new ConcurrentHashMap<>();
    /** Mover id to the ids that user swiped right on. */
    public final Map<Integer, Set<Integer>> moved = new ConcurrentHashMap<>();
    /** When a right swipe was made ("mover/target" to millis), and when each user last read the heartbeat inbox. */
    public final Map<String, Long> movedAt = new ConcurrentHashMap<>();
    public final Map<Integer, Long> movedReadAt = new ConcurrentHashMap<>();
    /** Price a minute of calling this user (0 or absent: free). */
    public final Map<Integer, Integer> callPrices = new ConcurrentHashMap<>();
    public final Map<Integer, String> callBackgrounds = new ConcurrentHashMap<>();
    /** Users now in a call. */
    public final Set<Integer> inCall = ConcurrentHashMap.newKeySet();
    /** Discover tips that the post-a-voice-moment guide rotates; the guide shows while non-empty. */
    public final JsonArray feedGuideTips = new JsonArray();
    /** Right swipes a user may make (a call seed's "limit N"); the next one answers 40303. */
    public int likeLimit = Integer.MAX_VALUE;
    /** Match signals (tags) that users offer for the anonymous voice match, oldest first. */
    public final java.util.List<String> signals = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The signals each user chose for the voice match. */
    public final Map<Integer, Set<String>> chosenSignals = new ConcurrentHashMap<>();
    /** Ended calls by user: callId, other user, start (s), seconds, whether it was answered. */
    public final Map<Integer, List<long[]>> records = new ConcurrentHashMap<>();
    /** Messages left for a missed partner, by "userId:callId". */
    public final Map<String, String> messages = new ConcurrentHashMap<>();
    /** Messages a user may leave for one partner. */
    public static final int MESSAGE_LIMIT = 3;
    public static final int PAGE = 9;

    /** Keeps an ended call in both users' records. */
    public void record(long callId, int a, int bUser, long start, long seconds, boolean answered) {
        records.computeIfAbsent(a, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(new long[]{callId, bUser, start, seconds, answered ? 1 : 0});
        records.computeIfAbsent(bUser, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(new long[]{callId, a, start, seconds, answered ? 1 : 0});
    }
    public static final int MIN_PRICE = 2, MAX_PRICE = 10;

    @Override
    public void register(Backend b) {
        State s = b.state;
        if (System.getProperty("garrotor.seed") != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("garrotor.seed")))) {
                    String[] p = line.trim().split("\\s+", 2);
                    if (p.length > 1 && p[0].equals("signal")) signals.add(p[1]);
                    if (p.length < 2 || !p[0].equals("wait") && !p[0].equals("fan")) continue;
                    int id = s.addUser(p[1], "", "").userId;
                    if (p[0].equals("fan")) garrotorFans.add(id);
                    garrotorSeeded.put(id, io.agora.rtc.RtcEngine.create(null, "", null));
                    garrotorPool.add(id);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (System.getProperty("call.seed") != null) seedCalls(b, System.getProperty("call.seed"));
        b.route("GET", "v3/user/recommend", r -> MainArea.withUser(s, r, u -> {
            // A card is served once: the app keeps the cards it was given until they are swiped either way.
            Set<Integer> mine = served.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet());
            JsonArray users = new JsonArray();
            int left = 0;
            synchronized (s) {
                // Newest users first.
                List<State.User> all = new java.util.ArrayList<>(s.users.values());
                java.util.Collections.reverse(all);
                for (State.User o : all) {
                    if (o.userId == u.userId || o.userId == s.serviceUserId || mine.contains(o.userId) || moved.getOrDefault(u.userId, Set.of()).contains(o.userId)) continue;
                    if (users.size() == PAGE) { left++; continue; }
                    JsonObject info = new JsonObject();
                    info.addProperty("userId", o.userId);
                    info.addProperty("name", o.name);
                    info.addProperty("avatar", o.avatar);
                    info.addProperty("gender", o.gender);
                    // Age from the profile's birthday, the city it names, online while the user's link is up (or a seeded caller).
                    JsonObject pf = UserArea.last == null ? null : UserArea.last.profiles.get(o.userId);
                    if (pf != null && pf.has("birthday")) info.addProperty("age", java.time.Period.between(java.time.LocalDate.parse(pf.get("birthday").getAsString()), java.time.LocalDate.now()).getYears());
                    if (pf != null && pf.has("city")) info.add("city", pf.get("city"));
                    TcpServer t = b.tcp();
                    info.addProperty("isOnline", callSeeded.containsKey(o.userId) || t != null && !connectionsOf(t, o.userId).isEmpty());
                    mine.add(o.userId);
                    JsonObject card = new JsonObject();
                    card.add("user", info);
                    users.add(card);
                }
            }
            JsonObject out = new JsonObject();
            out.add("users", users);
            out.addProperty("hasMore", left > 0);
            return out;
        }));
        b.route("POST", "v3/relation/moved", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            JsonObject q = r.json();
            int other = q.has("userId") ? q.get("userId").getAsInt() : 0;
            synchronized (s) {
                if (other == u.userId || !s.users.containsKey(other)) return Backend.Response.error(400, 40001, "no such user");
            }
            if (moved.getOrDefault(u.userId, Set.of()).size() >= likeLimit) return Backend.Response.error(400, 40303, "No more likes today");
            moved.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet()).add(other);
            movedAt.putIfAbsent(u.userId + "/" + other, System.currentTimeMillis());
            boolean mutual = moved.getOrDefault(other, Set.of()).contains(u.userId);
            JsonObject out = new JsonObject();
            out.addProperty("relationship", mutual ? 1 : 0);
            out.add("labels", new JsonArray());
            return Backend.Response.ok(out);
        });
        // The heartbeat inbox: users who moved the caller, newest first, grouped by day; isReply when the
        // caller moved them back, isNew when it came after the caller last read the inbox (PUT).
        b.route("GET", "v3/relation/moved", r -> MainArea.withUser(s, r, u -> {
            int start = Integer.parseInt(r.query.getOrDefault("start", "0"));
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
            List<Map.Entry<String, Long>> mine = new java.util.ArrayList<>();
            for (Map.Entry<String, Long> e : movedAt.entrySet()) if (e.getKey().endsWith("/" + u.userId)) mine.add(e);
            mine.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            int end = Math.min(mine.size(), start + limit);
            for (int i = start; i < end; i++) {
                int from = Integer.parseInt(mine.get(i).getKey().split("/")[0]);
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(mine.get(i).getValue()));
                if (group == null || !group.get("time").getAsString().equals(day)) {
                    group = new JsonObject();
                    group.addProperty("time", day);
                    group.add("users", new JsonArray());
                    groups.add(group);
                }
                State.User o = s.users.get(from);
                JsonObject user = new JsonObject();
                user.addProperty("userId", from);
                user.addProperty("name", o.name);
                user.addProperty("avatar", o.avatar);
                user.addProperty("gender", o.gender);
                // The motto as the profile keeps it; none is an empty text.
                JsonObject pf = UserArea.last == null ? null : UserArea.last.profiles.get(from);
                user.addProperty("motto", pf != null && pf.has("motto") ? pf.get("motto").getAsString() : "");
                user.addProperty("isReply", moved.getOrDefault(u.userId, Set.of()).contains(from));
                user.addProperty("isNew", mine.get(i).getValue() > movedReadAt.getOrDefault(u.userId, 0L));
                user.addProperty("timestamp", mine.get(i).getValue());
                group.getAsJsonArray("users").add(user);
            }
            JsonObject out = new JsonObject();
            out.add("data", groups);
            out.addProperty("start", start);
            out.addProperty("end", end);
            out.addProperty("hasMore", end < mine.size());
            return out;
        }));
        // The greet inbox: the voice greetings of users who follow the caller and whom the caller doesn't follow back, newest
        // first (a follow without a voice is only counted, in the 5634 push's staticGreetCount).
        b.route("GET", "v3/relation/greets", r -> MainArea.withUser(s, r, u -> {
            int start = Integer.parseInt(r.query.getOrDefault("start", "0"));
            List<Map.Entry<Integer, Long>> mine = new java.util.ArrayList<>();
            UserArea users = UserArea.last;
            if (users != null) for (Integer from : users.greeters(u.userId)) {
                if (users.hasVoiceGreeting(from, u.userId)) mine.add(Map.entry(from, users.follows.get(from).get(u.userId)));
            }
            mine.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            JsonArray greets = new JsonArray();
            int end = Math.min(mine.size(), start + 20);
            for (int i = start; i < end; i++) {
                State.User o = s.users.get(mine.get(i).getKey());
                JsonObject user = new JsonObject();
                user.addProperty("userId", o.userId);
                user.addProperty("name", o.name);
                user.addProperty("avatar", o.avatar);
                user.addProperty("gender", o.gender);
                JsonObject g = new JsonObject();
                g.addProperty("greetId", o.userId);
                g.add("user", user);
                // The voice and source that came with the follow; a like from discover (a right swipe) names discover.
                JsonObject sent = users.greetings.get(o.userId + "/" + u.userId);
                g.add("audio", sent);
                if (sent.has("source")) g.add("source", sent.get("source"));
                else if (moved.getOrDefault(o.userId, Set.of()).contains(u.userId)) g.addProperty("source", "Discover");
                g.addProperty("createdTime", mine.get(i).getValue() / 1000);
                g.addProperty("unRead", !users.greetsRead.contains(o.userId + "/" + u.userId));
                greets.add(g);
            }
            JsonObject out = new JsonObject();
            out.add("greets", greets);
            out.addProperty("start", start);
            out.addProperty("end", end);
            out.addProperty("hasMore", end < mine.size());
            return out;
        }));
        b.route("PUT", "v3/relation/moved", r -> MainArea.withUser(s, r, u -> {
            movedReadAt.put(u.userId, System.currentTimeMillis());
            return new JsonObject();
        }));
        b.route("GET", "v1/sys/settings/discovery", r -> MainArea.withUser(s, r, u -> {
            JsonObject out = new JsonObject();
            out.addProperty("profileGuideSwitch", false);
            out.addProperty("feedGuideSwitch", feedGuideTips.size() > 0);
            out.add("content", feedGuideTips.deepCopy());
            return out;
        }));
        // The anonymous-call index: how many others could be matched now, and minutes of chat.
        b.route("GET", "v3/annoycall/index", r -> MainArea.withUser(s, r, u -> {
            int total;
            synchronized (s) {
                total = (int) s.users.values().stream().filter(o -> o.userId != u.userId && !inCall.contains(o.userId)).count();
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", total);
            out.addProperty("anonyChatTime", 3.0f);
            return out;
        }));
        b.route("GET", "v3/user/garrotor/permission", r -> MainArea.withUser(s, r, u -> {
            JsonObject out = new JsonObject();
            out.addProperty("permission", !inCall.contains(u.userId));
            return out;
        }));
        b.route("GET", "v3/relation/call/{userId}/permission", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            int callee;
            try {
                callee = Integer.parseInt(r.pathParams.get("userId"));
            } catch (NumberFormatException e) {
                callee = 0;
            }
            synchronized (s) {
                if (callee == u.userId || !s.users.containsKey(callee)) return Backend.Response.error(400, 40001, "no such user");
            }
            if (inCall.contains(callee)) return Backend.Response.error(400, 40302, "They are busy right now. Try again later");
            JsonObject out = new JsonObject();
            // An anonymous match call is free.
            out.addProperty("callPrice", "1".equals(r.query.get("isMatch")) ? 0 : callPrices.getOrDefault(callee, 0));
            return Backend.Response.ok(out);
        });
        // The voice match's settings, from the pool: tips while matched (how many wait and talk now) and after the
        // match's time ran out (the signals users offer); a change is asked for a reason once anyone offers a signal.
        b.route("GET", "v1/sys/settings/garrotor", r -> MainArea.withUser(s, r, u -> {
            int waiting;
            synchronized (garrotorPool) {
                waiting = garrotorPool.size();
            }
            JsonObject out = new JsonObject();
            JsonArray confirm = new JsonArray();
            confirm.add(waiting + " waiting, " + garrotorMatches.size() + " talking now");
            out.add("confirmText", confirm);
            JsonArray infinite = new JsonArray();
            for (String name : signals) infinite.add("Others offer: " + name);
            out.add("infiniteText", infinite);
            if (!signals.isEmpty()) out.add("changeReason", new JsonObject());
            JsonObject lark = new JsonObject();
            lark.addProperty("isOpened", waiting > 0);
            lark.addProperty("wait", waiting);
            out.add("lark", lark);
            return out;
        }));
        b.route("GET", "v3/garrotor/match/signal", r -> MainArea.withUser(s, r, u -> {
            JsonArray list = new JsonArray();
            int id = 1;
            for (String name : signals) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id++);
                o.addProperty("name", name);
                o.addProperty("selected", chosenSignals.getOrDefault(u.userId, Set.of()).contains(name));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("matchSignals", list);
            return out;
        }));
        b.route("POST", "v3/garrotor/match/signal", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            // The user's signals: preset ones by id (their place in the list, from 1) and custom ones by name.
            JsonObject q = r.json();
            Set<String> mine = ConcurrentHashMap.newKeySet();
            if (q.has("matchSignalIds")) for (com.google.gson.JsonElement id : q.getAsJsonArray("matchSignalIds")) {
                if (id.getAsInt() >= 1 && id.getAsInt() <= signals.size()) mine.add(signals.get(id.getAsInt() - 1));
            }
            if (q.has("customSignals")) for (com.google.gson.JsonElement name : q.getAsJsonArray("customSignals")) {
                if (!name.getAsString().trim().isEmpty()) mine.add(name.getAsString().trim());
            }
            if (mine.isEmpty()) return Backend.Response.error(400, 40001, "Pick a topic first");
            for (String name : mine) if (!signals.contains(name)) signals.add(name);
            chosenSignals.put(u.userId, mine);
            JsonObject out = new JsonObject();
            out.addProperty("successfullySet", mine.size() + (mine.size() == 1 ? " topic set" : " topics set"));
            return Backend.Response.ok(out);
        });
        // Feedback on a voice match (feedbackId: the option chosen) about its other user; only the match's own users may give it.
        b.route("POST", "v3/garrotor/feedback", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            JsonObject q = r.json();
            Call m = garrotorHeld.get(q.has("callId") ? q.get("callId").getAsLong() : 0L);
            if (m == null || (m.caller != u.userId && m.callee != u.userId) || !q.has("feedbackUserId") || q.get("feedbackUserId").getAsInt() != m.other(u.userId)) {
                return Backend.Response.error(400, 40001, "no such match");
            }
            garrotorFeedback.put(u.userId + ":" + m.callId, q.has("feedbackId") ? q.get("feedbackId").getAsInt() : 0);
            JsonObject out = new JsonObject();
            out.addProperty("callId", m.callId);
            out.addProperty("feedbackId", garrotorFeedback.get(u.userId + ":" + m.callId));
            return Backend.Response.ok(out);
        });
        b.route("GET", "v3/user/call/records", r -> MainArea.withUser(s, r, u -> {
            JsonArray users = new JsonArray();
            List<long[]> mine = records.getOrDefault(u.userId, List.of());
            for (int i = mine.size() - 1; i >= 0; i--) {
                long[] rec = mine.get(i);
                State.User o;
                synchronized (s) {
                    o = s.users.get((int) rec[1]);
                }
                JsonObject h = new JsonObject();
                h.addProperty("callId", String.valueOf(rec[0]));
                h.addProperty("userId", (int) rec[1]);
                h.addProperty("name", o == null ? "" : o.name);
                h.addProperty("avatar", o == null ? "" : o.avatar);
                h.addProperty("duration", String.format("%02d:%02d", rec[3] / 60, rec[3] % 60));
                h.addProperty("startTime", rec[2]);
                h.addProperty("isLight", rec[4] == 1 ? 1 : 0);
                h.addProperty("isMessaged", messages.containsKey(u.userId + ":" + rec[0]));
                // Liked: the user follows the partner (a like on a call follows him).
                h.addProperty("isLiked", UserArea.last != null && UserArea.last.follows.getOrDefault(u.userId, new java.util.LinkedHashMap<>()).containsKey((int) rec[1]));
                users.add(h);
            }
            JsonObject out = new JsonObject();
            out.add("users", users);
            out.addProperty("tips", users.size() == 0 ? "" : users.size() + (users.size() == 1 ? " call" : " calls"));
            return out;
        }));
        b.route("GET", "v3/relation/follow/{followeeId}/message/limited", r -> MainArea.withUser(s, r, u -> {
            String to = r.pathParams.get("followeeId");
            long sent = messages.keySet().stream().filter(k -> k.startsWith(u.userId + ":") && messages.get(k).startsWith(to + ":")).count();
            JsonObject out = new JsonObject();
            out.addProperty("exceedLimit", sent >= MESSAGE_LIMIT);
            out.addProperty("tips", sent >= MESSAGE_LIMIT ? "You have left " + MESSAGE_LIMIT + " messages for this user" : "");
            return out;
        }));
        b.route("POST", "v3/relation/follow/{followeeId}/message", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            JsonObject q = r.json();
            String to = r.pathParams.get("followeeId");
            String callId = q.has("callId") ? q.get("callId").getAsString() : "";
            String content = q.has("content") ? q.get("content").getAsString().trim() : "";
            if (content.isEmpty()) return Backend.Response.error(400, 40001, "empty message");
            boolean ours = records.getOrDefault(u.userId, List.of()).stream().anyMatch(rec -> String.valueOf(rec[0]).equals(callId) && String.valueOf(rec[1]).equals(to));
            if (!ours) return Backend.Response.error(400, 40001, "no such call");
            messages.put(u.userId + ":" + callId, to + ":" + content);
            JsonObject out = new JsonObject();
            out.addProperty("callId", callId);
            return Backend.Response.ok(out);
        });
        b.route("GET", "v1/users/settings/call", r -> MainArea.withUser(s, r, u -> callSettings(u.userId)));
        b.route("POST", "v1/users/settings/call", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            JsonObject q = r.json();
            if (q.has("callPrice")) {
                int price = q.get("callPrice").getAsInt();
                if (price != 0 && (price < MIN_PRICE || price > MAX_PRICE)) return Backend.Response.error(400, 40001, "bad price");
                callPrices.put(u.userId, price);
            }
            if (q.has("background")) callBackgrounds.put(u.userId, q.get("background").getAsString());
            return Backend.Response.ok(callSettings(u.userId));
        });
    }

    /** A call between two users, from request to end. */
    static final class Call {
        final long callId;
        final int caller, callee, isMatch;
        boolean accepted;
        final long startSeconds = System.currentTimeMillis() / 1000;
        long acceptedSeconds;

        Call(long callId, int caller, int callee, int isMatch) {
            this.callId = callId;
            this.caller = caller;
            this.callee = callee;
            this.isMatch = isMatch;
        }

        int other(int userId) {
            return userId == caller ? callee : caller;
        }
    }

    public final Map<Long, Call> calls = new ConcurrentHashMap<>();
    private State state;
    private final java.util.concurrent.atomic.AtomicLong nextCallId = new java.util.concurrent.atomic.AtomicLong(1);

    /**
     * Call signalling on the core service's TCP link: a request (4865) is answered to the caller
     * (4866, code 0 with the callee and price, or an error code) and rings the callee (4867); the
     * callee's accept (4868 action 1, or 4870) opens a channel for both (4869); its reject (4868 action 2)
     * or an end (4871) from either side stops the call for the other (4872) and tells the caller of its record (4896).
     */
    public void registerTcp(Backend b, TcpServer t) {
        State s = state = b.state;
        t.on(4865, (c, p) -> {
            JsonObject r = TcpServer.reply(4866, p);
            if (p.has("csn")) r.add("csn", p.get("csn"));
            int callee = p.has("calleeId") ? p.get("calleeId").getAsInt() : 0;
            int isMatch = p.has("isMatch") ? p.get("isMatch").getAsInt() : 0;
            State.User to;
            synchronized (s) {
                to = s.users.get(callee);
            }
            if (c.userId == 0 || to == null || callee == c.userId) {
                r.addProperty("code", 40001);
                r.addProperty("msg", "no such user");
                return List.of(r);
            }
            if (inCall.contains(callee) || inCall.contains(c.userId) || (connectionsOf(t, callee).isEmpty() && !callSeeded.containsKey(callee))) {
                r.addProperty("code", 40302);
                r.addProperty("msg", inCall.contains(callee) ? "the user is busy" : "the user is offline");
                return List.of(r);
            }
            Call call = new Call(nextCallId.getAndIncrement(), c.userId, callee, isMatch);
            calls.put(call.callId, call);
            inCall.add(c.userId);
            inCall.add(callee);
            r.addProperty("code", 0);
            r.addProperty("callId", call.callId);
            r.addProperty("isMatch", isMatch);
            r.addProperty("balance", s.coinBalances.getOrDefault(c.userId, 0L));
            JsonObject calleeUser = callUser(to);
            calleeUser.addProperty("price", isMatch == 1 ? 0 : callPrices.getOrDefault(callee, 0));
            r.add("user", calleeUser);
            State.User from;
            synchronized (s) {
                from = s.users.get(c.userId);
            }
            JsonObject ring = new JsonObject();
            ring.addProperty("msgType", 4867);
            ring.addProperty("code", 0);
            ring.addProperty("callId", call.callId);
            ring.addProperty("isMatch", isMatch);
            ring.addProperty("sessionId", String.valueOf(call.callId));
            ring.add("user", callUser(from));
            for (TcpServer.Connection o : connectionsOf(t, callee)) o.send(ring);
            if (callSeeded.containsKey(callee)) later(2000, () -> accept(t, call, callee));
            return List.of(r);
        });
        t.on(4870, (c, p) -> accept(t, calls.get(p.has("callId") ? p.get("callId").getAsLong() : 0L), c.userId));
        // The callee's answer to its ring: action 1 accepts; action 2 rejects, its message going to the caller.
        t.on(4868, (c, p) -> {
            Call call = null;
            for (Call k : calls.values()) if (k.callee == c.userId && !k.accepted) call = k;
            if (call == null) return List.of();
            if (p.has("action") && p.get("action").getAsInt() == 1) return accept(t, call, c.userId);
            calls.remove(call.callId);
            inCall.remove(call.caller);
            inCall.remove(call.callee);
            record(call.callId, call.caller, call.callee, call.startSeconds, 0, false);
            JsonObject stop = new JsonObject();
            stop.addProperty("msgType", 4872);
            stop.addProperty("code", 0);
            stop.addProperty("callId", call.callId);
            stop.addProperty("msg", p.has("message") && !p.get("message").isJsonNull() ? p.get("message").getAsString() : "");
            for (TcpServer.Connection o : connectionsOf(t, call.caller)) o.send(stop);
            history(t, call, call.callee, 0);
            return List.of();
        });
        // The random voice match: a start (5121) is answered with the wait (5122) and puts the user
        // into the pool; two waiting users are paired (5123 to each, naming the other and the shared
        // channel); a change or report (5125) leaves the pair (5126; the partner gets 5127) and both
        // wait again; a light (5128) shows the own profile (5129; the partner gets 5130); a hang-up
        // (5131) leaves the pool and the pair.
        t.on(5121, (c, p) -> {
            JsonObject r = TcpServer.reply(5122, p);
            if (p.has("csn")) r.add("csn", p.get("csn"));
            r.addProperty("code", 0);
            r.addProperty("costTime", 0);
            List<JsonObject> out = new java.util.ArrayList<>(List.of(r));
            out.addAll(enterPool(s, t, c.userId));
            return out;
        });
        t.on(5125, (c, p) -> {
            Call m = leaveMatch(t, c.userId);
            JsonObject r = TcpServer.reply(5126, p);
            r.addProperty("code", 0);
            r.addProperty("callId", m == null ? 0L : m.callId);
            r.addProperty("costTime", 0);
            List<JsonObject> out = new java.util.ArrayList<>(List.of(r));
            out.addAll(enterPool(s, t, c.userId));
            if (m != null) for (JsonObject o : enterPool(s, t, m.other(c.userId))) t.sendToUser(m.other(c.userId), o);
            return out;
        });
        t.on(5128, (c, p) -> {
            Call m = matchOf(c.userId);
            JsonObject r = TcpServer.reply(5129, p);
            r.addProperty("callId", m == null ? 0L : m.callId);
            r.addProperty("code", m == null ? 40001 : 0);
            r.addProperty("msg", m == null ? "no match" : "");
            if (m != null) {
                JsonObject light = new JsonObject();
                light.addProperty("msgType", 5130);
                light.addProperty("callId", m.callId);
                t.sendToUser(m.other(c.userId), light);
            }
            return List.of(r);
        });
        t.on(5131, (c, p) -> {
            synchronized (garrotorPool) {
                garrotorPool.remove((Integer) c.userId);
            }
            Call m = leaveMatch(t, c.userId);
            if (m != null) for (JsonObject o : enterPool(s, t, m.other(c.userId))) t.sendToUser(m.other(c.userId), o);
            return List.of();
        });
        t.on(4871, (c, p) -> {
            end(t, p.has("callId") ? p.get("callId").getAsLong() : 0L, c.userId);
            return List.of();
        });
    }

    /** The user ends the call: it is recorded, and the other side is told that it stopped (4872). */
    private void end(TcpServer t, long callId, int userId) {
        Call call = calls.remove(callId);
        if (call == null || (call.caller != userId && call.callee != userId)) return;
        inCall.remove(call.caller);
        inCall.remove(call.callee);
        long seconds = call.accepted ? System.currentTimeMillis() / 1000 - call.acceptedSeconds : 0;
        record(call.callId, call.caller, call.callee, call.startSeconds, seconds, call.accepted);
        JsonObject stop = new JsonObject();
        stop.addProperty("msgType", 4872);
        stop.addProperty("code", 0);
        stop.addProperty("callId", call.callId);
        for (TcpServer.Connection o : connectionsOf(t, call.other(userId))) o.send(stop);
        history(t, call, userId, seconds);
    }

    /**
     * Tells the caller's link that the call ended (4896), whose app writes its record into the chat with the callee (for a
     * seeded caller, recordInChat writes it):
     * finishType 1 when the caller ended it, 2 the callee; content the call's length, or that it was cancelled or declined.
     */
    private void history(TcpServer t, Call call, int endedBy, long seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("msgType", 4896);
        o.addProperty("code", 0);
        o.addProperty("callId", call.callId);
        o.addProperty("isMatch", call.isMatch);
        o.addProperty("sessionId", String.valueOf(call.callId));
        o.addProperty("calleeId", call.callee);
        o.addProperty("finishType", endedBy == call.caller ? 1 : 2);
        o.addProperty("content", call.accepted ? String.format("Call time %02d:%02d", seconds / 60, seconds % 60)
                : endedBy == call.caller ? "Call cancelled" : "Call declined");
        for (TcpServer.Connection c : connectionsOf(t, call.caller)) c.send(o);
        if (callSeeded.containsKey(call.caller)) recordInChat(call, o);
    }

    /**
     * A seeded caller has no app to write the record: its message (msgType 6, content and finishType, with the push that
     * names the caller) goes from the caller into the callee's chat, as the caller's app sends it on 4896.
     */
    private void recordInChat(Call call, JsonObject history) {
        JsonObject data = new JsonObject();
        data.addProperty("msgType", 6);
        data.add("content", history.get("content"));
        data.add("finishType", history.get("finishType"));
        com.tencent.imsdk.TIMCustomElem e = new com.tencent.imsdk.TIMCustomElem();
        e.setData(data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.tencent.imsdk.TIMMessage m = new com.tencent.imsdk.TIMMessage();
        m.addElement(e);
        String name;
        synchronized (state) {
            name = state.users.get(call.caller).name;
        }
        com.tencent.imsdk.TIMMessageOfflinePushSettings push = new com.tencent.imsdk.TIMMessageOfflinePushSettings();
        push.setEnabled(true);
        push.setDescr(name + "'s call: " + history.get("content").getAsString());
        JsonObject receiver = new JsonObject();
        receiver.addProperty("receiver", String.valueOf(call.caller));
        JsonObject ext = new JsonObject();
        ext.addProperty("pushType", 4);
        ext.add("pushMsg", receiver);
        push.setExt(ext.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.tencent.imsdk.TIMMessageOfflinePushSettings.AndroidSettings android = new com.tencent.imsdk.TIMMessageOfflinePushSettings.AndroidSettings();
        android.setTitle(name);
        push.setAndroidSettings(android);
        m.setOfflinePushSettings(push);
        String from = String.valueOf(call.caller);
        com.tencent.imsdk.TIMManager.getInstance().deliver(com.tencent.imsdk.TIMConversationType.C2C, from, String.valueOf(call.callee), from, m);
    }

    /** Users of a call seed (-Dcall.seed=PATH): online for calls, they answer a ring after 2 s on their own RTC engine. */
    private final Map<Integer, io.agora.rtc.RtcEngine> callSeeded = new ConcurrentHashMap<>();
    /** Seeded as "hangup NAME MS": the friend ends each call MS ms after it is answered. */
    private final Map<Integer, Integer> hangUpAfter = new ConcurrentHashMap<>();

    private static void later(long ms, Runnable r) {
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override public void run() { r.run(); }
        }, ms);
    }

    /**
     * A start run's call seed, lines "friend NAME [PRICE]" (a friend of each user who signs in, online, with that call
     * price), "busy NAME [MS]" (a friend in a call, for MS ms after the user signs in), "liker NAME" (has swiped right on
     * and follows each user who signs in, with a voice greeting), "ring NAME MS" (a friend who calls each user MS ms after that user's link signs in),
     * "hangup NAME MS" (a friend who hangs up MS ms after a call with him is answered),
     * "user NAME [BIRTHDAY [CITY]]" (only a discover card), "tip TEXT" (a tip of discover's post-a-voice-moment guide) and "limit N" (right swipes allowed).
     */
    private void seedCalls(Backend b, String file) {
        State s = b.state;
        List<int[]> friends = new java.util.ArrayList<>(), likers = new java.util.ArrayList<>(), rings = new java.util.ArrayList<>(), busy = new java.util.ArrayList<>();
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
                String[] p = line.trim().split("\\s+");
                if (p.length < 2) continue;
                if (p[0].equals("tip")) { feedGuideTips.add(line.trim().substring(4)); continue; }
                if (p[0].equals("limit")) { likeLimit = Integer.parseInt(p[1]); continue; }
                int id = s.addUser(p[1], "", "").userId;
                callSeeded.put(id, io.agora.rtc.RtcEngine.create(null, "", null));
                if (p[0].equals("liker")) likers.add(new int[] {id, likers.size()});
                else if (!p[0].equals("user")) friends.add(new int[] {id});
                if (p[0].equals("user") && p.length > 2) UserArea.last.profiles.computeIfAbsent(id, k -> new JsonObject()).addProperty("birthday", p[2]);
                if (p[0].equals("user") && p.length > 3) UserArea.last.profiles.get(id).addProperty("city", p[3]);
                if (p[0].equals("friend") && p.length > 2) callPrices.put(id, Integer.parseInt(p[2]));
                if (p[0].equals("busy")) busy.add(new int[] {id, p.length > 2 ? Integer.parseInt(p[2]) : -1});
                if (p[0].equals("ring")) rings.add(new int[] {id, Integer.parseInt(p[2])});
                if (p[0].equals("hangup")) hangUpAfter.put(id, Integer.parseInt(p[2]));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Set<Integer> done = ConcurrentHashMap.newKeySet();
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override public void run() {
                TcpServer t = b.tcp();
                if (t == null || UserArea.last == null) return;
                for (TcpServer.Connection c : t.connections) {
                    int u = c.userId;
                    if (u == 0 || callSeeded.containsKey(u) || !done.add(u)) continue;
                    long now = System.currentTimeMillis();
                    for (int[] f : friends) {
                        UserArea.last.follows.computeIfAbsent(f[0], k -> new java.util.LinkedHashMap<>()).put(u, now);
                        UserArea.last.follows.computeIfAbsent(u, k -> new java.util.LinkedHashMap<>()).put(f[0], now);
                    }
                    for (int[] l : likers) {
                        moved.computeIfAbsent(l[0], k -> ConcurrentHashMap.newKeySet()).add(u);
                        // The first liker's swipe is the newest.
                        movedAt.putIfAbsent(l[0] + "/" + u, now - l[1]);
                        UserArea.last.follows.computeIfAbsent(l[0], k -> new java.util.LinkedHashMap<>()).put(u, now);
                        // Their follow came with a 3 s voice greeting.
                        JsonObject voice = new JsonObject();
                        voice.addProperty("url", b.fileUrl("greeting-" + l[0]));
                        voice.addProperty("length", 3);
                        UserArea.last.greetings.put(l[0] + "/" + u, voice);
                    }
                    if (!likers.isEmpty()) c.send(UserArea.last.greetCounts(u, true));
                    for (int[] bz : busy) {
                        inCall.add(bz[0]);
                        if (bz[1] >= 0) later(bz[1], () -> inCall.remove(bz[0]));
                    }
                    for (int[] ring : rings) later(ring[1], new Runnable() { public void run() {
                        // Rings again 2 s later while the user is in another call.
                        if (inCall.contains(u)) { later(2000, this); return; }
                        Call call = new Call(nextCallId.getAndIncrement(), ring[0], u, 0);
                        calls.put(call.callId, call);
                        inCall.add(ring[0]);
                        inCall.add(u);
                        JsonObject o = new JsonObject();
                        o.addProperty("msgType", 4867);
                        o.addProperty("code", 0);
                        o.addProperty("callId", call.callId);
                        o.addProperty("isMatch", 0);
                        o.addProperty("sessionId", String.valueOf(call.callId));
                        synchronized (s) {
                            o.add("user", callUser(s.users.get(ring[0])));
                        }
                        t.sendToUser(u, o);
                    }});
                }
            }
        }, 500, 500);
    }

    private final List<Integer> garrotorPool = new java.util.ArrayList<>();
    /**
     * Users of a start run's seed (-Dgarrotor.seed=PATH, lines "wait NAME" or "fan NAME"): waiting for a voice match, they join its
     * channel and light 6 s after the match; "signal NAME" lines are signals offered to choose from.
     */
    /** Seeded as "fan NAME": like "wait", and follows whom it is matched with, so a like back makes friends. */
    private final Set<Integer> garrotorFans = ConcurrentHashMap.newKeySet();
    private final Map<Integer, io.agora.rtc.RtcEngine> garrotorSeeded = new ConcurrentHashMap<>();
    private final Map<Long, Call> garrotorMatches = new ConcurrentHashMap<>();
    /** Every voice match made, ended or not, and the feedback each user gave on one ("userId:callId" to the option). */
    private final Map<Long, Call> garrotorHeld = new ConcurrentHashMap<>();
    public final Map<String, Integer> garrotorFeedback = new ConcurrentHashMap<>();

    /** Pairs the user with another waiting one (5123 to both), or leaves the user waiting. */
    private List<JsonObject> enterPool(State s, TcpServer t, int userId) {
        int other = 0;
        synchronized (garrotorPool) {
            if (userId == 0 || matchOf(userId) != null) return List.of();
            garrotorPool.remove((Integer) userId);
            for (int o : garrotorPool) if (garrotorSeeded.containsKey(o) || !connectionsOf(t, o).isEmpty()) { other = o; break; }
            if (other == 0) {
                garrotorPool.add(userId);
                return List.of();
            }
            garrotorPool.remove((Integer) other);
        }
        Call m = new Call(nextCallId.getAndIncrement(), other, userId, 1);
        garrotorMatches.put(m.callId, m);
        garrotorHeld.put(m.callId, m);
        t.sendToUser(other, created(s, m, userId));
        for (int seeded : new int[] {other, userId}) {
            if (!garrotorSeeded.containsKey(seeded)) continue;
            garrotorSeeded.get(seeded).joinChannel(null, "garrotor_" + m.callId, "", seeded);
            if (garrotorFans.contains(seeded) && UserArea.last != null) UserArea.last.follows.computeIfAbsent(seeded, k -> new java.util.LinkedHashMap<>()).put(m.other(seeded), System.currentTimeMillis());
            JsonObject light = new JsonObject();
            light.addProperty("msgType", 5130);
            light.addProperty("callId", m.callId);
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                @Override public void run() { if (garrotorMatches.containsKey(m.callId)) t.sendToUser(m.other(seeded), light); }
            }, 6000);
        }
        return List.of(created(s, m, other));
    }

    private JsonObject created(State s, Call m, int partner) {
        State.User u;
        synchronized (s) {
            u = s.users.get(partner);
        }
        JsonObject user = callUser(u);
        // Anonymous until the partner lights: the real name comes as "name", shown after a light.
        user.addProperty("nickname", "Anonymous " + (char) ('A' + m.callId % 26));
        user.add("labels", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("msgType", 5123);
        o.addProperty("code", 0);
        o.addProperty("callId", m.callId);
        o.addProperty("channelId", "garrotor_" + m.callId);
        o.addProperty("beatTime", 60);
        o.add("user", user);
        return o;
    }

    private Call matchOf(int userId) {
        for (Call m : garrotorMatches.values()) if (m.caller == userId || m.callee == userId) return m;
        return null;
    }

    /** Ends the user's match, if any; the partner is told to look again (5127). */
    private Call leaveMatch(TcpServer t, int userId) {
        Call m = matchOf(userId);
        if (m == null) return null;
        garrotorMatches.remove(m.callId);
        if (garrotorSeeded.containsKey(m.other(userId))) garrotorSeeded.get(m.other(userId)).leaveChannel();
        JsonObject change = new JsonObject();
        change.addProperty("msgType", 5127);
        change.addProperty("callId", m.callId);
        change.addProperty("costTime", 0);
        t.sendToUser(m.other(userId), change);
        return m;
    }

    /** The callee takes the call: both sides get the channel to join (4869). */
    private List<JsonObject> accept(TcpServer t, Call call, int userId) {
        if (call == null || call.callee != userId || call.accepted) return List.of();
        call.accepted = true;
        call.acceptedSeconds = System.currentTimeMillis() / 1000;
        JsonObject created = new JsonObject();
        created.addProperty("msgType", 4869);
        created.addProperty("code", 0);
        created.addProperty("callId", call.callId);
        created.addProperty("channelId", "call_" + call.callId);
        for (TcpServer.Connection o : connectionsOf(t, call.caller)) o.send(created);
        for (int seeded : new int[] {call.caller, call.callee}) {
            if (!callSeeded.containsKey(seeded)) continue;
            callSeeded.get(seeded).joinChannel(null, "call_" + call.callId, "", seeded);
            if (hangUpAfter.containsKey(seeded)) later(hangUpAfter.get(seeded), () -> {
                end(t, call.callId, seeded);
                callSeeded.get(seeded).leaveChannel();
            });
        }
        return List.of(created);
    }

    private static List<TcpServer.Connection> connectionsOf(TcpServer t, int userId) {
        List<TcpServer.Connection> out = new java.util.ArrayList<>();
        for (TcpServer.Connection o : t.connections) if (o.userId == userId) out.add(o);
        return out;
    }

    private static JsonObject callUser(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.add("tags", new JsonArray());
        return o;
    }

    private JsonObject callSettings(int userId) {
        JsonObject out = new JsonObject();
        out.addProperty("callPrice", callPrices.getOrDefault(userId, 0));
        out.addProperty("currentPrice", callPrices.getOrDefault(userId, 0));
        JsonArray range = new JsonArray();
        range.add(MIN_PRICE);
        range.add(MAX_PRICE);
        out.add("priceRange", range);
        out.addProperty("tips", "Callers pay your price for each minute; 0 is free.");
        out.addProperty("background", callBackgrounds.getOrDefault(userId, ""));
        return out;
    }
}
