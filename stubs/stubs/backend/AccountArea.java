/*
 * Part of the backend stand-in (see Backend): the account endpoints that the launch screen calls
 * for a returning user (token touch, the signed-in user, his photos) and the sign-up's default avatar.
 */
package stubs.backend;

import com.google.gson.JsonObject;

public final class AccountArea implements Backend.Area {

    private static volatile Backend backend;

    /** The sign-up's default avatar (a grey square), which an account that picked none answers as its first photo. */
    static String defaultAvatar() {
        return backend == null ? "" : backend.baseUrl() + "avatar/default";
    }

    @Override
    public void register(Backend b) {
        State s = b.state;
        backend = b;
        b.route("GET", "avatar/default", r -> Backend.Response.solidPng(0x9E9E9E));
        b.route("GET", "avatar/default/{size}", r -> Backend.Response.solidPng(0x9E9E9E));
        // Confirms the caller's access token and hands back a fresh one for the same user.
        b.route("POST", "oauth/touch", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject o = new JsonObject();
            o.addProperty("access_token", s.issueToken(u.userId));
            o.addProperty("refresh_token", s.issueToken(u.userId));
            o.addProperty("token_type", "Bearer");
            return Backend.Response.ok(o);
        });
        b.route("GET", "oauth/me", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject o = userJson(u);
            // The labels that the user saved on the labels screen: his own and those he likes.
            JsonObject p = UserArea.last == null ? null : UserArea.last.profiles.getOrDefault(u.userId, new JsonObject());
            if (p != null) {
                // The profile fields that v3/user/{id} stored (birthday, geoSwitch, place, motto, ...), and the birthday's star sign.
                for (String k : p.keySet()) if (!k.equals("own") && !k.equals("like") && !o.has(k)) o.add(k, p.get(k));
                if (p.has("birthday")) o.addProperty("constellation", UserArea.constellation(p.get("birthday").getAsString()));
                JsonObject labels = new JsonObject();
                labels.add("own", p.has("own") ? p.get("own") : new com.google.gson.JsonArray());
                labels.add("like", p.has("like") ? p.get("like") : new com.google.gson.JsonArray());
                o.add("userLabels", labels);
            }
            return Backend.Response.ok(o);
        });
    }

    /** A user in the field names of the client's PWUser. */
    public static JsonObject userJson(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("mobile", u.mobile);
        o.addProperty("phoneCode", u.phoneCode);
        o.addProperty("isSetedPwd", u.password != null && !u.password.isEmpty());
        o.addProperty("isNeedMobile", u.mobile == null || u.mobile.isEmpty());
        o.addProperty("snsType", u.snsType);
        o.add("photos", photos(u));
        // 0 until the user has completed the profile (has a name), then 1.
        o.addProperty("state", u.name == null || u.name.isEmpty() ? 0 : 1);
        return o;
    }

    /** The profile's photos: those that the user saved last (v3/user/{id}), else his avatar, or the default one, as the first photo. */
    public static com.google.gson.JsonArray photos(State.User u) {
        JsonObject p = UserArea.last == null ? null : UserArea.last.profiles.get(u.userId);
        if (p != null && p.has("photos") && p.getAsJsonArray("photos").size() > 0) return p.getAsJsonArray("photos").deepCopy();
        com.google.gson.JsonArray photos = new com.google.gson.JsonArray();
        photos.add(photo("avatar", avatarOrDefault(u)));
        return photos;
    }

    /** The user's avatar address, or the default one when he has none. */
    static String avatarOrDefault(State.User u) {
        return u.avatar == null || u.avatar.isEmpty() ? defaultAvatar() : u.avatar;
    }

    /** The addresses of the profile's photos, by the names that they were answered with. */
    public static java.util.Map<String, String> photoUrls(State.User u) {
        java.util.Map<String, String> urls = new java.util.HashMap<>();
        for (com.google.gson.JsonElement e : photos(u)) urls.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("imageUrl").getAsString());
        return urls;
    }

    /** A photo in the field names of the client's Image. */
    public static JsonObject photo(String name, String url) {
        JsonObject photo = new JsonObject();
        photo.addProperty("name", name);
        photo.addProperty("imageUrl", url);
        photo.addProperty("thumbnailUrl", url);
        return photo;
    }
}
