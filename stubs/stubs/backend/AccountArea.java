/*
 * Part of the backend stand-in (see Backend): the account endpoints that the launch screen calls
 * for a returning user (token touch, the signed-in user).
 */
package stubs.backend;

import com.google.gson.JsonObject;

public final class AccountArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        State s = b.state;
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
        // The profile's photos: the avatar (a user who has one shows it as the first photo).
        com.google.gson.JsonArray photos = new com.google.gson.JsonArray();
        if (u.avatar != null && !u.avatar.isEmpty()) {
            JsonObject photo = new JsonObject();
            photo.addProperty("name", "avatar");
            photo.addProperty("imageUrl", u.avatar);
            photo.addProperty("thumbnailUrl", u.avatar);
            photos.add(photo);
        }
        o.add("photos", photos);
        // 0 until the user has completed the profile (has a name), then 1.
        o.addProperty("state", u.name == null || u.name.isEmpty() ? 0 : 1);
        return o;
    }
}
