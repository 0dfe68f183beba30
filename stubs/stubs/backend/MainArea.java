/*
 * Part of the backend stand-in (see Backend): the endpoints of the main screen's mine tab (wallet,
 * privileges, relationship counts, own labels, side-bar entries), the settings that the main screen
 * applies before it opens, and the core service's re-login.
 * Follows and memberships are kept here per user (coin balances are the shared State's; labels are UserArea's);
 * every answer is computed for the user whose token is sent.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class MainArea implements Backend.Area {

    /** Follower id to the ids that user follows. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Membership end, in seconds since the epoch. */
    public final Map<Integer, Long> vipUntil = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> chatRooms = new ConcurrentHashMap<>();
    /** Side-bar entries: title, url, opened. */
    public final List<Object[]> sideBars = new ArrayList<>();
    /** Owner id to (friend id to the note the owner gave that friend), by friend id. */
    public final Map<Integer, Map<Integer, String>> notes = new ConcurrentHashMap<>();

    public void follow(int follower, int followee) {
        follows.computeIfAbsent(follower, k -> ConcurrentHashMap.newKeySet()).add(followee);
    }

    /** The area of the backend started last, for tests to seed. */
    public static volatile MainArea current;

    @Override
    public void register(Backend b) {
        current = this;
        State s = b.state;
        b.route("GET", "v1/users/wallet", r -> withUser(s, r, u -> {
            JsonObject o = new JsonObject();
            long balance = s.coinBalances.getOrDefault(u.userId, 0L);
            o.addProperty("balance", balance);
            o.addProperty("money", balance / 10);
            return o;
        }));
        b.route("GET", "v3/user/privilege", r -> withUser(s, r, u -> {
            long now = System.currentTimeMillis() / 1000;
            Long until = vipUntil.get(u.userId);
            boolean vip = until != null && until > now;
            JsonObject o = new JsonObject();
            o.addProperty("isVIP", vip);
            o.addProperty("expiredTime", until == null ? 0 : until);
            o.addProperty("remindDay", vip ? (int) ((until - now) / 86400) : 0);
            o.addProperty("isFirstCharge", until == null);
            o.addProperty("balance", s.coinBalances.getOrDefault(u.userId, 0L));
            o.addProperty("nickname", u.name);
            o.add("products", new JsonArray());
            return o;
        }));
        // Counted as the relationship lists show them: friends follow both ways, and are counted
        // neither among followees nor among followers.
        // The relationship screens' follows (UserArea's: seeded, follow/unfollow) count as well.
        b.route("GET", "v3/relation/statistics", r -> withUser(s, r, u -> {
            Map<Integer, Set<Integer>> all = new java.util.HashMap<>();
            follows.forEach((k, v) -> all.computeIfAbsent(k, x -> new java.util.HashSet<>()).addAll(v));
            if (UserArea.last != null) UserArea.last.follows.forEach((k, v) -> all.computeIfAbsent(k, x -> new java.util.HashSet<>()).addAll(v.keySet()));
            Set<Integer> mine = all.getOrDefault(u.userId, Set.of());
            int followers = 0;
            int friends = 0;
            for (Map.Entry<Integer, Set<Integer>> e : all.entrySet()) {
                if (!e.getValue().contains(u.userId)) continue;
                followers++;
                if (mine.contains(e.getKey())) friends++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("friendsCount", friends);
            o.addProperty("followersCount", followers - friends);
            o.addProperty("followeesCount", mine.size() - friends);
            o.addProperty("chatRoomsCount", chatRooms.getOrDefault(u.userId, 0));
            return o;
        }));
        b.route("GET", "v3/user/{userId}/labels", r -> withUser(s, r, u -> {
            int id = Integer.parseInt(r.pathParams.get("userId"));
            JsonArray list = new JsonArray();
            // The own labels that the profile's label screens saved (UserArea).
            if (UserArea.last != null) list = UserArea.last.labelsOf(id, 1).deepCopy();
            JsonObject o = new JsonObject();
            o.add("labels", list);
            o.addProperty("count", list.size());
            return o;
        }));
        // The signed-in user's settings that the main screen applies before it opens.
        b.route("GET", "v1/sys/settings/auth", r -> withUser(s, r, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("liveDefaultTab", "recommend");
            o.addProperty("liveRecreationSwitch", false);
            o.addProperty("anonymousAvatar", u.avatar);
            o.addProperty("teenagersModeSwitch", SettingsArea.current != null && SettingsArea.current.teenagerPasswords.containsKey(u.userId));
            return o;
        }));
        // The TCP link's re-login: a refresh token buys a new pair of tokens for its user.
        b.route("POST", "v3/accounts/oauth/token", r -> {
            JsonObject body = r.json();
            String refresh = body.has("refresh_token") ? body.get("refresh_token").getAsString() : "";
            State.User u = refresh.isEmpty() ? null : s.userForToken(refresh);
            // Not 40101: that code makes the app refresh again; any other 4xxxx ends in its 40104 (log in again).
            if (u == null) return Backend.Response.error(401, 40102, "refresh token invalid");
            s.tokens.remove(refresh);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", s.issueToken(u.userId));
            o.addProperty("refresh_token", s.issueToken(u.userId));
            o.addProperty("token_type", "Bearer");
            return Backend.Response.ok(o);
        });
        // Notes on friends: set (an empty note is refused), removed, and read in pages after a friend id.
        b.route("POST", "v3/relation/friends/{friendId}/note", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
            JsonObject in = r.json();
            String note = in.has("note") ? in.get("note").getAsString().trim() : "";
            if (note.isEmpty()) return Backend.Response.error(400, 40001, "empty note");
            notes.computeIfAbsent(u.userId, k -> new ConcurrentSkipListMap<>()).put(Integer.parseInt(r.pathParams.get("friendId")), note);
            return Backend.Response.ok(new JsonObject());
        });
        b.route("DELETE", "v3/relation/friends/{friendId}/note", r -> withUser(s, r, u -> {
            Map<Integer, String> mine = notes.get(u.userId);
            if (mine != null) mine.remove(Integer.parseInt(r.pathParams.get("friendId")));
            return new JsonObject();
        }));
        b.route("GET", "v3/relation/friends/notes", r -> withUser(s, r, u -> {
            long next = Long.parseLong(r.query.getOrDefault("next", "0"));
            int count = Integer.parseInt(r.query.getOrDefault("count", "20"));
            JsonArray list = new JsonArray();
            long last = next;
            int left = 0;
            for (Map.Entry<Integer, String> e : notes.getOrDefault(u.userId, Map.of()).entrySet()) {
                if (e.getKey() <= next) continue;
                if (list.size() == count) { left++; continue; }
                JsonObject n = new JsonObject();
                n.addProperty("userId", e.getKey());
                n.addProperty("note", e.getValue());
                list.add(n);
                last = e.getKey();
            }
            JsonObject o = new JsonObject();
            o.add("notes", list);
            o.addProperty("next", last);
            o.addProperty("end", left == 0 ? 1 : 0);
            o.addProperty("hasMore", left > 0);
            return o;
        }));
        b.route("GET", "v1/sys/settings/beta", r -> withUser(s, r, u -> {
            JsonArray bars = new JsonArray();
            for (Object[] e : sideBars) {
                JsonObject bar = new JsonObject();
                bar.addProperty("title", (String) e[0]);
                bar.addProperty("url", (String) e[1]);
                bar.addProperty("isOpened", (Boolean) e[2]);
                bars.add(bar);
            }
            JsonObject o = new JsonObject();
            o.add("bars", bars);
            return o;
        }));
    }

    interface UserAnswer {
        JsonObject answer(State.User user);
    }

    /** Answers for the user whose token the request carries, or 401 when it names none. */
    static Backend.Response withUser(State s, Backend.Request r, UserAnswer a) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "unauthorized");
        return Backend.Response.ok(a.answer(u));
    }
}
