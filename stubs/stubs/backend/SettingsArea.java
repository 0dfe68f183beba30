/*
 * Part of the backend stand-in (see Backend): the endpoints of reports (v1/spam) and teenager mode (its
 * password per user, verify, turn off, reset after an identity check, the restricted home's recommendations).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsArea implements Backend.Area {

    /** Reports as received, oldest first; a test may read them. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Teenager-mode password by user id; absent while the mode is off. */
    public final Map<Integer, String> teenagerPasswords = new ConcurrentHashMap<>();
    /** Coin balance by user id (0 until set); order id to the user who placed it. */
    public final Map<Integer, Long> balances = new ConcurrentHashMap<>();
    public final Map<String, Integer> orders = new ConcurrentHashMap<>();
    /** The maintenance notice while the service is down (null when it is up); the wallet's products answer 50301. */
    public volatile String downNotice = System.getProperty("server.down");
    /** The area of the backend started last; the main screen's settings report its teenager mode. */
    public static volatile SettingsArea current;

    @Override
    public void register(Backend b) {
        current = this;
        State s = b.state;
        b.route("POST", "v1/spam", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject report = r.json();
            // The reason is the chosen option ("type", from 1); reasonId only says whether to block as well.
            if (!report.has("type") || report.get("type").getAsInt() < 1) {
                return Backend.Response.error(400, 40001, "reason required");
            }
            report.addProperty("reporter", u.userId);
            synchronized (reports) {
                reports.add(report);
                JsonObject o = new JsonObject();
                o.addProperty("reportId", reports.size());
                return Backend.Response.ok(o);
            }
        });
        // Wallet: the products, the balance, and orders. Payment happens in the payment SDKs (stand-ins here that
        // answer unpaid), so every order stays unpaid and its check reports the unchanged balance.
        b.route("GET", "v1/pay/items", r -> {
            // While the service is down for maintenance the products answer the server-down code with its notice.
            if (downNotice != null) {
                JsonObject down = new JsonObject(), data = new JsonObject();
                data.addProperty("content", downNotice);
                down.addProperty("code", 50301);
                down.addProperty("msg", downNotice);
                down.add("data", data);
                return new Backend.Response(400, down.toString());
            }
            JsonArray list = new JsonArray();
            // Coins, price in fen (the app shows yuan: price / 100), bonus coins.
            int[][] items = {{60, 600, 0}, {300, 3000, 10}, {980, 9800, 50}};
            for (int i = 0; i < items.length; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("productId", "p" + (i + 1));
                p.addProperty("name", items[i][0]);
                p.addProperty("price", items[i][1]);
                p.addProperty("send", items[i][2]);
                list.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("products", list);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/users/wallet", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            return Backend.Response.ok(balance(u.userId));
        });
        for (String kind : new String[]{"ali", "wechat"}) {
            b.route("POST", "v1/pay/" + kind + "/orders", r -> {
                State.User u = s.userForToken(r.header("Authorization"));
                if (u == null) return Backend.Response.error(401, 40101, "token invalid");
                String productId = r.json().has("productId") ? r.json().get("productId").getAsString() : "";
                if (!productId.matches("p[123]")) return Backend.Response.error(400, 40004, "no such product");
                String orderId = kind + "-" + (orders.size() + 1);
                orders.put(orderId, u.userId);
                JsonObject o = new JsonObject();
                o.addProperty("orderId", orderId);
                o.addProperty("order", "product=" + productId + "&order=" + orderId);
                o.addProperty("prepayid", orderId);
                return Backend.Response.ok(o);
            });
            b.route("GET", "v1/pay/" + kind + "/orders/{orderId}/verify", r -> {
                Integer owner = orders.get(r.pathParams.get("orderId"));
                if (owner == null) return Backend.Response.error(404, 40401, "no such order");
                JsonObject o = balance(owner);
                o.addProperty("paid", false);
                return Backend.Response.ok(o);
            });
        }
        b.route("POST", "v3/teenagers/password", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String pw = r.json().has("password") ? r.json().get("password").getAsString() : "";
            if (!pw.matches("\\d{4}")) return Backend.Response.error(400, 40002, "password must have 4 digits");
            teenagerPasswords.put(u.userId, pw);
            return Backend.Response.ok(status(true));
        });
        b.route("POST", "v3/teenagers/password/verify", r -> checkPassword(s, r, false));
        b.route("POST", "v3/teenagers/shutdown", r -> checkPassword(s, r, true));
        // Reset after the identity check: the mode goes off without the password.
        b.route("POST", "v3/teenagers/identity/verify", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            teenagerPasswords.remove(u.userId);
            return Backend.Response.ok(status(false));
        });
        // A content's cover: a picture of one colour, its hue from the content's number.
        b.route("GET", "teenager/cover/{file}", r -> Backend.Response.solidPng(java.awt.Color.HSBtoRGB(
                (r.pathParams.get("file").replace(".png", "").hashCode() & 0xff) * 0.37f % 1, 0.5f, 0.8f)));
        b.route("GET", "v3/teenagers/recommends", r -> {
            String host = "http://" + r.header("Host") + "/web/teenager/";
            String covers = "http://" + r.header("Host") + "/teenager/cover/";
            JsonArray list = new JsonArray();
            String[] titles = {"Stars", "Rivers", "Birds"};
            for (int i = 0; i < titles.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("title", titles[i]);
                o.addProperty("content", "A short talk about " + titles[i].toLowerCase());
                o.addProperty("coverImage", covers + (i + 1) + ".png");
                o.addProperty("url", host + (i + 1) + ".mp3");
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("recommends", list);
            return Backend.Response.ok(o);
        });
    }

    private Backend.Response checkPassword(State s, Backend.Request r, boolean turnOff) {
        State.User u = s.userForToken(r.header("Authorization"));
        if (u == null) return Backend.Response.error(401, 40101, "token invalid");
        String pw = r.json().has("password") ? r.json().get("password").getAsString() : "";
        String stored = teenagerPasswords.get(u.userId);
        if (stored == null || !stored.equals(pw)) return Backend.Response.error(400, 40003, "wrong password");
        if (turnOff) teenagerPasswords.remove(u.userId);
        return Backend.Response.ok(status(!turnOff));
    }

    private JsonObject balance(int userId) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", balances.getOrDefault(userId, 0L));
        return o;
    }

    private static JsonObject status(boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("teenagerMode", on);
        return o;
    }
}
