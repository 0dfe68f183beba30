/*
 * Part of the backend stand-in (see Backend): the settings screens' endpoints: each signed-in user's
 * notification, level-badge and invisibility switches, and the app update (the release that a test
 * or the start publishes, offered to clients not on it, and its package for download; likewise a hot-fix patch).
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingScreensArea implements Backend.Area {

    /** User id to switch name to its state. */
    private final Map<Integer, Map<String, Boolean>> switches = new ConcurrentHashMap<>();
    /** The published release (version code, forced, title, notes) and its package, or null. */
    private static volatile Object[] release;

    /** The published hot-fix patch (its version and bytes), or null. */
    private static Object[] patch;

    /** Publishes a hot-fix patch; clients on an older patch version are offered it. */
    public static void publishPatch(int version, String bytes) {
        patch = new Object[]{version, bytes};
    }

    /** Publishes a release; clients not on that version are offered the package. */
    public static void publish(int versionCode, boolean forced, String title, String notes, String packageBytes) {
        release = new Object[]{versionCode, forced, title, notes, packageBytes};
    }

    /** Withdraws the published release: no client is offered an update any more. */
    public static void withdraw() {
        release = null;
    }

    /** A version as the app writes it (3.3.10, the code 300310) or its code. */
    public static int versionCode(String v) {
        if (!v.contains(".")) return Integer.parseInt(v);
        String[] p = v.split("\\.");
        return Integer.parseInt(p[0]) * 100000 + (p.length > 1 ? Integer.parseInt(p[1]) * 100 : 0) + (p.length > 2 ? Integer.parseInt(p[2]) : 0);
    }

    /** A user's switch as the server keeps it (false until set). */
    public boolean isOn(int userId, String name) {
        return switches.getOrDefault(userId, Map.of()).getOrDefault(name, false);
    }

    @Override
    public void register(Backend b) {
        State s = b.state;
        // A start run publishes a release with -Dsettings.update=VERSION,FORCED,TITLE,NOTES (its package: "package VERSION").
        String seed = System.getProperty("settings.update");
        if (seed != null) {
            String[] p = seed.split(",", 4);
            publish(versionCode(p[0].trim()), Boolean.parseBoolean(p[1].trim()), p[2], p[3], "package " + p[0].trim());
        }
        b.route("GET", "v1/users/settings/notification/switch", r -> withUser(s, r, u -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"callSwitch", "contactSwitch", "groupSwitch", "liveSwitch", "emotionSwitch"}) {
                o.addProperty(k, switches.getOrDefault(u.userId, Map.of()).getOrDefault(k, true));
            }
            return Backend.Response.ok(o);
        }));
        b.route("POST", "v1/users/settings/notification/switch", r -> withUser(s, r, u -> {
            JsonObject j = r.json();
            for (String k : j.keySet()) if (j.get(k).isJsonPrimitive()) on(u, k, j.get(k).getAsBoolean());
            return Backend.Response.ok(new JsonObject());
        }));
        // Level badges: type 1 voice, 2 krypton, 3 refuse gifts.
        b.route("GET", "v1/users/settings/level/switch", r -> withUser(s, r, u -> {
            JsonObject o = new JsonObject();
            o.add("voiceSwitch", detail(u, "level1", "Hide voice level", "When on, others don't see your voice level"));
            o.add("kryptonSwitch", detail(u, "level2", "Hide wealth level", "When on, others don't see your wealth level"));
            o.add("banGift", detail(u, "level3", "Refuse gifts", "When on, no one can send you gifts"));
            return Backend.Response.ok(o);
        }));
        b.route("POST", "v1/users/settings/level/switch", r -> typedSwitch(s, r, "level"));
        // Invisibility: type 1 today, 2 to friends.
        b.route("GET", "v3/user/settings/invisible/switch", r -> withUser(s, r, u -> {
            JsonObject o = new JsonObject();
            o.add("todayInvisibleSwitch", detail(u, "invisible1", "Invisible today", "When on, no one sees you online today"));
            o.add("friendInvisibleSwitch", detail(u, "invisible2", "Invisible to friends", "When on, your friends don't see you online"));
            return Backend.Response.ok(o);
        }));
        b.route("PUT", "v3/user/settings/invisible/switch", r -> typedSwitch(s, r, "invisible"));
        b.route("GET", "v1/sys/settings/version", r -> {
            Object[] rel = release;
            JsonObject o = new JsonObject();
            // A client already on the release (its version header names it) is offered nothing.
            String on = r.header("X-PW-Version");
            if (rel == null || !on.isEmpty() && versionCode(on) == (Integer) rel[0]) return Backend.Response.ok(o);
            o.addProperty("title", (String) rel[2]);
            o.addProperty("content", (String) rel[3]);
            o.addProperty("url", b.baseUrl() + "packages/" + rel[0] + ".apk");
            o.addProperty("minVersion", (Integer) rel[0]);
            o.addProperty("targetVersion", (Integer) rel[0]);
            o.addProperty("isForced", (Boolean) rel[1]);
            return Backend.Response.ok(o);
        });
        // A start run publishes a patch with -Dsettings.hotfix=VERSION.
        if (System.getProperty("settings.hotfix") != null) publishPatch(Integer.parseInt(System.getProperty("settings.hotfix")), "patch " + System.getProperty("settings.hotfix"));
        b.route("GET", "v1/sys/android/hotfix", r -> {
            Object[] p = patch;
            JsonObject o = new JsonObject();
            if (p != null && (Integer) p[0] > Integer.parseInt(r.query.getOrDefault("patchVersion", "0"))) o.addProperty("patchUrl", b.baseUrl() + "patches/" + p[0] + ".apk");
            return Backend.Response.ok(o);
        });
        b.route("GET", "patches/{name}", r -> {
            Object[] p = patch;
            if (p == null || !r.pathParams.get("name").equals(p[0] + ".apk")) return Backend.Response.error(404, 404, "no such patch");
            return new Backend.Response(200, (String) p[1]);
        });
        b.route("GET", "packages/{name}", r -> {
            Object[] rel = release;
            if (rel == null || !r.pathParams.get("name").equals(rel[0] + ".apk")) return Backend.Response.error(404, 404, "no such package");
            return new Backend.Response(200, (String) rel[4]);
        });
    }

    private Backend.Response typedSwitch(State s, Backend.Request r, String prefix) {
        return withUser(s, r, u -> {
            JsonObject j = r.json();
            if (!j.has("type") || !j.has("hide")) return Backend.Response.error(400, 40001, "type and hide are needed");
            on(u, prefix + j.get("type").getAsInt(), j.get("hide").getAsBoolean());
            return Backend.Response.ok(new JsonObject());
        });
    }

    private void on(State.User u, String name, boolean value) {
        switches.computeIfAbsent(u.userId, k -> new ConcurrentHashMap<>()).put(name, value);
    }

    private JsonObject detail(State.User u, String name, String title, String desc) {
        JsonObject d = new JsonObject();
        boolean on = isOn(u.userId, name);
        d.addProperty("isOpened", on);
        d.addProperty("isHided", false);
        d.addProperty("title", title);
        d.addProperty("desc", desc);
        return d;
    }

    private static Backend.Response withUser(State s, Backend.Request r, java.util.function.Function<State.User, Backend.Response> f) {
        State.User u = s.userForToken(r.header("Authorization"));
        return u == null ? Backend.Response.error(401, 40101, "token invalid") : f.apply(u);
    }
}
