/*
 * Part of the backend stand-in (see Backend): the coach-room ("lordanor") endpoints: games and coach
 * rooms, players' skills, orders with their steps, and coin tips. Orders move coins in
 * State.coinBalances: placing an order holds the buyer's coins, a finished order pays the seller, a
 * cancel, refusal or agreed refund gives them back. Each order event (placed, each step, a tip) puts
 * its custom message into the one-to-one chat of buyer and seller (the IM stand-in). All of it lives
 * in this object for one run.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LordanorArea implements Backend.Area {

    public static final class Skill {
        public String skillId;
        public int userId;
        public int gameId;
        public String name;
        public int unitPrice;
        public String chargeMode = "";
        public String description = "";
        public String audio = "";
        /** The player's rank in the game (rank id: a SkillRank of the app) and its name. */
        public String rank = "";
        public int rankId;
        public int orders;
        public final List<JsonObject> comments = new ArrayList<>();
    }

    /** The review labels: the first three good, the rest bad (label id = place + 1). */
    public final String[] reviewLabels = {"patient", "skilled", "on time", "late", "rude"};
    /** The reasons the order screens offer, by the id they send: cancels (buyer 1 to 3, seller 4 to 7) and refunds (1 to 5). */
    static final String[] CANCEL_REASONS = {"", "Ordered by mistake", "No longer needed", "Other reason", "Busy at the moment", "Skill not available", "Buyer unreachable", "Other reason"};
    static final String[] REFUND_REASONS = {"", "Service not provided", "Service not as described", "Bad attitude", "Ordered by mistake", "Other reason"};

    public static final class Order {
        public String orderId;
        public int buyerId;
        public int sellerId;
        public Skill skill;
        public int quantity;
        public int total;
        public String note = "";
        public int status;
        public long createTime;
        /** The start time the buyer picked (seconds); the order's "serverTime", which the app shows as its start time. */
        public long startTime;

        /** The order's "serverTime" as the app reads it: the picked start time, else when it was placed. */
        long serverTime() {
            return startTime > 0 ? startTime : createTime;
        }

        /** The buyer's review of this order, once written. */
        JsonObject comment;
        /** The reason's text and remark of the last cancel or refund request; when the refund was asked. */
        String reason = "", remark = "";
        long refundAt;
    }

    /** A linked music homepage (a duet source) of a user, with its CDs. */
    public static final class Homepage {
        public int iduetId;
        public int userId;
        public String name;
        public int source;
        public String link;
        public int visible = 1;
        public final List<Cd> cds = new ArrayList<>();
    }

    public static final class Cd {
        public String cdId;
        public String name;
        public String link;
        public int visible = 1;
        public final List<JsonObject> songs = new ArrayList<>();
    }

    /** Music duet homepages by iduetId; invites by the invited user's id (how many asked). */
    public final Map<Integer, Homepage> homepages = new LinkedHashMap<>();
    public final Map<Integer, Integer> invites = new LinkedHashMap<>();
    private int nextDuet = 1;
    private int nextCd = 1;
    private int nextSong = 1;

    /** Game id to name, in the order added. */
    public final Map<Integer, String> games = new LinkedHashMap<>();
    /** Coach rooms: each has liveId, name, topic, owner, lordanorLevel, onlineLordanorNum, guestNumber. */
    public final List<JsonObject> rooms = new ArrayList<>();
    public final Map<String, Skill> skills = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextGame = 1;
    private int nextSkill = 1;
    private int nextOrder = 1;
    private State s;

    public synchronized int addGame(String name) {
        games.put(nextGame, name);
        return nextGame++;
    }

    public synchronized JsonObject addRoom(int ownerId, String topic, int level) {
        State.User u = s.users.get(ownerId);
        JsonObject r = new JsonObject();
        // A coach room is a live room of the running backend (entered as one), where there is one.
        r.addProperty("liveId", LiveArea.last != null ? LiveArea.openCoachRoom(ownerId, topic) : "L" + (rooms.size() + 1));
        r.addProperty("name", u.name);
        r.addProperty("topic", topic);
        r.addProperty("coverImage", "");
        r.addProperty("lordanorLevel", level);
        r.addProperty("guestNumber", 0);
        r.addProperty("finishedOrderNum", 0);
        r.addProperty("onlineLordanorNum", 0);
        JsonObject owner = new JsonObject();
        owner.addProperty("userId", u.userId);
        owner.addProperty("name", u.name);
        owner.addProperty("gender", u.gender);
        r.add("owner", owner);
        rooms.add(r);
        return r;
    }

    /** A coach room's players (liveId to user ids), as its list dialog shows them. */
    public final Map<String, List<Integer>> roomPlayers = new LinkedHashMap<>();

    public synchronized void addRoomPlayer(String liveId, int userId) {
        List<Integer> players = roomPlayers.computeIfAbsent(liveId, k -> new ArrayList<>());
        players.add(userId);
        for (JsonObject r : rooms) if (r.get("liveId").getAsString().equals(liveId)) r.addProperty("onlineLordanorNum", players.size());
    }

    /** Visits to a user's skills page: the visited user's id to the visitors' ids, in order. */
    public final Map<Integer, List<Integer>> skillVisitors = new LinkedHashMap<>();

    /** Songs that a CD of that name lists once it is uploaded (seed lines "song CD TITLE"). */
    public final Map<String, List<String>> seededSongs = new LinkedHashMap<>();

    public synchronized Skill addSkill(int userId, int gameId, int unitPrice, String description) {
        Skill k = new Skill();
        k.skillId = "S" + nextSkill++;
        k.userId = userId;
        k.gameId = gameId;
        k.name = games.getOrDefault(gameId, "");
        k.unitPrice = unitPrice;
        k.description = description;
        skills.put(k.skillId, k);
        return k;
    }

    /** An order of count units of the skill, holding the buyer's coins. */
    synchronized Order newOrder(int buyerId, Skill k, int count) {
        Order o = new Order();
        o.orderId = "O" + nextOrder++;
        o.buyerId = buyerId;
        o.sellerId = k.userId;
        o.skill = k;
        o.quantity = count;
        o.total = count * k.unitPrice;
        move(buyerId, -o.total);
        o.status = 101;
        o.createTime = System.currentTimeMillis() / 1000;
        orders.put(o.orderId, o);
        return o;
    }

    /** A song on a CD, with its singers. */
    public synchronized JsonObject addSong(Cd cd, String name, String... singers) {
        JsonObject o = new JsonObject();
        o.addProperty("songId", nextSong++);
        o.addProperty("name", name);
        JsonArray a = new JsonArray();
        for (String s : singers) a.add(s);
        o.add("singer", a);
        o.addProperty("visible", 1);
        cd.songs.add(o);
        return o;
    }

    /**
     * Loads a start run's data from a file (-Dlordanor.seed=PATH), one item a line:
     * "game NAME", "user NAME MOBILE COINS", "skill USER GAME PRICE[/UNIT] TEXT" (UNIT: what a price is for, "game" if none), "room USER LEVEL TOPIC" (coach rooms switched on),
     * "onmic ROOM_NUMBER USER" (a player in the n-th room), "order BUYER SELLER COUNT [STATUS]" (of the seller's first skill; at that step, else 101),
     * "rank USER GAME RANK_ID NAME" (the rank of the user's skill in that game), "song CD TITLE" (a song of an uploaded CD of that name).
     */
    public synchronized void seed(String path) throws java.io.IOException {
        Map<String, Integer> users = new LinkedHashMap<>();
        Map<String, Integer> gameIds = new LinkedHashMap<>();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(path))) {
            String[] p = line.trim().split("\\s+", 5);
            if (p[0].equals("game")) gameIds.put(p[1], addGame(p[1]));
            else if (p[0].equals("user")) {
                State.User u = s.addUser(p[1], p[2], "");
                users.put(p[1], u.userId);
                s.coinBalances.put(u.userId, Long.parseLong(p[3]));
            } else if (p[0].equals("skill")) {
                // PRICE may name its unit, "30/hour"; else the skill is charged by the game.
                String[] price = (p[3] + "/game").split("/");
                addSkill(users.get(p[1]), gameIds.get(p[2]), Integer.parseInt(price[0]), p.length > 4 ? p[4] : "").chargeMode = price[1];
            }
            else if (p[0].equals("room")) {
                addRoom(users.get(p[1]), line.trim().split("\\s+", 4)[3], Integer.parseInt(p[2]));
                // Coach rooms are open: the live tab shows their entry.
                s.commonSettings.addProperty("lordanorSwitch", true);
            }
            else if (p[0].equals("onmic")) addRoomPlayer(rooms.get(Integer.parseInt(p[1]) - 1).get("liveId").getAsString(), users.get(p[2]));
            else if (p[0].equals("order")) {
                int seller = users.get(p[2]);
                Order o = newOrder(users.get(p[1]), skills.values().stream().filter(k -> k.userId == seller).findFirst().get(), Integer.parseInt(p[3]));
                if (p.length > 4) o.status = Integer.parseInt(p[4]);
                o.refundAt = o.createTime;
            } else if (p[0].equals("rank")) {
                int owner = users.get(p[1]), game = gameIds.get(p[2]);
                for (Skill k : skills.values()) if (k.userId == owner && k.gameId == game) {
                    k.rankId = Integer.parseInt(p[3]);
                    k.rank = p.length > 4 ? p[4] : "";
                }
            } else if (p[0].equals("song")) seededSongs.computeIfAbsent(p[1], k -> new ArrayList<>()).add(line.trim().split("\\s+", 3)[2]);
        }
    }

    @Override
    public void register(Backend b) {
        s = b.state;
        String seedFile = System.getProperty("lordanor.seed");
        if (seedFile != null) {
            try {
                seed(seedFile);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // type 0: the games and the coach rooms; a game's id: the players that have a skill in it.
        b.route("GET", "v1/lordanor/liverooms", r -> {
            int type = intOf(r.query.get("type"), 0);
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            int limit = Math.max(1, intOf(r.query.get("limit"), 20));
            JsonObject o = new JsonObject();
            synchronized (this) {
                List<JsonObject> all = new ArrayList<>();
                if (type == 0) {
                    JsonArray g = new JsonArray();
                    games.forEach((id, name) -> {
                        JsonObject e = new JsonObject();
                        e.addProperty("id", id);
                        e.addProperty("name", name);
                        g.add(e);
                    });
                    o.add("games", g);
                    all.addAll(rooms);
                } else {
                    for (Skill k : skills.values()) if (k.gameId == type) all.add(player(k));
                }
                int end = Math.min(all.size(), start + limit);
                JsonArray page = new JsonArray();
                for (int i = start; i < end; i++) page.add(all.get(i));
                o.add(type == 0 ? "lives" : "users", page);
                o.addProperty("start", start);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < all.size());
            }
            return Backend.Response.ok(o);
        });
        // A room's players with their skills, orders done as seller and coins earned.
        b.route("GET", "v1/lordanor/room/{liveId}/players", r -> {
            String liveId = r.pathParams.get("liveId");
            if (rooms.stream().noneMatch(x -> x.get("liveId").getAsString().equals(liveId))) return Backend.Response.error(404, 40405, "room not found");
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            int done = 0;
            synchronized (this) {
                for (int id : roomPlayers.getOrDefault(liveId, new ArrayList<>())) {
                    JsonObject p = user(s.users.get(id));
                    JsonArray ks = new JsonArray();
                    List<JsonObject> reviews = new ArrayList<>();
                    for (Skill k : skills.values()) if (k.userId == id) {
                        JsonObject e = new JsonObject();
                        e.addProperty("id", k.skillId);
                        e.addProperty("image", b.baseUrl() + "lordanor/game/" + k.gameId + ".png");
                        ks.add(e);
                        reviews.addAll(k.comments);
                    }
                    p.addProperty("grade", grade(reviews));
                    int n = 0, coins = 0;
                    for (Order x : orders.values()) if (x.sellerId == id && x.status == 602) { n++; coins += x.total; }
                    done += n;
                    p.add("skills", ks);
                    p.addProperty("orderNumber", n);
                    p.addProperty("coins", coins);
                    p.addProperty("status", 1);
                    p.addProperty("seq", list.size() + 1);
                    list.add(p);
                }
            }
            o.add("players", list);
            o.addProperty("finishedOrderNum", done);
            o.addProperty("lordanorOnlineNum", list.size());
            o.addProperty("hasTeam", false);
            return Backend.Response.ok(o);
        });
        // A game's skill icon: a plain square whose colour tells the games apart.
        b.route("GET", "lordanor/game/{file}", r -> Backend.Response.solidPng(java.awt.Color.HSBtoRGB(intOf(r.pathParams.get("file").replace(".png", ""), 0) * 0.29f % 1, 0.6f, 0.9f)));
        b.route("GET", "v1/lordanor/{userId}/skills", r -> withUser(r, u -> {
            int owner = intOf(r.pathParams.get("userId"), -1);
            State.User o = s.users.get(owner);
            if (o == null) return Backend.Response.error(404, 40401, "user not found");
            JsonObject d = new JsonObject();
            d.addProperty("isSelf", owner == u.userId);
            d.add("user", user(o));
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Skill k : skills.values()) if (k.userId == owner) list.add(skill(k));
            }
            d.add("skills", list);
            return Backend.Response.ok(d);
        }));
        b.route("GET", "v1/lordanor/order/permission", r -> withUser(r, u -> {
            int seller = intOf(r.query.get("userId"), -1);
            // An empty skill id (a coach room's "Take order") orders the player's first skill, as the order screen then shows it.
            Skill k = r.query.getOrDefault("skillId", "").isEmpty() ? skills.values().stream().filter(x -> x.userId == seller).findFirst().orElse(null)
                    : skills.get(r.query.get("skillId"));
            if (k == null || k.userId != seller) return Backend.Response.error(404, 40402, "skill not found");
            if (k.userId == u.userId) return Backend.Response.error(400, 40009, "cannot order own skill");
            return Backend.Response.ok(new JsonObject());
        }));
        b.route("GET", "v1/lordanor/skill/{skillId}/comments", r -> {
            Skill k = skills.get(r.pathParams.get("skillId"));
            if (k == null) return Backend.Response.error(404, 40402, "skill not found");
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            JsonObject o = new JsonObject();
            JsonArray page = new JsonArray();
            synchronized (this) {
                int end = Math.min(k.comments.size(), start + 20);
                for (int i = start; i < end; i++) page.add(k.comments.get(i));
                o.addProperty("end", end);
                o.addProperty("hasMore", end < k.comments.size());
            }
            o.add("comments", page);
            return Backend.Response.ok(o);
        });
        // A review of a finished order's skill by its buyer: text, stars (1 to 5), anonymity and label ids ("1,2").
        b.route("POST", "v1/lordanor/skill/{skillId}/comment", r -> withOrder(r, (u, o) -> {
            JsonObject in = r.json();
            int star = in.has("star") ? in.get("star").getAsInt() : 0;
            if (u.userId != o.buyerId || o.status != 602 || !o.skill.skillId.equals(r.pathParams.get("skillId"))) return Backend.Response.error(400, 40015, "order cannot be reviewed");
            if (o.comment != null) return Backend.Response.error(409, 40901, "already reviewed");
            if (star < 1 || star > 5) return Backend.Response.error(400, 40016, "star out of range");
            JsonObject c = new JsonObject();
            c.addProperty("userId", u.userId);
            c.addProperty("name", u.name);
            c.addProperty("gender", u.gender);
            c.addProperty("avatar", u.avatar);
            c.addProperty("rating", star);
            c.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            c.addProperty("content", in.has("content") ? in.get("content").getAsString() : "");
            c.addProperty("anonymous", in.has("anonymous") && in.get("anonymous").getAsBoolean() ? 1 : 0);
            c.addProperty("labelIds", in.has("labelIds") ? in.get("labelIds").getAsString() : "");
            o.skill.comments.add(0, c);
            o.comment = c;
            return Backend.Response.ok(c);
        }));
        b.route("GET", "v1/lordanor/skill/{skillId}/comment/sketch", r -> {
            Skill k = skills.get(r.pathParams.get("skillId"));
            if (k == null) return Backend.Response.error(404, 40402, "skill not found");
            JsonObject o = new JsonObject();
            JsonArray first = new JsonArray();
            synchronized (this) {
                for (int i = 0; i < Math.min(3, k.comments.size()); i++) first.add(k.comments.get(i));
                o.addProperty("commentCount", k.comments.size());
                o.addProperty("end", first.size());
                o.addProperty("hasMore", k.comments.size() > first.size());
            }
            o.add("comments", first);
            return Backend.Response.ok(o);
        });
        // The labels a review of the skill may carry: good ones for 4 or 5 stars, bad ones below.
        b.route("GET", "v1/lordanor/random/comment/label", r -> {
            if (!skills.containsKey(r.query.getOrDefault("skillId", ""))) return Backend.Response.error(404, 40402, "skill not found");
            JsonObject o = new JsonObject();
            JsonArray good = new JsonArray(), bad = new JsonArray();
            for (int i = 0; i < reviewLabels.length; i++) {
                JsonObject l = new JsonObject();
                l.addProperty("labelId", i + 1);
                l.addProperty("name", reviewLabels[i]);
                (i < 3 ? good : bad).add(l);
            }
            o.add("good", good);
            o.add("bad", bad);
            return Backend.Response.ok(o);
        });
        // How often each label id was chosen in the skill's reviews.
        b.route("GET", "v1/lordanor/comment/label/count", r -> {
            Skill k = skills.get(r.query.getOrDefault("skillId", ""));
            if (k == null) return Backend.Response.error(404, 40402, "skill not found");
            Map<String, Integer> counts = new LinkedHashMap<>();
            synchronized (this) {
                for (JsonObject c : k.comments)
                    for (String id : c.get("labelIds").getAsString().split(",")) if (!id.isBlank()) counts.merge(id.trim(), 1, Integer::sum);
            }
            JsonArray labels = new JsonArray();
            counts.forEach((id, n) -> {
                JsonObject l = new JsonObject();
                l.addProperty("label", id);
                l.addProperty("count", n);
                labels.add(l);
            });
            JsonObject o = new JsonObject();
            o.add("labels", labels);
            return Backend.Response.ok(o);
        });
        // An order holds quantity x unit price coins of the buyer until it ends.
        b.route("POST", "v1/lordanor/order", r -> withUser(r, u -> {
            JsonObject in = r.json();
            Skill k = skills.get(in.has("skillId") ? in.get("skillId").getAsString() : "");
            int count = in.has("count") ? in.get("count").getAsInt() : 0;
            if (k == null) return Backend.Response.error(404, 40402, "skill not found");
            if (k.userId == u.userId) return Backend.Response.error(400, 40009, "cannot order own skill");
            if (count <= 0) return Backend.Response.error(400, 40010, "count must be positive");
            synchronized (this) {
                int total = count * k.unitPrice;
                if (balance(u.userId) < total) return Backend.Response.error(400, 40003, "balance not enough");
                Order o = newOrder(u.userId, k, count);
                o.note = in.has("note") ? in.get("note").getAsString() : "";
                o.startTime = in.has("startTime") ? in.get("startTime").getAsLong() : 0;
                tell(o, u.userId, 42);
                JsonObject res = new JsonObject();
                res.addProperty("orderId", o.orderId);
                return Backend.Response.ok(res);
            }
        }));
        // How many orders wait for the caller, as seller, to take them (the live tab's reminder).
        b.route("GET", "v1/lordanor/order/pending", r -> withUser(r, u -> {
            JsonObject o = new JsonObject();
            synchronized (this) {
                o.addProperty("count", orders.values().stream().filter(x -> x.sellerId == u.userId && x.status == 101).count());
            }
            return Backend.Response.ok(o);
        }));
        // role 1: the caller's orders as buyer; 2: as seller. source (the list's tab): 1 all, 2 in progress
        // (1xx, 3xx, 4xx, 601), 3 completed (2xx refused/cancelled, 602/603, 7xx), 4 after-sales (5xx).
        b.route("GET", "v1/lordanor/orders", r -> withUser(r, u -> {
            int role = intOf(r.query.get("role"), 1);
            int source = intOf(r.query.get("source"), 1);
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            int limit = Math.max(1, intOf(r.query.get("limit"), 20));
            JsonObject o = new JsonObject();
            synchronized (this) {
                List<Order> mine = new ArrayList<>();
                for (Order x : orders.values()) if ((role == 2 ? x.sellerId : x.buyerId) == u.userId && inTab(x.status, source)) mine.add(0, x);
                int end = Math.min(mine.size(), start + limit);
                JsonArray page = new JsonArray();
                for (int i = start; i < end; i++) page.add(listed(mine.get(i), role));
                o.add("orders", page);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < mine.size());
            }
            return Backend.Response.ok(o);
        }));
        b.route("GET", "v1/lordanor/order", r -> withUser(r, u -> {
            Order o = orders.get(r.query.getOrDefault("orderId", ""));
            if (o == null || (o.buyerId != u.userId && o.sellerId != u.userId)) return Backend.Response.error(404, 40403, "order not found");
            synchronized (this) {
                return Backend.Response.ok(detail(o, u.userId));
            }
        }));
        // The chat's order with a user: the newest one in progress or awaiting its refund between the caller and userId (none: no orderId).
        b.route("GET", "v1/lordanor/order/info", r -> withUser(r, u -> {
            int other = intOf(r.query.get("userId"), 0);
            JsonObject o = new JsonObject();
            synchronized (this) {
                for (Order x : orders.values()) {
                    if (!inTab(x.status, 2) && x.status != 501 || !(x.buyerId == u.userId && x.sellerId == other || x.sellerId == u.userId && x.buyerId == other)) continue;
                    o = listed(x, x.sellerId == u.userId ? 2 : 1);
                    o.addProperty("buyerId", x.buyerId);
                    o.addProperty("sellerId", x.sellerId);
                }
            }
            return Backend.Response.ok(o);
        }));
        // The steps: each names who may take it and from which statuses.
        step(b, "PUT", "v1/lordanor/order/reply", false, new int[]{101, 301}, 302, 0);
        step(b, "PUT", "v1/lordanor/order/start", true, new int[]{302}, 401, 0);
        // The buyer's answer: to the seller's request to start, a refusal (302 -> 301); once started, the confirmation that pays the seller.
        b.route("PUT", "v1/lordanor/order/confirm", r -> withOrder(r, (u, o) -> {
            if (o.buyerId != u.userId) return Backend.Response.error(403, 40301, "not your step");
            if (o.status == 302) o.status = 301;
            else if (o.status == 401 || o.status == 601) {
                o.status = 602;
                move(o.sellerId, o.total);
                o.skill.orders++;
            } else return Backend.Response.error(400, 40006, "order is not in a state for this step");
            return Backend.Response.ok(detail(o, u.userId));
        }));
        step(b, "POST", "v1/lordanor/order/appeal", true, new int[]{504}, 505, 0);
        // The caller ends their side of the order: before the start, a cancel (buyer, or the seller once accepted) or refusal (seller), coins back
        // to the buyer; once started, the seller's "finished" and the buyer's confirmation, which pays the seller.
        b.route("PUT", "v1/lordanor/order/cancel", r -> withOrder(r, (u, o) -> {
            boolean buyer = u.userId == o.buyerId;
            if (o.status == 101 || o.status == 301 || o.status == 302) {
                o.status = o.status != 101 ? (buyer ? 203 : 205) : buyer ? 204 : 201;
                JsonObject in = r.json();
                o.reason = reason(CANCEL_REASONS, in);
                o.remark = in.has("remark") && !in.get("remark").isJsonNull() ? in.get("remark").getAsString() : "";
                move(o.buyerId, o.total);
            } else if (o.status == 401 && !buyer) o.status = 601;
            else if ((o.status == 401 || o.status == 601) && buyer) {
                o.status = 602;
                move(o.sellerId, o.total);
                o.skill.orders++;
            } else return Backend.Response.error(400, 40006, "order cannot be cancelled now");
            return Backend.Response.ok(detail(o, u.userId));
        }));
        // The buyer asks for a refund (with a reason); the seller agrees ("agree": true) or refuses.
        Backend.Handler refund = r -> withOrder(r, (u, o) -> {
            if (u.userId == o.buyerId) {
                if (o.status != 302 && o.status != 401 && o.status != 601) return Backend.Response.error(400, 40006, "order cannot be refunded now");
                JsonObject in = r.json();
                o.reason = reason(REFUND_REASONS, in);
                o.remark = in.has("remark") && !in.get("remark").isJsonNull() ? in.get("remark").getAsString() : "";
                o.refundAt = System.currentTimeMillis() / 1000;
                o.status = 501;
            } else {
                if (o.status != 501) return Backend.Response.error(400, 40006, "no refund asked");
                JsonObject in = r.json();
                boolean agree = in.has("agree") && in.get("agree").getAsBoolean();
                o.status = agree ? 502 : 504;
                if (agree) move(o.buyerId, o.total);
            }
            return Backend.Response.ok(detail(o, u.userId));
        });
        b.route("PUT", "v1/lordanor/order/refund", refund);
        b.route("POST", "v1/lordanor/order/refund", refund);
        // A tip: coins from the caller to the order's other side.
        b.route("POST", "v1/lordanor/coins", r -> withOrder(r, (u, o) -> {
            JsonObject in = r.json();
            int coins = in.has("coins") ? in.get("coins").getAsInt() : 0;
            if (coins <= 0) return Backend.Response.error(400, 40010, "coins must be positive");
            if (balance(u.userId) < coins) return Backend.Response.error(400, 40003, "balance not enough");
            State.User other = s.users.get(u.userId == o.buyerId ? o.sellerId : o.buyerId);
            move(u.userId, -coins);
            move(other.userId, coins);
            // The chat's coins row (61): each side reads its own text, the seller's by sellerId.
            JsonObject tip = new JsonObject();
            tip.addProperty("msgType", 61);
            tip.addProperty("sellerId", o.sellerId);
            tip.addProperty(u.userId == o.buyerId ? "buyerContent" : "sellerContent", "You tipped " + other.name + " " + coins + " coins");
            tip.addProperty(u.userId == o.buyerId ? "sellerContent" : "buyerContent", u.name + " tipped you " + coins + " coins");
            send(o, u.userId, tip);
            JsonObject res = new JsonObject();
            res.addProperty("balance", balance(u.userId));
            // The order page reads the balance after a tip as "money", beside the free coins left (none are given here).
            res.addProperty("money", balance(u.userId));
            res.addProperty("freeCoins", 0);
            return Backend.Response.ok(res);
        }));
        b.route("GET", "v1/lordanor/coins", r -> withUser(r, u -> {
            JsonObject res = new JsonObject();
            res.addProperty("balance", balance(u.userId));
            return Backend.Response.ok(res);
        }));
        // Music duets. An upload names a homepage (type 1) or a CD (type 2) by its share link; its name is the
        // link's last path segment.
        b.route("POST", "v1/iduet/cd", r -> withUser(r, u -> {
            JsonObject in = r.json();
            String link = in.has("link") ? in.get("link").getAsString().trim() : "";
            int type = in.has("type") ? in.get("type").getAsInt() : 1;
            int source = in.has("source") ? in.get("source").getAsInt() : 1;
            if (!link.matches("https?://[^/\\s]+/\\S*[^/\\s]")) return Backend.Response.error(400, 40011, "not a share link");
            String name = link.substring(link.lastIndexOf('/') + 1);
            synchronized (this) {
                Homepage h = null;
                for (Homepage x : homepages.values()) if (x.userId == u.userId && x.source == source && (type == 2 || x.link.equals(link))) h = x;
                if (type == 1 && h != null) return Backend.Response.error(400, 40012, "homepage already linked");
                if (h == null) {
                    h = new Homepage();
                    h.iduetId = nextDuet++;
                    h.userId = u.userId;
                    h.source = source;
                    h.name = type == 1 ? name : u.name;
                    h.link = type == 1 ? link : "";
                    homepages.put(h.iduetId, h);
                }
                JsonObject res = new JsonObject();
                res.addProperty("iduetId", h.iduetId);
                if (type == 2) {
                    Cd c = new Cd();
                    c.cdId = "C" + nextCd++;
                    c.name = name;
                    c.link = link;
                    h.cds.add(c);
                    for (String title : seededSongs.getOrDefault(name, new ArrayList<>())) addSong(c, title, u.name);
                    res.addProperty("cdId", c.cdId);
                }
                return Backend.Response.ok(res);
            }
        }));
        b.route("GET", "v1/iduet/cds", r -> withUser(r, u -> {
            Homepage h = homepages.get(intOf(r.query.get("iduetId"), -1));
            if (h == null || h.userId != intOf(r.query.get("ownerId"), -1)) return Backend.Response.error(404, 40404, "homepage not found");
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Cd c : h.cds) if (h.userId == u.userId || c.visible == 1) list.add(cd(h, c));
            }
            o.add("createCds", list);
            o.add("rankCd", new JsonArray());
            o.add("likeCd", new JsonArray());
            o.add("favoriteCds", new JsonArray());
            return Backend.Response.ok(o);
        }));
        // type 1: the owner's homepages; otherwise a page of the owner's CDs of one source. Hidden items show to the owner only.
        b.route("GET", "v1/iduet/{userId}", r -> withUser(r, u -> {
            int owner = intOf(r.pathParams.get("userId"), -1);
            boolean self = owner == u.userId;
            int source = intOf(r.query.get("source"), 0);
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            int limit = Math.max(1, intOf(r.query.get("limit"), 20));
            JsonObject o = new JsonObject();
            synchronized (this) {
                JsonArray pages = new JsonArray();
                List<JsonObject> cds = new ArrayList<>();
                for (Homepage h : homepages.values()) {
                    if (h.userId != owner || (!self && h.visible == 0)) continue;
                    pages.add(homepage(h));
                    if (source != 0 && h.source != source) continue;
                    for (Cd c : h.cds) if (self || c.visible == 1) cds.add(cd(h, c));
                }
                o.add("homepages", pages);
                o.addProperty("inviteSwitch", !self && pages.size() == 0);
                int end = Math.min(cds.size(), start + limit);
                JsonArray page = new JsonArray();
                for (int i = start; i < end; i++) page.add(cds.get(i));
                o.add("playlists", page);
                o.addProperty("start", start);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < cds.size());
            }
            return Backend.Response.ok(o);
        }));
        b.route("GET", "v1/iduet/cd/songs", r -> withUser(r, u -> {
            Homepage h = homepages.get(intOf(r.query.get("iduetId"), -1));
            Cd c = h == null ? null : findCd(h, r.query.get("cdId"));
            if (c == null) return Backend.Response.error(404, 40405, "cd not found");
            int start = Math.max(0, intOf(r.query.get("start"), 0));
            int limit = Math.max(1, intOf(r.query.get("limit"), 20));
            JsonObject o = new JsonObject();
            synchronized (this) {
                List<JsonObject> songs = new ArrayList<>();
                for (JsonObject s : c.songs) if (h.userId == u.userId || s.get("visible").getAsInt() == 1) songs.add(s);
                int end = Math.min(songs.size(), start + limit);
                JsonArray page = new JsonArray();
                for (int i = start; i < end; i++) page.add(songs.get(i));
                o.add("songs", page);
                o.addProperty("link", c.link);
                o.addProperty("start", start);
                o.addProperty("end", end);
                o.addProperty("hasMore", end < songs.size());
            }
            return Backend.Response.ok(o);
        }));
        // The owner shows, hides or deletes a homepage, a CD or a song; another user invites the owner to link one.
        b.route("POST", "v1/iduet/{userId}", r -> withUser(r, u -> {
            int owner = intOf(r.pathParams.get("userId"), -1);
            JsonObject in = r.json();
            String action = in.has("action") ? in.get("action").getAsString() : "";
            synchronized (this) {
                if (action.equals("invite")) {
                    if (owner == u.userId || !s.users.containsKey(owner)) return Backend.Response.error(400, 40013, "cannot invite");
                    invites.merge(owner, 1, Integer::sum);
                    return Backend.Response.ok(new JsonObject());
                }
                if (owner != u.userId) return Backend.Response.error(403, 40302, "not your music");
                Homepage h = homepages.get(in.has("iduetId") ? intOf(in.get("iduetId").getAsString(), -1) : -1);
                if (h == null || h.userId != u.userId) return Backend.Response.error(404, 40404, "homepage not found");
                Cd c = in.has("cdId") ? findCd(h, in.get("cdId").getAsString()) : null;
                if (in.has("cdId") && c == null) return Backend.Response.error(404, 40405, "cd not found");
                int visible = in.has("visible") ? in.get("visible").getAsInt() : 1;
                if (action.equals("delete")) {
                    if (c != null) h.cds.remove(c); else homepages.remove(h.iduetId);
                } else if (action.equals("visible")) {
                    if (c != null && in.has("songId")) {
                        JsonObject song = null;
                        for (JsonObject x : c.songs) if (x.get("songId").getAsInt() == in.get("songId").getAsInt()) song = x;
                        if (song == null) return Backend.Response.error(404, 40406, "song not found");
                        song.addProperty("visible", visible);
                    } else if (c != null) c.visible = visible; else h.visible = visible;
                } else return Backend.Response.error(400, 40014, "unknown action");
                return Backend.Response.ok(new JsonObject());
            }
        }));
        // A visit of another user's skills page, recorded for the visited user.
        b.route("POST", "v1/lordanor/{userId}/skill/visitor", r -> withUser(r, u -> {
            int owner = intOf(r.pathParams.get("userId"), -1);
            if (!s.users.containsKey(owner)) return Backend.Response.error(404, 40401, "user not found");
            JsonObject o = new JsonObject();
            synchronized (this) {
                List<Integer> visitors = skillVisitors.computeIfAbsent(owner, k -> new ArrayList<>());
                visitors.add(u.userId);
                o.addProperty("visitors", visitors.size());
            }
            return Backend.Response.ok(o);
        }));
        // A user's skills page (the profile's skills tab): the skills and the coach room the user owns. Last: it matches any v1/lordanor/X.
        b.route("GET", "v1/lordanor/{userId}", r -> withUser(r, u -> {
            int owner = intOf(r.pathParams.get("userId"), -1);
            if (!s.users.containsKey(owner)) return Backend.Response.error(404, 40401, "user not found");
            JsonObject d = new JsonObject();
            d.addProperty("isSelf", owner == u.userId);
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (Skill k : skills.values()) if (k.userId == owner) list.add(skill(k));
                for (JsonObject room : rooms) if (room.getAsJsonObject("owner").get("userId").getAsInt() == owner) {
                    JsonObject lr = new JsonObject();
                    lr.addProperty("name", room.get("topic").getAsString());
                    lr.addProperty("ownerId", owner);
                    d.add("lordanorRoom", lr);
                }
            }
            d.add("skills", list);
            return Backend.Response.ok(d);
        }));
    }

    /** A step of an order: byBuyer says which side takes it; pay 1 pays the held coins to the seller. */
    private void step(Backend b, String method, String path, boolean byBuyer, int[] from, int to, int pay) {
        b.route(method, path, r -> withOrder(r, (u, o) -> {
            if ((byBuyer ? o.buyerId : o.sellerId) != u.userId) return Backend.Response.error(403, 40301, "not your step");
            boolean ok = false;
            for (int f : from) ok |= o.status == f;
            if (!ok) return Backend.Response.error(400, 40006, "order is not in a state for this step");
            o.status = to;
            if (pay == 1) {
                move(o.sellerId, o.total);
                o.skill.orders++;
            }
            return Backend.Response.ok(detail(o, u.userId));
        }));
    }

    interface UserAnswer {
        Backend.Response answer(State.User u);
    }

    interface OrderAnswer {
        Backend.Response answer(State.User u, Order o);
    }

    private Backend.Response withUser(Backend.Request r, UserAnswer a) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        return a.answer(u);
    }

    private Backend.Response withOrder(Backend.Request r, OrderAnswer a) {
        return withUser(r, u -> {
            JsonObject in = r.json();
            String id = in.has("orderId") ? in.get("orderId").getAsString() : r.query.getOrDefault("orderId", "");
            synchronized (this) {
                Order o = orders.get(id);
                if (o == null || (o.buyerId != u.userId && o.sellerId != u.userId)) return Backend.Response.error(404, 40403, "order not found");
                int was = o.status;
                Backend.Response res = a.answer(u, o);
                // A step tells the order's chat, from the user who took it.
                if (o.status != was) for (int type : stepMessages(was, o.status)) tell(o, u.userId, type);
                // A start run's console shows each step: "[backend] order O1 101 -> 302 by Cy (coins: Bo 970, Cy 0)".
                System.out.println("[backend] order " + o.orderId + " " + was + " -> " + o.status + " by " + u.name + " " + r.path + " " + res.status
                        + " (coins: " + s.users.get(o.buyerId).name + " " + balance(o.buyerId) + ", " + s.users.get(o.sellerId).name + " " + balance(o.sellerId) + ")");
                return res;
            }
        });
    }

    /**
     * The order messages (msgType, as the app's ImMessageType names them) that a step from was to status
     * sends: the seller's accept (48), which asks the buyer to start too (49), or a new ask (49); a
     * refusal (55) or cancel (44); the buyer's refusal to start (50) or start (51); the seller's
     * "finished" (52) and the buyer's confirmation (53); a refund asked (45), agreed (46) or refused (47);
     * an appeal (56).
     */
    static int[] stepMessages(int was, int status) {
        switch (status) {
            case 302: return was == 101 ? new int[]{48, 49} : new int[]{49};
            case 201: return new int[]{55};
            case 203: case 204: case 205: return new int[]{44};
            case 301: return new int[]{50};
            case 401: return new int[]{51};
            case 601: return new int[]{52};
            case 602: return new int[]{53};
            case 501: return new int[]{45};
            case 502: return new int[]{46};
            case 504: return new int[]{47};
            case 505: return new int[]{56};
            default: return new int[0];
        }
    }

    /** The order's message of that type, in the fields that the app's LordanorTimMessage reads, from actorId into the order's chat. */
    private void tell(Order o, int actorId, int msgType) {
        JsonObject m = new JsonObject();
        m.addProperty("msgType", msgType);
        m.addProperty("orderId", o.orderId);
        m.addProperty("buyerName", s.users.get(o.buyerId).name);
        m.addProperty("note", o.note);
        m.addProperty("status", o.status);
        m.addProperty("quantity", o.quantity);
        m.addProperty("serverTime", o.serverTime());
        m.addProperty("createTime", o.createTime);
        m.addProperty("buyerId", o.buyerId);
        m.addProperty("sellerId", o.sellerId);
        m.add("skill", orderSkill(o.skill));
        send(o, actorId, m);
    }

    /**
     * A custom message (data: the JSON) from actorId into the one-to-one chat of the order's buyer and
     * seller: the other side's copy, and the actor's own in her chat with the other side.
     */
    private void send(Order o, int actorId, JsonObject data) {
        com.tencent.imsdk.TIMCustomElem e = new com.tencent.imsdk.TIMCustomElem();
        e.setData(data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.tencent.imsdk.TIMMessage m = new com.tencent.imsdk.TIMMessage();
        m.addElement(e);
        String from = String.valueOf(actorId), to = String.valueOf(actorId == o.buyerId ? o.sellerId : o.buyerId);
        com.tencent.imsdk.TIMManager im = com.tencent.imsdk.TIMManager.getInstance();
        im.deliver(com.tencent.imsdk.TIMConversationType.C2C, from, to, from, m);
        im.deliver(com.tencent.imsdk.TIMConversationType.C2C, to, from, from, m);
    }

    private long balance(int userId) {
        return s.coinBalances.getOrDefault(userId, 0L);
    }

    private void move(int userId, long coins) {
        s.coinBalances.merge(userId, coins, Long::sum);
    }

    private JsonObject user(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        return o;
    }

    private JsonObject player(Skill k) {
        State.User u = s.users.get(k.userId);
        JsonObject o = user(u);
        o.addProperty("skillId", k.skillId);
        o.addProperty("price", String.valueOf(k.unitPrice));
        o.addProperty("unit", k.chargeMode);
        o.addProperty("des", k.description);
        o.addProperty("audio", k.audio);
        o.addProperty("orderNumber", k.orders);
        o.addProperty("status", 1);
        o.addProperty("rank", k.rank.isEmpty() ? k.name : k.rank);
        o.addProperty("rankId", k.rankId);
        o.addProperty("grade", grade(k.comments));
        o.addProperty("coins", earned(k));
        return o;
    }

    /** A grade: the mean of the reviews' stars (0 without reviews). */
    private static double grade(List<JsonObject> reviews) {
        return reviews.stream().mapToInt(c -> c.get("rating").getAsInt()).average().orElse(0);
    }

    /** The coins that a skill's finished orders paid its player. */
    private int earned(Skill k) {
        int coins = 0;
        for (Order x : orders.values()) if (x.skill == k && x.status == 602) coins += x.total;
        return coins;
    }

    private JsonObject skill(Skill k) {
        JsonObject o = new JsonObject();
        o.addProperty("skillId", k.skillId);
        o.addProperty("name", k.name);
        JsonObject c = new JsonObject();
        c.addProperty("chargeMode", k.chargeMode);
        c.addProperty("unitPrice", k.unitPrice);
        o.add("charge", c);
        o.addProperty("count", k.orders);
        o.addProperty("rank", k.rank);
        o.addProperty("rankId", k.rankId);
        o.addProperty("rating", grade(k.comments));
        o.addProperty("coins", earned(k));
        o.addProperty("description", k.description);
        o.add("images", new JsonArray());
        o.add("otherImages", new JsonArray());
        return o;
    }

    private JsonObject orderSkill(Skill k) {
        JsonObject o = new JsonObject();
        o.addProperty("skillId", k.skillId);
        o.addProperty("gameId", k.gameId);
        o.addProperty("skillName", k.name);
        o.addProperty("skillImage", "");
        o.addProperty("chargeMode", k.chargeMode);
        o.addProperty("unitPrice", k.unitPrice);
        return o;
    }

    /** An order as the list shows it: the other side's user, the skill and the step. */
    private JsonObject listed(Order x, int role) {
        State.User other = s.users.get(role == 2 ? x.buyerId : x.sellerId);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", x.orderId);
        o.addProperty("userId", other.userId);
        o.addProperty("name", other.name);
        o.addProperty("avatar", other.avatar);
        o.addProperty("gender", other.gender);
        o.addProperty("quantity", x.quantity);
        o.addProperty("total", x.total);
        o.addProperty("serverTime", x.serverTime());
        o.addProperty("createTime", x.createTime);
        o.addProperty("note", x.note);
        o.addProperty("status", x.status);
        o.addProperty("canComment", x.status == 602 && x.comment == null && role == 1);
        o.addProperty("relationship", 0);
        o.add("skill", orderSkill(x.skill));
        return o;
    }

    /** The text of the reason id that a cancel or refund request sent. */
    private static String reason(String[] texts, JsonObject in) {
        int id = in.has("reasonId") ? in.get("reasonId").getAsInt() : 0;
        return id > 0 && id < texts.length ? texts[id] : "";
    }

    private JsonObject detail(Order x, int callerId) {
        State.User other = s.users.get(callerId == x.sellerId ? x.buyerId : x.sellerId);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", x.orderId);
        o.addProperty("status", x.status);
        o.addProperty("buyerId", x.buyerId);
        o.addProperty("sellerId", x.sellerId);
        o.add("user", user(other));
        o.add("skill", orderSkill(x.skill));
        o.addProperty("quantity", x.quantity);
        o.addProperty("createTime", x.createTime);
        o.addProperty("serverTime", x.serverTime());
        o.addProperty("note", x.note);
        o.addProperty("canComment", x.status == 602 && x.comment == null && callerId == x.buyerId);
        if (x.comment != null) {
            JsonObject c = new JsonObject();
            c.addProperty("rating", x.comment.get("rating").getAsInt());
            c.addProperty("content", x.comment.get("content").getAsString());
            c.addProperty("anonymous", x.comment.get("anonymous").getAsInt());
            JsonArray labels = new JsonArray();
            for (String id : x.comment.get("labelIds").getAsString().split(","))
                if (id.trim().matches("[1-9][0-9]*") && Integer.parseInt(id.trim()) <= reviewLabels.length) labels.add(reviewLabels[Integer.parseInt(id.trim()) - 1]);
            c.add("labels", labels);
            o.add("comment", c);
        }
        if (x.status / 100 == 2 || x.status / 100 == 5) {
            JsonObject why = new JsonObject();
            why.addProperty("reason", x.reason);
            why.addProperty("note", x.remark);
            // The seller has a day to answer a refund.
            why.addProperty("remainTime", Math.max(0, x.refundAt + 86400 - System.currentTimeMillis() / 1000));
            o.add(x.status / 100 == 5 ? "refund" : "cancel", why);
        }
        return o;
    }

    private static Cd findCd(Homepage h, String cdId) {
        for (Cd c : h.cds) if (c.cdId.equals(cdId)) return c;
        return null;
    }

    private static JsonObject homepage(Homepage h) {
        JsonObject o = new JsonObject();
        o.addProperty("iduetId", h.iduetId);
        o.addProperty("name", h.name);
        o.addProperty("source", h.source);
        o.addProperty("status", 1);
        o.addProperty("image", "");
        o.addProperty("link", h.link);
        o.addProperty("visible", h.visible);
        return o;
    }

    private static JsonObject cd(Homepage h, Cd c) {
        JsonObject o = new JsonObject();
        o.addProperty("iduetId", h.iduetId);
        o.addProperty("cdId", c.cdId);
        o.addProperty("name", c.name);
        o.addProperty("cdName", c.name);
        o.addProperty("songNum", c.songs.size());
        o.addProperty("image", "");
        o.addProperty("link", c.link);
        o.addProperty("visible", c.visible);
        o.addProperty("status", 1);
        o.addProperty("source", h.source);
        return o;
    }

    static boolean inTab(int status, int source) {
        int stage = status / 100;
        if (source == 2) return stage == 1 || stage == 3 || stage == 4 || status == 601;
        if (source == 3) return stage == 2 || stage == 7 || status == 602 || status == 603;
        return source != 4 || stage == 5;
    }

    static int intOf(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
