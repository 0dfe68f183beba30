/*
 * Part of the backend stand-in (see Backend): the endpoints of who follows whom (friends are mutual follows),
 * followers and followees, deleting a friend, removing a fan, the block list, group chats a user is in, and the
 * profile edits (birthday, place, labels) and the account's real-name state and social binding; the search
 * screen's history of visited rooms.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class UserArea implements Backend.Area {

    /** Follower id to (followee id to the time it began), in that order. */
    public final Map<Integer, LinkedHashMap<Integer, Long>> follows = new ConcurrentHashMap<>();
    /** Blocker id to (blocked id to the time it began). */
    public final Map<Integer, LinkedHashMap<Integer, Long>> blocks = new ConcurrentHashMap<>();
    /** Group chats by user id: each has roomId and name. */
    public final Map<Integer, JsonArray> chatRooms = new ConcurrentHashMap<>();
    /** Profile fields (birthday, geoSwitch, city, ...) and labels by user id, as last sent. */
    public final Map<Integer, JsonObject> profiles = new ConcurrentHashMap<>();
    private State state;

    /** The UserArea registered last, for Profiles. */
    public static UserArea last;
    /** Liked user id to (liker id to the time of the like). */
    public final Map<Integer, LinkedHashMap<Integer, Long>> likes = new ConcurrentHashMap<>();
    /** What a follow carried ("follower/followee"): the voice greeting's url and length, and its source. */
    public final Map<String, JsonObject> greetings = new ConcurrentHashMap<>();
    /** The greetings read ("follower/followee"). */
    public final java.util.Set<String> greetsRead = ConcurrentHashMap.newKeySet();

    /** Who greets the user: those who follow him and whom he doesn't follow back. */
    public java.util.List<Integer> greeters(int userId) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : follows.entrySet()) {
            if (e.getValue().containsKey(userId) && !follows.getOrDefault(userId, new LinkedHashMap<>()).containsKey(e.getKey())) out.add(e.getKey());
        }
        return out;
    }

    /** Whether the follow of one user to another came with a voice greeting. */
    public boolean hasVoiceGreeting(int from, int to) {
        return greetings.getOrDefault(from + "/" + to, new JsonObject()).has("url");
    }

    /** The greeting push (5634): the user's unread voice greetings and other greetings, and the newest one. */
    public JsonObject greetCounts(int userId, boolean added) {
        int audio = 0, plain = 0;
        long newest = 0;
        for (Integer from : greeters(userId)) {
            if (greetsRead.contains(from + "/" + userId)) continue;
            if (hasVoiceGreeting(from, userId)) audio++; else plain++;
            newest = Math.max(newest, follows.get(from).get(userId));
        }
        JsonObject p = new JsonObject();
        p.addProperty("msgType", 5634);
        p.addProperty("isAdd", added);
        p.addProperty("audioGreetCount", audio);
        p.addProperty("staticGreetCount", plain);
        JsonObject greet = new JsonObject();
        greet.addProperty("createdTime", newest / 1000);
        p.add("greet", greet);
        return p;
    }

    /** Billboard owner id to the users hidden on it. */
    public final Map<Integer, java.util.Set<Integer>> hiddenOn = new ConcurrentHashMap<>();

    @Override
    public void register(Backend b) {
        state = b.state;
        last = this;
        // A start run's people with labels (-Dlabels.seed=PATH), one a line: "label USER NAME" (a new user USER carries the label NAME);
        // also "user NAME PHONE [BIRTHDAY]" (who can log in by SMS; born yyyy-MM-dd), "follow A B" (A follows B) and "like A B" (A liked B), of users named before;
        // "vip NAME" (NAME has VIP for 30 days).
        if (System.getProperty("labels.seed") != null) {
            Map<String, Integer> named = new HashMap<>();
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("labels.seed")))) {
                    String[] p = line.trim().split("\\s+", 3);
                    if (p.length == 2 && p[0].equals("vip")) MainArea.current.vipUntil.put(named.get(p[1]), System.currentTimeMillis() / 1000 + 30 * 86400);
                    if (p.length == 3 && p[0].equals("user")) {
                        String[] phone = p[2].split("\\s+");
                        named.put(p[1], state.addUser(p[1], phone[0], "").userId);
                        if (phone.length > 1) profiles.computeIfAbsent(named.get(p[1]), k -> new JsonObject()).addProperty("birthday", phone[1]);
                    }
                    if (p.length == 3 && p[0].equals("follow")) follows(named.get(p[1])).put(named.get(p[2]), System.currentTimeMillis());
                    if (p.length == 3 && p[0].equals("like")) likes.computeIfAbsent(named.get(p[2]), k -> new LinkedHashMap<>()).put(named.get(p[1]), System.currentTimeMillis());
                    if (p.length < 3 || !p[0].equals("label")) continue;
                    JsonObject l = new JsonObject();
                    l.addProperty("labelId", catalogueId(p[2]));
                    l.addProperty("name", p[2]);
                    JsonArray own = new JsonArray();
                    own.add(l);
                    JsonObject profile = new JsonObject();
                    profile.add("own", own);
                    profiles.put(state.addUser(p[1], "", "").userId, profile);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        b.route("POST", "v3/relation/follow/{userId}", r -> withTarget(r, true, (u, t) -> {
            if (t.userId == u.userId) return Backend.Response.error(400, 40001, "You can't follow yourself");
            if (isBlocked(u, t) || isBlocked(t, u)) return Backend.Response.error(403, 40301, "blocked");
            follows(u).put(t.userId, System.currentTimeMillis());
            // The voice greeting sent with the follow (its upload key and seconds), and where it was sent from.
            JsonObject sent = r.json();
            JsonObject greeting = new JsonObject();
            if (sent.has("voice") && !sent.get("voice").getAsString().isEmpty()) {
                greeting.addProperty("url", b.fileUrl(sent.get("voice").getAsString()));
                greeting.addProperty("length", sent.has("duration") ? sent.get("duration").getAsInt() : 0);
            }
            if (sent.has("callback") && !sent.get("callback").getAsString().matches("\\d*")) greeting.add("source", sent.get("callback"));
            greetings.put(u.userId + "/" + t.userId, greeting);
            if (b.tcp() != null) b.tcp().sendToUser(t.userId, greetCounts(t.userId, true));
            return Backend.Response.ok(relationship(u, t));
        }));
        b.route("DELETE", "v3/relation/follow/{userId}", r -> withTarget(r, (u, t) -> {
            follows(u).remove(t.userId);
            return Backend.Response.ok(relationship(u, t));
        }));
        b.route("GET", "v3/relation/follow/{userId}/permission", r -> withTarget(r, true, (u, t) -> Backend.Response.ok(relationship(u, t))));
        // `next` (the contact sync's cursor): only the friends whose syncId (their user id) is above it.
        b.route("GET", "v3/relation/friends", r -> withUser(r, u -> page(r, "friends", ids(u, x -> x > intParam(r, "next", -1) && follows(x).containsKey(u.userId) && follows(u).containsKey(x)))));
        b.route("GET", "v3/relation/followees", r -> withUser(r, u -> page(r, "followees", ids(u, x -> follows(u).containsKey(x) && !follows(x).containsKey(u.userId)))));
        b.route("GET", "v3/relation/followers", r -> withUser(r, u -> page(r, "followers", ids(u, x -> follows(x).containsKey(u.userId) && !follows(u).containsKey(x)))));
        // Deleting a friend ends both follows; removing a fan, or "Not interested" on his greeting (PUT), ends theirs.
        b.route("DELETE", "v3/relation/friends/{userId}", r -> withTarget(r, (u, t) -> {
            if (!follows(u).containsKey(t.userId) || !follows(t).containsKey(u.userId)) return Backend.Response.error(400, 40002, "not a friend");
            follows(u).remove(t.userId);
            follows(t).remove(u.userId);
            return Backend.Response.ok(new JsonObject());
        }));
        for (String method : new String[] {"DELETE", "PUT"}) b.route(method, "v3/relation/followers/{userId}", r -> withTarget(r, (u, t) -> {
            if (follows(t).remove(u.userId) == null) return Backend.Response.error(400, 40002, "not a follower");
            return Backend.Response.ok(relationship(u, t));
        }));
        // Hiding oneself on a user's billboard (ownerId) is for VIPs only.
        b.route("GET", "v3/user/hide", r -> withUser(r, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("hide", hiddenOn.getOrDefault(intParam(r, "ownerId", 0), java.util.Set.of()).contains(u.userId));
            return Backend.Response.ok(o);
        }));
        b.route("POST", "v3/user/hide", r -> withUser(r, u -> {
            if (MainArea.current.vipUntil.getOrDefault(u.userId, 0L) <= System.currentTimeMillis() / 1000) return Backend.Response.error(403, 40302, "VIP only");
            JsonObject body = r.json();
            java.util.Set<Integer> hiders = hiddenOn.computeIfAbsent(body.get("ownerId").getAsInt(), k -> ConcurrentHashMap.newKeySet());
            if (body.get("hide").getAsBoolean()) hiders.add(u.userId); else hiders.remove(u.userId);
            JsonObject o = new JsonObject();
            o.addProperty("hide", hiders.contains(u.userId));
            return Backend.Response.ok(o);
        }));
        // One greeting (greetId, the sender's id) read, or all of them when none is named.
        b.route("POST", "v3/relation/greet/read", r -> withUser(r, u -> {
            JsonObject q = r.json();
            if (q.has("greetId")) greetsRead.add(q.get("greetId").getAsInt() + "/" + u.userId);
            else for (Integer from : greeters(u.userId)) greetsRead.add(from + "/" + u.userId);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("POST", "v3/relation/block/{userId}", r -> withTarget(r, (u, t) -> {
            blocks.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(t.userId, System.currentTimeMillis());
            return Backend.Response.ok(relationship(u, t));
        }));
        b.route("DELETE", "v3/relation/block/{userId}", r -> withTarget(r, (u, t) -> {
            LinkedHashMap<Integer, Long> mine = blocks.get(u.userId);
            if (mine == null || mine.remove(t.userId) == null) return Backend.Response.error(400, 40002, "not blocked");
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("GET", "v3/relation/blocklist", r -> withUser(r, u -> {
            List<Map.Entry<Integer, Long>> list = new ArrayList<>(blocks.getOrDefault(u.userId, new LinkedHashMap<>()).entrySet());
            int start = intParam(r, "start", 0), end = Math.min(list.size(), start + 10);
            JsonArray users = new JsonArray();
            for (int i = start; i < end; i++) {
                JsonObject o = brief(list.get(i).getKey());
                // The row reads it after its label: a date and time, as a user reads it.
                o.addProperty("blockedTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(list.get(i).getValue())));
                users.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("users", users);
            o.addProperty("end", end);
            o.addProperty("hasMore", end < list.size());
            return Backend.Response.ok(o);
        }));
        b.route("GET", "v1/users/chatrooms", r -> withUser(r, u -> {
            JsonArray rooms = chatRooms.getOrDefault(u.userId, new JsonArray());
            JsonObject o = new JsonObject();
            o.add("rooms", rooms);
            o.addProperty("roomTotal", rooms.size());
            o.addProperty("end", rooms.size());
            o.addProperty("hasMore", false);
            return Backend.Response.ok(o);
        }));
        // Profile edits: only the fields sent change; a birthday must be yyyy-MM-dd.
        b.route("POST", "v3/user/{userId}", r -> withUser(r, u -> {
            if (!String.valueOf(u.userId).equals(r.pathParams.get("userId"))) return Backend.Response.error(403, 40300, "not yours");
            JsonObject body = r.json();
            if (body.has("birthday") && !body.get("birthday").getAsString().matches("\\d{4}-\\d{2}-\\d{2}")) {
                return Backend.Response.error(400, 40001, "bad birthday");
            }
            if (body.has("name")) {
                String name = body.get("name").getAsString().trim();
                if (name.isEmpty()) return Backend.Response.error(400, 40001, "empty name");
                u.name = name;
            }
            if (body.has("photos")) {
                // The photos come as names: a new one is its upload's key, the others keep the names they were answered with; the first is the avatar.
                Map<String, String> urls = AccountArea.photoUrls(u);
                JsonArray photos = new JsonArray();
                for (com.google.gson.JsonElement e : body.getAsJsonArray("photos")) photos.add(AccountArea.photo(e.getAsString(), urls.getOrDefault(e.getAsString(), b.fileUrl(e.getAsString()))));
                if (photos.size() > 0 && !photos.get(0).getAsJsonObject().get("imageUrl").getAsString().equals(AccountArea.defaultAvatar())) u.avatar = photos.get(0).getAsJsonObject().get("imageUrl").getAsString();
                body.add("photos", photos);
            }
            JsonObject p = profiles.computeIfAbsent(u.userId, k -> new JsonObject());
            for (String k : body.keySet()) p.add(k, body.get(k));
            return Backend.Response.ok(p.deepCopy());
        }));
        b.route("POST", "v3/user/{userId}/labels", r -> withUser(r, u -> {
            JsonObject body = r.json();
            JsonArray saved = new JsonArray();
            for (String key : new String[]{"labels", "customLabels"}) {
                if (body.has(key)) for (com.google.gson.JsonElement e : body.getAsJsonArray(key)) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    if (!l.has("labelId")) l.addProperty("labelId", -1);
                    saved.add(l);
                }
            }
            profiles.computeIfAbsent(u.userId, k -> new JsonObject()).add(body.has("type") && body.get("type").getAsInt() == 1 ? "own" : "like", saved);
            JsonObject o = new JsonObject();
            o.add("success", saved);
            return Backend.Response.ok(o);
        }));
        // The label catalogue of a kind (1 own, 2 liked): each group with its labels, those the user saved of that kind
        // chosen, and their custom labels (labelId -1) in group 10; a keyword search answers the catalogue's labels
        // whose names hold it.
        b.route("GET", "v3/user/labels", r -> withUser(r, u -> {
            JsonArray saved = labelsOf(u.userId, intParam(r, "kind", 1));
            JsonArray groups = new JsonArray();
            int total = 0;
            for (int g = 0; g < LABEL_GROUPS.length; g++) {
                JsonObject group = new JsonObject();
                int groupId = g == LABEL_GROUPS.length - 1 ? 10 : g + 1;
                group.addProperty("groupId", groupId);
                group.addProperty("name", LABEL_GROUPS[g][0]);
                group.addProperty("selection", 1);
                JsonArray list = new JsonArray();
                for (int i = 1; i < LABEL_GROUPS[g].length; i++) {
                    JsonObject l = label(groupId * 100 + i, LABEL_GROUPS[g][i]);
                    for (com.google.gson.JsonElement e : saved) if (e.getAsJsonObject().get("labelId").getAsInt() == groupId * 100 + i) l.addProperty("isChosen", true);
                    list.add(l);
                }
                if (groupId == 10) for (com.google.gson.JsonElement e : saved) {
                    if (e.getAsJsonObject().get("labelId").getAsInt() == -1) list.add(label(-1, e.getAsJsonObject().get("name").getAsString()));
                }
                total += list.size();
                group.add("labels", list);
                groups.add(group);
            }
            JsonObject o = new JsonObject();
            o.add("labels", groups);
            o.addProperty("totalCount", total);
            return Backend.Response.ok(o);
        }));
        // The tags offered for a profile: a few of the app's own and every tag a user saved (the "tags" field, comma-joined).
        b.route("GET", "v1/users/tags", r -> withUser(r, u -> {
            java.util.Set<String> tags = new java.util.LinkedHashSet<>(List.of("travel", "reading", "games"));
            for (JsonObject p : profiles.values()) if (p.has("tags")) for (String t : p.get("tags").getAsString().split(",")) if (!t.isBlank()) tags.add(t);
            JsonArray list = new JsonArray();
            tags.forEach(list::add);
            JsonObject o = new JsonObject();
            o.add("tags", list);
            return Backend.Response.ok(o);
        }));
        // The rooms of the owners whose rooms the user visited (uidList, comma-joined), each with whether it is open now.
        b.route("GET", "v1/lives/history", r -> withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (String id : r.query.getOrDefault("uidList", "").split(",")) {
                State.User x;
                synchronized (state) {
                    x = id.matches("\\d+") ? state.users.get(Integer.parseInt(id)) : null;
                }
                if (x == null) continue;
                String liveId = LiveArea.liveOf(x.userId);
                JsonObject o = new JsonObject();
                o.addProperty("liveId", liveId);
                o.addProperty("isLiving", liveId == null ? 0 : 1);
                o.addProperty("ownerUid", x.userId);
                o.addProperty("ownerGender", x.gender);
                o.addProperty("ownerName", x.name);
                o.addProperty("ownerAvatar", x.avatar);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("result", list);
            return Backend.Response.ok(o);
        }));
        b.route("GET", "v1/users/keyword", r -> withUser(r, u -> {
            String word = r.query.getOrDefault("content", "").trim();
            JsonArray list = new JsonArray();
            for (int g = 0; g < LABEL_GROUPS.length - 1 && !word.isEmpty(); g++) {
                for (int i = 1; i < LABEL_GROUPS[g].length; i++) {
                    if (LABEL_GROUPS[g][i].contains(word)) list.add(label((g + 1) * 100 + i, LABEL_GROUPS[g][i]));
                }
            }
            JsonObject o = new JsonObject();
            o.add("keywords", list);
            return Backend.Response.ok(o);
        }));
        // Find people by label: every other user whose own labels hold the label named 'labels', with their own label names.
        b.route("GET", "v3/user/labels/search", r -> withUser(r, u -> {
            String name = r.query.getOrDefault("labels", "").trim();
            JsonArray users = new JsonArray();
            List<State.User> all;
            synchronized (state) {
                all = new ArrayList<>(state.users.values());
            }
            for (State.User x : all) {
                if (x.userId == u.userId || name.isEmpty()) continue;
                JsonArray names = new JsonArray();
                for (com.google.gson.JsonElement e : labelsOf(x.userId, 1)) names.add(e.getAsJsonObject().get("name").getAsString());
                if (!names.contains(new com.google.gson.JsonPrimitive(name))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", x.userId);
                o.addProperty("name", x.name);
                o.addProperty("avatar", x.avatar);
                o.addProperty("gender", x.gender);
                o.add("labels", names);
                users.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("users", users);
            o.addProperty("end", users.size());
            o.addProperty("hasMore", false);
            return Backend.Response.ok(o);
        }));
        // Search by name (any case) or user id: q 0 my friends, followees, followers and group chats at once, 1 friends, 2 followees,
        // 3 followers, 4 group chats, 5 every user but me (paged by start and limit). A blank key is refused.
        b.route("GET", "v1/search", r -> withUser(r, u -> {
            String key = r.query.getOrDefault("key", "").trim().toLowerCase();
            if (key.isEmpty()) return Backend.Response.error(400, 40001, "empty key");
            int q = intParam(r, "q", 0), st = q == 0 ? 0 : intParam(r, "start", 0), lim = q == 0 ? 100 : intParam(r, "limit", 20);
            java.util.function.IntPredicate hit = id -> {
                State.User x;
                synchronized (state) {
                    x = state.users.get(id);
                }
                return x != null && (x.name.toLowerCase().contains(key) || String.valueOf(id).equals(key));
            };
            JsonObject o = new JsonObject();
            if (q == 0 || q == 1) o.add("friend", found("friends", ids(u, x -> hit.test(x) && follows(x).containsKey(u.userId) && follows(u).containsKey(x)), st, lim));
            if (q == 0 || q == 2) o.add("followee", found("followees", ids(u, x -> hit.test(x) && follows(u).containsKey(x) && !follows(x).containsKey(u.userId)), st, lim));
            if (q == 0 || q == 3) o.add("follower", found("followers", ids(u, x -> hit.test(x) && follows(x).containsKey(u.userId) && !follows(u).containsKey(x)), st, lim));
            if (q == 0 || q == 4) {
                JsonArray rooms = new JsonArray();
                JsonArray mine = chatRooms.getOrDefault(u.userId, new JsonArray()).deepCopy();
                // The group chats the user is in, as the chat part keeps them (room ids count up from 1).
                for (int i = 1; ChatArea.current != null && ChatArea.current.roomInfo(String.valueOf(i)) != null; i++) {
                    if (ChatArea.current.roomMembers(String.valueOf(i)).contains(u.userId)) mine.add(ChatArea.current.roomInfo(String.valueOf(i)));
                }
                for (com.google.gson.JsonElement e : mine) {
                    if (e.getAsJsonObject().get("name").getAsString().toLowerCase().contains(key)) rooms.add(e);
                }
                JsonObject c = new JsonObject();
                c.add("chatrooms", rooms);
                o.add("chatroom", c);
            }
            if (q == 5) o.add("user", found("users", ids(u, hit), st, lim));
            return Backend.Response.ok(o);
        }));
        // Taking one of another user's labels as mine (kind 1 own, 2 liked), and giving it back.
        b.route("POST", "v3/user/labels/appeal", r -> withUser(r, u -> {
            JsonObject body = r.json();
            int kind = body.get("kind").getAsInt();
            JsonArray mine = labelsOf(u.userId, kind);
            JsonObject l = label(body.get("labelId").getAsInt(), body.get("name").getAsString());
            if (indexOfLabel(mine, l) >= 0) return Backend.Response.error(400, 40001, "already yours");
            mine.add(l);
            profiles.computeIfAbsent(u.userId, k -> new JsonObject()).add(kind == 1 ? "own" : "like", mine);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("DELETE", "v3/user/labels/appeal", r -> withUser(r, u -> {
            JsonArray mine = labelsOf(u.userId, intParam(r, "kind", 1));
            int i = indexOfLabel(mine, label(intParam(r, "labelId", 0), r.query.getOrDefault("name", "")));
            if (i < 0) return Backend.Response.error(400, 40001, "not yours");
            mine.remove(i);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("GET", "v1/users/idcard", r -> withUser(r, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("isCertified", u.certified);
            return Backend.Response.ok(o);
        }));
        b.route("POST", "v1/accounts/sns/rebind", r -> withUser(r, u -> {
            JsonObject body = r.json();
            if (!body.has("socialUid") || body.get("socialUid").getAsString().isEmpty()) return Backend.Response.error(400, 40001, "no account");
            u.snsType = body.get("type").getAsInt();
            return Backend.Response.ok(new JsonObject());
        }));
        // Last, so that the fixed paths under v3/relation match first.
        b.route("GET", "v3/relation/{userId}", r -> withTarget(r, true, (u, t) -> Backend.Response.ok(relationship(u, t))));
    }

    /** The relationship of u to t in the client's bits: 1 t follows u, 2 u follows t, 4 t blocks u, 8 u blocks t. */
    public JsonObject relationship(State.User u, State.User t) {
        int v = (follows(t).containsKey(u.userId) ? 1 : 0) | (follows(u).containsKey(t.userId) ? 2 : 0)
                | (isBlocked(t, u) ? 4 : 0) | (isBlocked(u, t) ? 8 : 0);
        JsonObject o = new JsonObject();
        o.addProperty("relationship", v);
        return o;
    }

    /** The label groups: a name, then its labels; the last is the custom group (id 10). */
    private static final String[][] LABEL_GROUPS = {{"hobbies", "music", "films", "hiking", "cooking"}, {"traits", "calm", "funny", "curious"}, {"custom"}};

    /** A label name's id in the catalogue (group id * 100 + its place), -1 (a custom label) for a name not in it. */
    private static int catalogueId(String name) {
        for (int g = 0; g < LABEL_GROUPS.length - 1; g++) for (int i = 1; i < LABEL_GROUPS[g].length; i++) if (LABEL_GROUPS[g][i].equals(name)) return (g + 1) * 100 + i;
        return -1;
    }

    /** The user-active push (8961) whose labelMsg suggests the labels that other users own and the user lacks. */
    JsonObject smartLabels(int userId) {
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (com.google.gson.JsonElement e : labelsOf(userId, 1)) seen.add(e.getAsJsonObject().get("name").getAsString());
        JsonArray keyword = new JsonArray();
        for (Integer other : profiles.keySet()) if (other != userId) for (com.google.gson.JsonElement e : labelsOf(other, 1)) {
            if (seen.add(e.getAsJsonObject().get("name").getAsString())) keyword.add(e.deepCopy());
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("newCount", keyword.size());
        msg.add("keyword", keyword);
        JsonObject packet = new JsonObject();
        packet.addProperty("msgType", 8961);
        packet.add("labelMsg", msg);
        return packet;
    }

    JsonArray labelsOf(int userId, int kind) {
        JsonObject p = profiles.get(userId);
        String key = kind == 1 ? "own" : "like";
        return p != null && p.has(key) ? p.getAsJsonArray(key) : new JsonArray();
    }

    private int indexOfLabel(JsonArray labels, JsonObject l) {
        for (int i = 0; i < labels.size(); i++) {
            JsonObject x = labels.get(i).getAsJsonObject();
            if (x.get("labelId").getAsInt() == l.get("labelId").getAsInt() && x.get("name").getAsString().equals(l.get("name").getAsString())) return i;
        }
        return -1;
    }

    private static JsonObject label(int labelId, String name) {
        JsonObject l = new JsonObject();
        l.addProperty("labelId", labelId);
        l.addProperty("name", name);
        l.addProperty("showType", 1);
        return l;
    }

    private boolean isBlocked(State.User by, State.User whom) {
        LinkedHashMap<Integer, Long> m = blocks.get(by.userId);
        return m != null && m.containsKey(whom.userId);
    }

    private LinkedHashMap<Integer, Long> follows(State.User u) {
        return follows(u.userId);
    }

    private LinkedHashMap<Integer, Long> follows(int userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private List<Integer> ids(State.User u, java.util.function.IntPredicate test) {
        List<Integer> out = new ArrayList<>();
        synchronized (state) {
            for (int id : state.users.keySet()) if (id != u.userId && test.test(id)) out.add(id);
        }
        return out;
    }

    private Backend.Response page(Backend.Request r, String key, List<Integer> ids) {
        int start = intParam(r, "start", 0), limit = intParam(r, "limit", 20), end = Math.min(ids.size(), start + limit);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) list.add(brief(ids.get(i)));
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("total", ids.size());
        o.addProperty("end", end);
        o.addProperty("hasMore", end < ids.size());
        return Backend.Response.ok(o);
    }

    private JsonObject found(String key, List<Integer> ids, int start, int limit) {
        int end = Math.min(ids.size(), start + limit);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject b = brief(ids.get(i));
            b.addProperty("followersTotal", ids(state.users.get(ids.get(i)), x -> follows(x).containsKey(b.get("userId").getAsInt())).size());
            list.add(b);
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("end", end);
        o.addProperty("hasMore", end < ids.size());
        return o;
    }

    private JsonObject brief(int userId) {
        State.User x;
        synchronized (state) {
            x = state.users.get(userId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("syncId", userId);
        o.addProperty("name", x == null ? "" : x.name);
        o.addProperty("avatar", x == null ? "" : x.avatar);
        o.addProperty("gender", x == null ? 0 : x.gender);
        JsonObject p = profiles.get(userId);
        if (p != null && p.has("motto")) o.add("motto", p.get("motto"));
        if (p != null && p.has("birthday")) {
            o.add("birthday", p.get("birthday"));
            o.addProperty("constellation", constellation(p.get("birthday").getAsString()));
        }
        return o;
    }

    private static final String[] SIGNS = {"Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    private static final int[] SIGN_DAYS = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /** The star sign of a yyyy-MM-dd birthday: a day before its month's first sign day belongs to the month before. */
    static String constellation(String birthday) {
        int month = Integer.parseInt(birthday.substring(5, 7)) - 1, day = Integer.parseInt(birthday.substring(8, 10));
        return SIGNS[(day < SIGN_DAYS[month] ? month + 11 : month) % 12];
    }

    private static int intParam(Backend.Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.query.getOrDefault(name, String.valueOf(dflt)));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private Backend.Response withUser(Backend.Request r, Function<State.User, Backend.Response> f) {
        State.User u = state.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        return f.apply(u);
    }

    private Backend.Response withTarget(Backend.Request r, java.util.function.BiFunction<State.User, State.User, Backend.Response> f) {
        return withTarget(r, false, f);
    }

    /** With self, the target may be the asking user: a read of one's relationship with oneself (none). */
    private Backend.Response withTarget(Backend.Request r, boolean self, java.util.function.BiFunction<State.User, State.User, Backend.Response> f) {
        return withUser(r, u -> {
            State.User t;
            try {
                synchronized (state) {
                    t = state.users.get(Integer.parseInt(r.pathParams.get("userId")));
                }
            } catch (NumberFormatException e) {
                t = null;
            }
            if (t == null || !self && t.userId == u.userId) return Backend.Response.error(404, 40400, "no such user");
            return f.apply(u, t);
        });
    }

    /**
     * A user's profile page (basic, dynamic and extra parts) and likes. Registered after every other area, since
     * v3/user/{userId} would otherwise take the fixed v3/user/... paths.
     */
    public static final class Profiles implements Backend.Area {
        private static JsonObject medal(String name, Backend.Request r) {
            JsonObject m = new JsonObject();
            m.addProperty("name", name);
            m.addProperty("url", "http://" + r.header("Host") + "/web/medal/" + name.toLowerCase() + ".png");
            return m;
        }


        @Override
        public void register(Backend b) {
            b.route("GET", "v3/user/{userId}", r -> with(r, (a, u, t) -> {
                JsonObject o = a.brief(t.userId);
                o.add("photos", AccountArea.photos(t));
                o.addProperty("isSelf", u == t);
                // The user's open live room (the profile's live entry opens it).
                o.addProperty("liveId", LiveArea.liveOf(t.userId));
                return Backend.Response.ok(o);
            }));
            b.route("GET", "v3/user/dynamic/{userId}", r -> with(r, (a, u, t) -> {
                JsonObject o = u == t ? new JsonObject() : a.relationship(u, t);
                JsonObject p = a.profiles.get(t.userId);
                if (p != null && p.has("city")) o.add("city", p.get("city"));
                // Achievements earned so far: a like received, a friend (mutual follow), three followers.
                JsonArray medals = new JsonArray();
                long fans = a.follows.entrySet().stream().filter(e -> e.getValue().containsKey(t.userId)).count();
                boolean[] won = {!a.likes.getOrDefault(t.userId, new LinkedHashMap<>()).isEmpty(), a.follows(t).keySet().stream().anyMatch(x -> a.follows(x).containsKey(t.userId)), fans >= 3};
                String[] names = {"Liked", "Friendly", "Followed"};
                for (int i = 0; i < won.length; i++) if (won[i]) medals.add(medal(names[i], r));
                o.add("medal", medals);
                return Backend.Response.ok(o);
            }));
            // Who liked me, newest first, grouped by day; only your own list.
            b.route("GET", "v3/user/like/{userId}", r -> with(r, (a, u, t) -> {
                if (u != t) return Backend.Response.error(403, 40300, "not yours");
                List<Map.Entry<Integer, Long>> all = new ArrayList<>(a.likes.getOrDefault(u.userId, new LinkedHashMap<>()).entrySet());
                java.util.Collections.reverse(all);
                int start = a.intParam(r, "start", 0), end = Math.min(all.size(), start + 20);
                JsonArray days = new JsonArray();
                JsonObject day = null;
                for (Map.Entry<Integer, Long> e : all.subList(Math.min(start, end), end)) {
                    String time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(e.getValue()));
                    if (day == null || !day.get("time").getAsString().equals(time)) {
                        day = new JsonObject();
                        day.addProperty("time", time);
                        day.add("users", new JsonArray());
                        days.add(day);
                    }
                    JsonObject liker = a.brief(e.getKey());
                    liker.addProperty("likeNumber", 1);
                    liker.addProperty("isFriend", a.follows(u).containsKey(e.getKey()) && a.follows(e.getKey()).containsKey(u.userId));
                    day.getAsJsonArray("users").add(liker);
                }
                JsonObject o = new JsonObject();
                o.add("data", days);
                o.addProperty("start", start);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < all.size());
                return Backend.Response.ok(o);
            }));
            // Their labels (userLabels), each chosen when I have it too (of the same kind), and those we share (appealLabels).
            b.route("GET", "v3/user/other/profile/{userId}", r -> with(r, (a, u, t) -> {
                JsonObject labels = new JsonObject(), same = new JsonObject();
                for (int kind = 1; kind <= 2; kind++) {
                    JsonArray list = new JsonArray(), shared = new JsonArray();
                    for (com.google.gson.JsonElement e : a.labelsOf(t.userId, kind)) {
                        JsonObject l = e.getAsJsonObject().deepCopy();
                        boolean mine = a.indexOfLabel(a.labelsOf(u.userId, kind), l) >= 0;
                        l.addProperty("isChosen", mine);
                        list.add(l);
                        if (mine) shared.add(l);
                    }
                    labels.add(kind == 1 ? "own" : "like", list);
                    same.add(kind == 1 ? "own" : "like", shared);
                }
                JsonObject o = new JsonObject();
                o.add("userLabels", labels);
                o.add("appealLabels", same);
                return Backend.Response.ok(o);
            }));
            // One like per visitor; liking yourself or someone who blocks you is refused.
            b.route("POST", "v3/user/like/{userId}", r -> with(r, (a, u, t) -> {
                if (u == t) return Backend.Response.error(400, 40001, "cannot like yourself");
                if (a.isBlocked(t, u)) return Backend.Response.error(403, 40301, "blocked");
                LinkedHashMap<Integer, Long> m = a.likes.computeIfAbsent(t.userId, k -> new LinkedHashMap<>());
                m.putIfAbsent(u.userId, System.currentTimeMillis());
                JsonObject o = new JsonObject();
                o.addProperty("likeCount", m.size());
                return Backend.Response.ok(o);
            }));
        }

        private interface Page {
            Backend.Response apply(UserArea a, State.User u, State.User t);
        }

        private static Backend.Response with(Backend.Request r, Page f) {
            UserArea a = last;
            return a.withUser(r, u -> {
                State.User t;
                String id = r.pathParams.get("userId");
                synchronized (a.state) {
                    t = id.matches("\\d+") ? a.state.users.get(Integer.parseInt(id)) : null;
                }
                return t == null ? Backend.Response.error(404, 40400, "no such user") : f.apply(a, u, t);
            });
        }
    }
}
