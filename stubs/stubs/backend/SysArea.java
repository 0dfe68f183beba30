/*
 * Part of the backend stand-in (see Backend): the system endpoints that the launch screen calls
 * (settings, review config, server lists, customer service, ads) and the web pages those lists point at.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class SysArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        State s = b.state;
        b.route("GET", "v1/sys/settings", r -> Backend.Response.ok(s.commonSettings.deepCopy()));
        // The location SDK's reverse geocoding (its stand-in asks here): the nearest place to the fix; none: 404.
        // Places come from the file -Dplaces.seed names (lines `place PROVINCE CITY LAT LNG`, `_` for a space).
        if (System.getProperty("places.seed") != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("places.seed")))) {
                    String[] w = line.trim().split("\\s+");
                    if (w.length == 5 && w[0].equals("place")) s.places.add(new String[] {w[1].replace('_', ' '), w[2].replace('_', ' '), w[3], w[4]});
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        b.route("GET", "location/reverse", r -> {
            double lat = Double.parseDouble(r.query.get("lat")), lng = Double.parseDouble(r.query.get("lng"));
            String[] best = null;
            double bestDistance = Double.MAX_VALUE;
            for (String[] p : s.places) {
                double d = Math.pow(Double.parseDouble(p[2]) - lat, 2) + Math.pow(Double.parseDouble(p[3]) - lng, 2);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = p;
                }
            }
            if (best == null) return Backend.Response.error(404, 404, "no place known");
            JsonObject o = new JsonObject();
            o.addProperty("province", best[0]);
            o.addProperty("city", best[1]);
            return Backend.Response.ok(o);
        });
        // Review config: on for a client whose version is in review.
        b.route("GET", "v1/sys/settings/android", r -> {
            JsonObject o = new JsonObject();
            boolean inReview = s.versionsInReview.contains(r.header("X-PW-Version"));
            o.addProperty("reviewSwitch", inReview);
            o.addProperty("liveKeepSwitch", !inReview);
            return Backend.Response.ok(o);
        });
        // The server lists point at this server itself, as the client reached it.
        b.route("GET", "v1/sys/domains", r -> {
            String host = r.header("Host");
            JsonObject o = new JsonObject();
            JsonArray http = new JsonArray();
            JsonObject h = new JsonObject();
            h.addProperty("domain", "http://" + host + "/");
            h.addProperty("sslAddress", "");
            http.add(h);
            o.add("httpServers", http);
            JsonArray tcp = new JsonArray();
            tcp.add("127.0.0.1:" + b.tcpPort());
            o.add("tcpServers", tcp);
            JsonArray web = new JsonArray();
            web.add("http://" + host + "/web/");
            o.add("webBaseUrl", web);
            o.addProperty("officialWebsiteURL", "http://" + host + "/web/");
            return Backend.Response.ok(o);
        });
        // The web pages under webBaseUrl (agreements, help, statistics, wallet pages): a plain page named after its path.
        for (String web : new String[]{"web", "web/{a}", "web/{a}/{b}", "web/{a}/{b}/{c}", "web/{a}/{b}/{c}/{d}"}) {
            b.route("GET", web, r -> new Backend.Response(200, "<html><head><title>" + r.path + "</title></head><body><h1>" + r.path + "</h1></body></html>"));
        }
        b.route("GET", "v1/sys/service", r -> {
            State.User u;
            synchronized (s) {
                u = s.users.get(s.serviceUserId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("name", u.name);
            o.addProperty("avatar", u.avatar);
            // The ways to reach customer service that the contact dialog lists: the help centre's page, the hours.
            JsonArray ways = new JsonArray();
            ways.add(contactWay("Help centre", "http://" + r.header("Host") + "/web/help", 2));
            ways.add(contactWay("Working hours " + s.serviceHours, "", 0));
            o.add("contactWay", ways);
            return Backend.Response.ok(o);
        });
        // Ads of the position the client asks for; none when that position has none.
        b.route("GET", "v1/ads", r -> {
            JsonArray ads = s.adsByPosition.get(r.query.getOrDefault("position", ""));
            JsonObject o = new JsonObject();
            o.add("ads", ads == null ? new JsonArray() : ads.deepCopy());
            return Backend.Response.ok(o);
        });
    }

    private static JsonObject contactWay(String desc, String detail, int operateType) {
        JsonObject w = new JsonObject();
        w.addProperty("desc", desc);
        w.addProperty("detail", detail);
        w.addProperty("operateType", operateType);
        return w;
    }
}
