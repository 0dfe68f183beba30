/*
 * Part of the backend stand-in (see Backend): the moments endpoints (feeds, post, one moment,
 * like, comments, likers). Moments, likes, comments and follows live in this object for one run.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MomentsArea implements Backend.Area {

    static final int PAGE = 20;

    static final class Moment {
        String id;
        int userId;
        String content = "";
        JsonArray images = new JsonArray();
        JsonObject audio;
        int topicId = -1;
        String topic;
        String location;
        boolean anonymous;
        long createdTime;
        int scope;
        JsonArray atUsers = new JsonArray();
        final Map<Integer, Long> likers = new LinkedHashMap<>();
        final List<JsonObject> comments = new ArrayList<>();
        final Set<Integer> hiddenFor = ConcurrentHashMap.newKeySet();
    }

    final Map<String, Moment> moments = new LinkedHashMap<>();
    /** The reports received, one line each: who, what, which, the reason and the words. */
    public final List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The report reasons the app's texts carry (textId, desc, isReport); textId 1 is "in my own words". */
    public final JsonArray reportReasons = new JsonArray();
    /** The reasons offered when a friend is deleted (textId, desc); the delete sends one as reasonId. */
    public final JsonArray friendDelReasons = new JsonArray();
    /** User id to the moment that user pinned on the profile (one each). */
    public final Map<Integer, String> pinned = new ConcurrentHashMap<>();
    /** Follower id to the ids that user follows. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    private int nextId = 1;
    private long clock;
    private State s;

    /** Seeded users (seed line "react USER : TEXT") who answer each moment another user posts: a like, TEXT as a comment, a follow. */
    final Map<Integer, String> reactors = new LinkedHashMap<>();

    /**
     * Loads a start run's moments from a file (-Dmoments.seed=PATH), one a line: "moment USER [#ID:TOPIC] [@PLACE] TEXT"
     * (USER, new at first mention, posts TEXT, with an official topic and a place if given), "react USER : TEXT".
     */
    synchronized void seed(String path) throws java.io.IOException {
        Map<String, Integer> named = new java.util.HashMap<>();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(path))) {
            String[] p = line.trim().split("\\s+", 3);
            if (p.length < 3 || !p[0].equals("moment") && !p[0].equals("react")) continue;
            int user = named.computeIfAbsent(p[1], n -> s.addUser(n, "", "").userId);
            if (p[0].equals("react")) {
                reactors.put(user, p[2].replaceFirst("^:\\s*", ""));
                continue;
            }
            Moment m = new Moment();
            m.userId = user;
            m.content = p[2];
            java.util.regex.Matcher t = java.util.regex.Pattern.compile("^#(\\d+):(\\S+)\\s+").matcher(m.content);
            if (t.find()) {
                m.topicId = Integer.parseInt(t.group(1));
                m.topic = t.group(2);
                m.content = m.content.substring(t.end());
            }
            java.util.regex.Matcher at = java.util.regex.Pattern.compile("^@(\\S+)\\s+").matcher(m.content);
            if (at.find()) {
                m.location = at.group(1);
                m.content = m.content.substring(at.end());
            }
            m.id = "m" + nextId++;
            m.createdTime = tick();
            moments.put(m.id, m);
        }
    }

    @Override
    public void register(Backend b) {
        s = b.state;
        if (System.getProperty("moments.seed") != null) {
            try {
                seed(System.getProperty("moments.seed"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        String[] reasons = {"Other", "Spam or ads", "Offensive", "Not interested"};
        for (int i = 0; i < reasons.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("textId", i + 1);
            o.addProperty("desc", reasons[i]);
            o.addProperty("isReport", i < 3);
            reportReasons.add(o);
        }
        String[] dels = {"Not in touch any more", "Harassment"};
        for (int i = 0; i < dels.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("textId", i + 1);
            o.addProperty("desc", dels[i]);
            friendDelReasons.add(o);
        }
        b.route("GET", "v1/sys/settings/texts", r -> {
            JsonObject o = new JsonObject();
            o.add("report", reportReasons.deepCopy());
            o.add("friendDel", friendDelReasons.deepCopy());
            o.addProperty("momentTopic", "Daily walk");
            return Backend.Response.ok(o);
        });
        // featured: 1 all public moments, 2 the caller's and followed users', 3 one topic's.
        // start is the offset of the page; timestamp (seconds) keeps only moments created since then.
        b.route("GET", "v1/moments", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int featured = intOf(r.query.get("featured"), 1);
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            int topicId = intOf(r.query.get("topicId"), -1);
            long after = longOf(r.query.get("timestamp"), -1);
            List<Moment> list = new ArrayList<>();
            synchronized (this) {
                Set<Integer> followed = followed(u.userId);
                for (Moment m : moments.values()) {
                    boolean own = m.userId == u.userId;
                    if (m.hiddenFor.contains(u.userId)) continue;
                    if (!own && m.scope != 0 && !followed.contains(m.userId)) continue;
                    if (featured == 2 && !own && !followed.contains(m.userId)) continue;
                    if (topicId != -1 && m.topicId != topicId) continue;
                    if (after >= 0 && m.createdTime < after) continue;
                    list.add(0, m);
                }
                JsonObject o = new JsonObject();
                JsonArray page = new JsonArray();
                int end = Math.min(list.size(), start + PAGE);
                for (int i = start; i < end; i++) page.add(json(list.get(i), u.userId));
                o.add("moments", page);
                o.addProperty("end", end);
                o.addProperty("next", end > 0 && end <= list.size() ? list.get(end - 1).createdTime : 0);
                o.addProperty("hasMore", end < list.size());
                return Backend.Response.ok(o);
            }
        });
        // The moments posted where the given moment was posted (the location feed); title is the place.
        b.route("GET", "v1/moments/location", r -> withUser(r, u -> {
            Moment at = moments.get(r.query.get("momentId"));
            if (at == null || at.location == null || at.location.isBlank()) return Backend.Response.error(404, 40401, "moment not found");
            return feed(u, intOf(r.query.get("start"), 0), m -> at.location.equals(m.location), at.location);
        }));
        // The moments of one label (the tag feed): type 0 an official topic (labelId the topic id),
        // type 1 a city (labelId the place's index among the places posted from, oldest first).
        b.route("GET", "v3/moments/city/{labelId}", r -> withUser(r, u -> {
            int labelId = intOf(r.pathParams.get("labelId"), -1);
            if (intOf(r.query.get("type"), 0) != 1) return feed(u, intOf(r.query.get("start"), 0), m -> m.topicId == labelId, null);
            List<String> places = new ArrayList<>();
            for (Moment m : moments.values()) if (m.location != null && !m.location.isBlank() && !places.contains(m.location)) places.add(m.location);
            String place = labelId >= 0 && labelId < places.size() ? places.get(labelId) : null;
            return feed(u, intOf(r.query.get("start"), 0), m -> place != null && place.equals(m.location), place);
        }));
        // One user's moments (a profile or a discover card): newest first, 'limit' of them from
        // 'start'; others see neither the anonymous ones nor, unless they follow, the non-public ones.
        b.route("GET", "v3/moments/user/{userId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            int owner = intOf(r.pathParams.get("userId"), -1);
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            int limit = Math.max(1, intOf(r.query.get("limit"), PAGE));
            List<Moment> list = new ArrayList<>();
            synchronized (this) {
                boolean self = owner == u.userId;
                boolean follower = followed(u.userId).contains(owner);
                JsonArray top = new JsonArray();
                for (Moment m : moments.values()) {
                    if (m.userId != owner) continue;
                    if (!self && (m.anonymous || (m.scope != 0 && !follower))) continue;
                    if (m.id.equals(pinned.get(owner))) {
                        JsonObject t = json(m, u.userId);
                        t.addProperty("isTop", true);
                        top.add(t);
                        continue;
                    }
                    list.add(0, m);
                }
                JsonObject o = new JsonObject();
                o.add("top", top);
                JsonArray page = new JsonArray();
                int end = Math.min(list.size(), start + limit);
                for (int i = start; i < end; i++) page.add(json(list.get(i), u.userId));
                o.add("moments", page);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < list.size());
                return Backend.Response.ok(o);
            }
        });
        // Topics: the classification is the topics posted so far, grouped by the first character's
        // kind (letters, digits, others); a search answers the posted topics that contain the keyword.
        b.route("GET", "v1/moments/topics/classify", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (String topic : topics()) {
                char c = topic.charAt(0);
                String kind = Character.isLetter(c) ? "letters" : Character.isDigit(c) ? "digits" : "others";
                groups.computeIfAbsent(kind, k -> new JsonArray()).add(topic);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", e.getKey());
                o.add("children", e.getValue());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("topics", list);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/moments/topics/content", r -> {
            if (s.userForToken(r.header("Authorization")) == null) return Backend.Response.error(401, 40101, "token invalid");
            String keyword = r.query.getOrDefault("keyword", "").trim().toLowerCase();
            JsonArray list = new JsonArray();
            if (!keyword.isEmpty()) {
                for (String topic : topics()) if (topic.toLowerCase().contains(keyword)) list.add(topic);
            }
            JsonObject o = new JsonObject();
            o.add("topics", list);
            return Backend.Response.ok(o);
        });
        // A post needs text, an image or a voice clip.
        b.route("POST", "v1/moments", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject q = r.json();
            Moment m = new Moment();
            m.content = str(q, "content").trim();
            if (q.has("images") && q.get("images").isJsonArray()) m.images = withUrls(b, q.getAsJsonArray("images"));
            if (q.has("audio") && q.get("audio").isJsonObject()) m.audio = withUrl(b, q.getAsJsonObject("audio"));
            if (m.content.isEmpty() && m.images.size() == 0 && m.audio == null) {
                return Backend.Response.error(400, 40001, "empty moment");
            }
            if (q.has("topicId") && !q.get("topicId").isJsonNull()) m.topicId = q.get("topicId").getAsInt();
            m.topic = q.has("topic") && !q.get("topic").isJsonNull() ? q.get("topic").getAsString() : null;
            m.location = q.has("location") && !q.get("location").isJsonNull() ? q.get("location").getAsString() : null;
            m.anonymous = q.has("isAnonymous") && q.get("isAnonymous").getAsBoolean();
            if (q.has("atUsers") && q.get("atUsers").isJsonArray()) m.atUsers = q.getAsJsonArray("atUsers");
            m.userId = u.userId;
            synchronized (this) {
                if (m.topicId == -1 && m.topic != null && !m.topic.isBlank()) m.topicId = topicIdOf(m.topic);
                m.id = "m" + nextId++;
                m.createdTime = tick();
                moments.put(m.id, m);
                react(m);
                return Backend.Response.ok(json(m, u.userId));
            }
        });
        // Pinning: one moment per user, only one's own; untop takes the pin off.
        b.route("POST", "v1/moments/top", r -> withUser(r, u -> {
            Moment m = moments.get(str(r.json(), "momentId"));
            if (m == null || m.userId != u.userId) return Backend.Response.error(400, 40002, "not your moment");
            pinned.put(u.userId, m.id);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("POST", "v1/moments/untop", r -> withUser(r, u -> {
            pinned.remove(u.userId);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("GET", "v1/moments/{momentId}", r -> withMoment(r, (u, m) -> Backend.Response.ok(json(m, u.userId))));
        b.route("DELETE", "v1/moments/{momentId}", r -> withMoment(r, (u, m) -> {
            if (m.userId != u.userId) return Backend.Response.error(403, 40301, "not your moment");
            moments.remove(m.id);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("POST", "v1/moments/{momentId}/like", r -> withMoment(r, (u, m) -> {
            if (m.likers.putIfAbsent(u.userId, tick()) == null) tellOwner(m, u.userId, 2, null);
            return likersTotal(m.likers.size());
        }));
        b.route("DELETE", "v1/moments/{momentId}/like", r -> withMoment(r, (u, m) -> {
            m.likers.remove(u.userId);
            return likersTotal(m.likers.size());
        }));
        b.route("GET", "v1/moments/{momentId}/likers", r -> withMoment(r, (u, m) -> {
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            List<Map.Entry<Integer, Long>> all = new ArrayList<>(m.likers.entrySet());
            JsonArray users = new JsonArray();
            int end = Math.min(all.size(), start + PAGE);
            for (int i = start; i < end; i++) {
                JsonObject liker = user(all.get(i).getKey());
                liker.addProperty("likeTime", all.get(i).getValue());
                users.add(liker);
            }
            JsonObject o = new JsonObject();
            o.add("users", users);
            o.addProperty("end", end);
            o.addProperty("hasMore", end < all.size());
            return Backend.Response.ok(o);
        }));
        // Comments, newest last; a comment needs text or a voice clip.
        b.route("GET", "v1/moments/{momentId}/comments", r -> withMoment(r, (u, m) -> {
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            JsonArray list = new JsonArray();
            int end = Math.min(m.comments.size(), start + PAGE);
            for (int i = start; i < end; i++) {
                JsonObject c = m.comments.get(i);
                boolean secret = c.has("secret") && c.get("secret").getAsInt() == 1;
                // A private comment shows only to its author and the moment's owner.
                if (secret && c.get("userId").getAsInt() != u.userId && m.userId != u.userId) continue;
                list.add(comment(m, c, u.userId));
            }
            JsonObject o = new JsonObject();
            o.add("comments", list);
            o.addProperty("end", end);
            o.addProperty("hasMore", end < m.comments.size());
            return Backend.Response.ok(o);
        }));
        b.route("POST", "v1/moments/{momentId}/comments", r -> withMoment(r, (u, m) -> {
            JsonObject q = r.json();
            String text = str(q, "content").trim();
            JsonElement audio = q.get("audio");
            if (text.isEmpty() && (audio == null || !audio.isJsonObject())) {
                return Backend.Response.error(400, 40002, "empty comment");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentId", m.id + "c" + (m.comments.size() + 1));
            c.addProperty("content", text);
            if (audio != null && audio.isJsonObject()) c.add("audio", withUrl(b, audio.getAsJsonObject()));
            c.addProperty("userId", u.userId);
            c.addProperty("createdTime", tick());
            c.addProperty("floor", m.comments.size() + 1);
            c.addProperty("secret", q.has("secret") ? q.get("secret").getAsInt() : 0);
            // A reply names the comment it answers; that one is shown as its parent.
            String replyId = str(q, "replyId");
            for (JsonObject p : m.comments) {
                if (p.get("commentId").getAsString().equals(replyId)) {
                    JsonObject parent = new JsonObject();
                    parent.addProperty("commentId", replyId);
                    parent.addProperty("content", p.get("content").getAsString());
                    parent.addProperty("floor", p.get("floor").getAsInt());
                    parent.add("user", user(p.get("userId").getAsInt()));
                    c.add("parent", parent);
                }
            }
            c.add("likers", new JsonArray());
            m.comments.add(c);
            tellOwner(m, u.userId, c.has("parent") ? 3 : 1, c);
            return Backend.Response.ok(comment(m, c, u.userId));
        }));
        b.route("DELETE", "v1/moments/{momentId}/comments/{commentId}", r -> withComment(r, (u, m, c) -> {
            if (c.get("userId").getAsInt() != u.userId && m.userId != u.userId) {
                return Backend.Response.error(403, 40302, "not your comment");
            }
            m.comments.remove(c);
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("POST", "v1/moments/{momentId}/comments/{commentId}/like", r -> withComment(r, (u, m, c) -> {
            JsonArray likers = c.getAsJsonArray("likers");
            if (!likers.contains(new com.google.gson.JsonPrimitive(u.userId))) likers.add(u.userId);
            return likersTotal(likers.size());
        }));
        // Reports: a listed reason (reasonId) or the user's own words (report true, reportContent).
        // A moment reported by its viewer leaves that viewer's feeds.
        b.route("POST", "v1/moments/{momentId}/diss", r -> withMoment(r, (u, m) -> {
            JsonObject q = r.json();
            Backend.Response bad = badReport(q);
            if (bad != null) return bad;
            reports.add(u.userId + " moment " + m.id + " " + (q.has("reasonId") ? q.get("reasonId").getAsInt() : 0) + " " + str(q, "reportContent"));
            m.hiddenFor.add(u.userId);
            return likersTotal(m.likers.size());
        }));
        b.route("POST", "v1/moments/{momentId}/comments/{commentId}/diss", r -> withComment(r, (u, m, c) -> {
            JsonObject q = r.json();
            Backend.Response bad = badReport(q);
            if (bad != null) return bad;
            reports.add(u.userId + " comment " + c.get("commentId").getAsString() + " " + (q.has("reasonId") ? q.get("reasonId").getAsInt() : 0) + " " + str(q, "reportContent"));
            return likersTotal(c.getAsJsonArray("likers").size());
        }));
        b.route("DELETE", "v1/moments/{momentId}/comments/{commentId}/like", r -> withComment(r, (u, m, c) -> {
            c.getAsJsonArray("likers").remove(new com.google.gson.JsonPrimitive(u.userId));
            return likersTotal(c.getAsJsonArray("likers").size());
        }));
    }

    /** A report names one of the listed reasons; the own-words one (1) needs the words. */
    private Backend.Response badReport(JsonObject q) {
        int id = q.has("reasonId") ? q.get("reasonId").getAsInt() : 0;
        boolean listed = false;
        for (JsonElement e : reportReasons) listed |= e.getAsJsonObject().get("textId").getAsInt() == id;
        if (!listed) return Backend.Response.error(400, 40002, "unknown reason");
        if (id == 1 && str(q, "reportContent").trim().isEmpty()) return Backend.Response.error(400, 40003, "empty report");
        return null;
    }

    /** Seconds of the wall clock, one more than the last stamp when that is later, so stamps never repeat. */
    private synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis() / 1000);
        return clock;
    }

    /** The distinct topics of the stored moments, most recent first. */
    private synchronized List<String> topics() {
        List<String> list = new ArrayList<>();
        for (Moment m : moments.values()) {
            if (m.topic != null && !m.topic.isBlank() && !list.contains(m.topic)) list.add(0, m.topic);
        }
        return list;
    }

    /** Forgets every moment and follow, so that a test starts from empty feeds. */
    public synchronized void clear() {
        moments.clear();
        follows.clear();
        reports.clear();
    }

    /** Makes follower follow followee (the relationship endpoints belong to another area). */
    public void follow(int follower, int followee) {
        follows.computeIfAbsent(follower, k -> ConcurrentHashMap.newKeySet()).add(followee);
    }

    /** A topic that a user writes gets an id at its first post (from 1000; the official ones are below). */
    private int topicIdOf(String topic) {
        int max = 999;
        for (Moment o : moments.values()) {
            if (topic.equals(o.topic) && o.topicId >= 1000) return o.topicId;
            max = Math.max(max, o.topicId);
        }
        return max + 1;
    }

    /** The seeded reactors answer a new moment of someone else: like, comment (both reach the owner's box) and follow. */
    private void react(Moment m) {
        for (Map.Entry<Integer, String> e : reactors.entrySet()) {
            int from = e.getKey();
            if (from == m.userId) continue;
            m.likers.put(from, tick());
            tellOwner(m, from, 2, null);
            JsonObject c = new JsonObject();
            c.addProperty("commentId", m.id + "c" + (m.comments.size() + 1));
            c.addProperty("content", e.getValue());
            c.addProperty("userId", from);
            c.addProperty("createdTime", tick());
            c.addProperty("floor", m.comments.size() + 1);
            c.addProperty("secret", 0);
            c.add("likers", new JsonArray());
            m.comments.add(c);
            tellOwner(m, from, 1, c);
            if (UserArea.last != null) UserArea.last.follows.computeIfAbsent(from, k -> new LinkedHashMap<>()).put(m.userId, System.currentTimeMillis());
        }
    }

    /** Whom u follows: this area's follows and the relationship area's (the app's follow button). */
    private Set<Integer> followed(int userId) {
        Set<Integer> all = new java.util.HashSet<>(follows.getOrDefault(userId, Set.of()));
        if (UserArea.last != null) all.addAll(UserArea.last.follows.getOrDefault(userId, new LinkedHashMap<>()).keySet());
        return all;
    }

    interface MomentHandler {
        Backend.Response handle(State.User u, Moment m);
    }

    interface CommentHandler {
        Backend.Response handle(State.User u, Moment m, JsonObject c);
    }

    private Backend.Response withMoment(Backend.Request r, MomentHandler h) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        synchronized (this) {
            Moment m = moments.get(r.pathParams.get("momentId"));
            if (m == null) return Backend.Response.error(404, 40401, "moment not found");
            return h.handle(u, m);
        }
    }

    private Backend.Response withUser(Backend.Request r, java.util.function.Function<State.User, Backend.Response> h) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        synchronized (this) {
            return h.apply(u);
        }
    }

    /** A page from start of the moments u may see that keep accepts, newest first. */
    private Backend.Response feed(State.User u, int start, java.util.function.Predicate<Moment> keep, String title) {
        Set<Integer> followed = followed(u.userId);
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments.values()) {
            if (m.hiddenFor.contains(u.userId) || !keep.test(m)) continue;
            if (m.userId != u.userId && m.scope != 0 && !followed.contains(m.userId)) continue;
            list.add(0, m);
        }
        JsonObject o = new JsonObject();
        JsonArray page = new JsonArray();
        int end = Math.min(list.size(), Math.max(0, start) + PAGE);
        for (int i = Math.max(0, start); i < end; i++) page.add(json(list.get(i), u.userId));
        o.add("moments", page);
        if (title != null) o.addProperty("title", title);
        o.addProperty("end", end);
        o.addProperty("hasMore", end < list.size());
        return Backend.Response.ok(o);
    }

    private Backend.Response withComment(Backend.Request r, CommentHandler h) {
        return withMoment(r, (u, m) -> {
            for (JsonObject c : m.comments) {
                if (c.get("commentId").getAsString().equals(r.pathParams.get("commentId"))) return h.handle(u, m, c);
            }
            return Backend.Response.error(404, 40402, "comment not found");
        });
    }

    private static Backend.Response likersTotal(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("likersTotal", n);
        return Backend.Response.ok(o);
    }

    /**
     * The owner's message box: another user's like (actionType 2), comment (1) or reply (3) reaches
     * the owner as a custom message of the system conversation (10000), when the owner is the user
     * logged in to this process's IM stand-in.
     */
    private void tellOwner(Moment m, int from, int actionType, JsonObject c) {
        com.tencent.imsdk.TIMManager im = com.tencent.imsdk.TIMManager.getInstance();
        if (m.userId == from || !String.valueOf(m.userId).equals(im.getLoginUser())) return;
        JsonObject msg = new JsonObject();
        msg.addProperty("actionType", actionType);
        msg.add("user", user(from));
        JsonObject moment = new JsonObject();
        moment.addProperty("momentId", m.id);
        moment.addProperty("content", m.content);
        msg.add("moment", moment);
        if (c != null) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", c.get("commentId").getAsString());
            comment.addProperty("content", c.get("content").getAsString());
            msg.add("comment", comment);
            msg.addProperty("secret", c.get("secret").getAsInt());
        }
        com.tencent.imsdk.TIMMessage tm = new com.tencent.imsdk.TIMMessage();
        com.tencent.imsdk.TIMCustomElem e = new com.tencent.imsdk.TIMCustomElem();
        e.setData(msg.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        tm.addElement(e);
        im.receiveMessage(com.tencent.imsdk.TIMConversationType.C2C, "10000", "10000", tm);
    }

    private JsonObject user(int userId) {
        State.User u;
        synchronized (s) {
            u = s.users.get(userId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("gender", u == null ? 0 : u.gender);
        return o;
    }

    /** A moment in the field names of the client's Moment, as the caller sees it. */
    private JsonObject json(Moment m, int caller) {
        JsonObject o = new JsonObject();
        o.addProperty("momentId", m.id);
        o.addProperty("content", m.content);
        o.add("images", m.images.deepCopy());
        if (m.audio != null) o.add("audio", m.audio.deepCopy());
        if (m.topicId != -1 || m.topic != null) {
            JsonObject t = new JsonObject();
            t.addProperty("topicId", m.topicId);
            t.addProperty("content", m.topic);
            o.add("topic", t);
        }
        if (m.topicId != -1 && m.topicId < 1000) {
            // A topic with an id below 1000 is an official one: the row shows it as a tag that opens the tag feed.
            JsonObject t = new JsonObject();
            t.addProperty("topicId", m.topicId);
            t.addProperty("topicName", m.topic);
            JsonArray official = new JsonArray();
            official.add(t);
            o.add("officialTopic", official);
        }
        o.addProperty("commentsTotal", m.comments.size());
        o.addProperty("likersTotal", m.likers.size());
        JsonArray likers = new JsonArray();
        for (int id : m.likers.keySet()) likers.add(user(id));
        o.add("likers", likers);
        o.addProperty("attitude", m.likers.containsKey(caller) ? 1 : 0);
        o.addProperty("createdTime", m.createdTime);
        o.addProperty("location", m.location);
        o.addProperty("isAnonymous", m.anonymous);
        o.addProperty("isOwner", m.userId == caller);
        JsonObject user = m.anonymous ? new JsonObject() : user(m.userId);
        user.addProperty("isAnonymous", m.anonymous);
        user.addProperty("isOwner", m.userId == caller);
        o.add("user", user);
        o.add("atUsers", m.atUsers.deepCopy());
        o.addProperty("scope", m.scope);
        return o;
    }

    private JsonObject comment(Moment m, JsonObject c, int caller) {
        JsonObject o = c.deepCopy();
        int author = o.remove("userId").getAsInt();
        JsonArray likers = o.remove("likers").getAsJsonArray();
        o.add("user", user(author));
        o.addProperty("isOwner", author == caller);
        o.addProperty("isHost", author == m.userId);
        o.addProperty("likersTotal", likers.size());
        o.addProperty("attitude", likers.contains(new com.google.gson.JsonPrimitive(caller)) ? 1 : 0);
        return o;
    }

    /** A voice clip comes as its upload's key: its url is where the backend serves that file, as for an avatar. */
    private static JsonObject withUrl(Backend b, JsonObject audio) {
        if (audio.has("key")) audio.addProperty("url", b.fileUrl(str(audio, "key")));
        return audio;
    }

    /** Pictures come as their uploads' keys: each one's url is where the backend serves that file, as for an avatar. */
    private static JsonArray withUrls(Backend b, JsonArray keys) {
        JsonArray urls = new JsonArray();
        for (com.google.gson.JsonElement k : keys) urls.add(k.getAsString().startsWith("http") ? k.getAsString() : b.fileUrl(k.getAsString()));
        return urls;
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

    private static long longOf(String v, long def) {
        try {
            return v == null ? def : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
