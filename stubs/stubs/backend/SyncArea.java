/*
 * Part of the backend stand-in (see Backend): the materials that the app's SynchronizeService
 * downloads at start: the gifts' animation packages (the effect gifts of LiveArea.GIFTS) and the
 * live red envelopes' themes, each listed with its version, and each package built on request as a
 * zip (one folder named after the material). The packages are binary, which Backend's text answers
 * can't carry, so they are served by a second small HTTP server of this area. Also the activation
 * reports of the background workers.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SyncArea implements Backend.Area {

    /** Material ("gift3", "theme1") to its version; a new version makes clients fetch it again. */
    public static final Map<String, Integer> versions = new ConcurrentHashMap<>();
    /** Red-envelope theme id to its name and colour. */
    static final String[][] THEMES = {{"1", "classic", "#E53935"}, {"2", "gold", "#FFB300"}};
    /** "kind/id" of each package served, in order. */
    public static final List<String> served = new ArrayList<>();
    /** Activations reported, "channel/convType/deviceId", in order. */
    public static final List<String> activations = new ArrayList<>();

    private HttpServer files;

    @Override
    public void register(Backend b) {
        try {
            files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.createContext("/", ex -> {
            // GET /{gift|theme}/{id}/{version}.zip
            String[] p = Backend.strip(ex.getRequestURI().getPath()).split("/");
            byte[] zip = p.length == 3 ? pack(p[0], p[1]) : null;
            if (zip != null) synchronized (served) { served.add(p[0] + "/" + p[1]); }
            System.out.println("[backend] download " + ex.getRequestURI().getPath() + " " + (zip == null ? 404 : 200));
            ex.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (zip != null) os.write(zip);
            }
        });
        files.start();
        b.route("GET", "v1/gifts/material", r -> {
            JsonArray list = new JsonArray();
            for (int[] g : LiveArea.GIFTS) {
                if (g[2] != 1) continue;
                JsonObject o = new JsonObject();
                o.addProperty("giftId", g[0]);
                o.addProperty("style", g[2]);
                o.addProperty("name", "gift" + g[0]);
                o.addProperty("version", version("gift" + g[0]));
                o.addProperty("url", url("gift", g[0]));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("gifts", list);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/live/redpacket/themes", r -> {
            JsonArray list = new JsonArray();
            for (String[] t : THEMES) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(t[0]));
                o.addProperty("name", t[1]);
                o.addProperty("color", t[2]);
                o.addProperty("version", version("theme" + t[0]));
                o.addProperty("url", url("theme", Integer.parseInt(t[0])));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("themes", list);
            return Backend.Response.ok(o);
        });
        // The activation reports of AppActiveWork (bilibili channel) and AppActiveBytedanceWork: kept as
        // "channel/convType/deviceId"; a report without a device id is refused.
        for (String[] a : new String[][]{{"bilibili", "v1/ads/bilibili/app"}, {"bytedance", "v3/others/ads/bytedance/attribution"}}) {
            b.route("PUT", a[1], r -> {
                JsonObject j = r.json();
                if (!j.has("deviceId") || j.get("deviceId").isJsonNull() || j.get("deviceId").getAsString().isEmpty())
                    return Backend.Response.error(400, 40001, "deviceId missing");
                synchronized (activations) { activations.add(a[0] + "/" + j.get("convType").getAsInt() + "/" + j.get("deviceId").getAsString()); }
                JsonObject o = new JsonObject();
                o.addProperty("convType", j.get("convType").getAsInt());
                return Backend.Response.ok(o);
            });
        }
    }

    private static int version(String material) {
        return versions.getOrDefault(material, 1);
    }

    private String url(String kind, int id) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + kind + "/" + id + "/" + version(kind + id) + ".zip";
    }

    /** A gift: its folder with the animation's JSON and an images folder; a theme: its folder with the four cards. */
    private static byte[] pack(String kind, String id) throws IOException {
        String name = null;
        List<Object[]> entries = new ArrayList<>();
        if (kind.equals("gift")) {
            for (int[] g : LiveArea.GIFTS) if (String.valueOf(g[0]).equals(id) && g[2] == 1) name = "gift" + id;
            if (name == null) return null;
            entries.add(new Object[]{name + "/data.json", ("{\"v\":\"5.5.2\",\"nm\":\"" + name + "\",\"fr\":30,\"ip\":0,\"op\":"
                    + 30 * version(name) + ",\"w\":64,\"h\":64,\"layers\":[]}").getBytes(StandardCharsets.UTF_8)});
            entries.add(new Object[]{name + "/images/", null});
        } else if (kind.equals("theme")) {
            String color = null;
            for (String[] t : THEMES) if (t[0].equals(id)) { name = t[1]; color = t[2]; }
            if (name == null) return null;
            // Each card a plain square in the theme's colour.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, java.awt.Color.decode(color).getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            for (String card : new String[]{"redEnvelopeTopCard", "redEnvelopeBottomCard", "redEnvelopeOpen", "redEnvelopeResultCard"}) {
                entries.add(new Object[]{name + "/" + card + ".png", png.toByteArray()});
            }
        } else {
            return null;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            for (Object[] e : entries) {
                zip.putNextEntry(new ZipEntry((String) e[0]));
                if (e[1] != null) zip.write((byte[]) e[1]);
            }
        }
        return bo.toByteArray();
    }
}
