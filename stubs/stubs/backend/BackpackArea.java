package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's server: the backpack (the avatar frames and entry effects a user owns,
 * the one in use of each, the kind of effect shown first) and the live room's ads (the room's status
 * on the TCP heartbeat carries the ads of position "room", TcpServer).
 * A start run's seed (-Dbackpack.seed=PATH), one a line: "frame NAME DAYS" and "effect NAME DAYS"
 * (every user owns it for DAYS days from his first look), "type N NAME DESC" (an effect kind to
 * put first), "ad POSITION IMAGE" (an ad, State.addAd).
 */
public final class BackpackArea implements Backend.Area {

    private static final class Item {
        final int id;
        final String name;
        final long expire;

        Item(int id, String name, long expire) {
            this.id = id;
            this.name = name;
            this.expire = expire;
        }
    }

    /** A user's backpack: what he owns and what he uses (0: nothing). */
    private static final class Pack {
        final List<Item> frames = new ArrayList<>();
        final List<Item> effects = new ArrayList<>();
        int frameInUse;
        int effectInUse;
        int firstType;
    }

    private final List<String[]> seedFrames = new ArrayList<>();
    private final List<String[]> seedEffects = new ArrayList<>();
    private final List<String[]> types = new ArrayList<>();
    private final Map<Integer, Pack> packs = new HashMap<>();
    private State s;

    private synchronized Pack pack(int userId) {
        return packs.computeIfAbsent(userId, k -> {
            Pack p = new Pack();
            long now = System.currentTimeMillis() / 1000;
            for (String[] f : seedFrames) p.frames.add(new Item(p.frames.size() + 1, f[1], now + Long.parseLong(f[2]) * 86400));
            for (String[] e : seedEffects) p.effects.add(new Item(p.effects.size() + 1, e[1], now + Long.parseLong(e[2]) * 86400));
            if (!types.isEmpty()) p.firstType = Integer.parseInt(types.get(0)[1]);
            return p;
        });
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(seconds * 1000));
    }

    private static JsonObject frame(Item f, boolean using) {
        JsonObject o = new JsonObject();
        o.addProperty("frameId", f.id);
        o.addProperty("name", f.name);
        o.addProperty("imageUrl", "");
        o.addProperty("expireTime", date(f.expire));
        o.addProperty("using", using);
        return o;
    }

    /** The backend's backpack (the last one started). */
    public static BackpackArea current;

    /** One line of the seed (see above); a user's backpack takes the frames and effects known at his first look. */
    public synchronized void add(String line) {
        String[] p = line.trim().split("\\s+", 4);
        if (p.length == 3 && p[0].equals("frame")) seedFrames.add(p);
        if (p.length == 3 && p[0].equals("effect")) seedEffects.add(p);
        if (p.length == 4 && p[0].equals("type")) types.add(p);
        if (p.length == 3 && p[0].equals("ad")) s.addAd(p[1], p[2], "", p[2]);
    }

    @Override
    public void register(Backend b) {
        s = b.state;
        current = this;
        String seed = System.getProperty("backpack.seed");
        if (seed != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(seed))) add(line);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // The frame in use apart, then the others.
        b.route("GET", "v3/user/frames", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Pack p = pack(u.userId);
                JsonObject o = new JsonObject();
                JsonArray frames = new JsonArray();
                for (Item f : p.frames) {
                    if (f.id == p.frameInUse) o.add("using", frame(f, true));
                    else frames.add(frame(f, false));
                }
                o.add("frames", frames);
                return Backend.Response.ok(o);
            }
        });
        // Wears (isUsing 1) or takes off (2) an owned frame; answers its expiry.
        b.route("POST", "v3/user/frames", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            int id = in.has("frameId") ? in.get("frameId").getAsInt() : 0;
            synchronized (this) {
                Pack p = pack(u.userId);
                Item f = p.frames.stream().filter(x -> x.id == id).findFirst().orElse(null);
                if (f == null) return Backend.Response.error(404, 40401, "no such frame");
                boolean use = in.has("isUsing") && in.get("isUsing").getAsInt() == 1;
                if (use) p.frameInUse = id;
                else if (p.frameInUse == id) p.frameInUse = 0;
                JsonObject o = new JsonObject();
                o.addProperty("expire", f.expire);
                return Backend.Response.ok(o);
            }
        });
        b.route("GET", "v3/lives/user/effects", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            synchronized (this) {
                Pack p = pack(u.userId);
                JsonArray effects = new JsonArray();
                for (Item e : p.effects) {
                    JsonObject o = new JsonObject();
                    o.addProperty("effectId", e.id);
                    o.addProperty("name", e.name);
                    o.addProperty("imageUrl", "");
                    o.addProperty("expiredTime", date(e.expire));
                    o.addProperty("using", e.id == p.effectInUse);
                    effects.add(o);
                }
                JsonArray kinds = new JsonArray();
                for (String[] t : types) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", Integer.parseInt(t[1]));
                    o.addProperty("name", t[2]);
                    o.addProperty("desc", t[3]);
                    o.addProperty("chose", Integer.parseInt(t[1]) == p.firstType);
                    kinds.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("effects", effects);
                o.add("effectType", kinds);
                o.addProperty("count", effects.size());
                return Backend.Response.ok(o);
            }
        });
        // Uses (chose 1) or stops using (0) an owned effect, or (effectType) sets the kind shown first.
        b.route("POST", "v3/lives/user/effects", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject in = r.json();
            synchronized (this) {
                Pack p = pack(u.userId);
                if (in.has("effectType")) {
                    p.firstType = in.get("effectType").getAsInt();
                    return Backend.Response.ok(new JsonObject());
                }
                int id = in.has("effectId") ? in.get("effectId").getAsInt() : 0;
                if (p.effects.stream().noneMatch(x -> x.id == id)) return Backend.Response.error(404, 40401, "no such effect");
                if (in.has("chose") && in.get("chose").getAsInt() == 1) p.effectInUse = id;
                else if (p.effectInUse == id) p.effectInUse = 0;
                return Backend.Response.ok(new JsonObject());
            }
        });
    }
}
