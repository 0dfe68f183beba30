/*
 * Part of the backend stand-in (see Backend): the server's data, kept in memory for one run.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class State {

    public static final class User {
        public final int userId;
        public String name;
        public String mobile;
        public String phoneCode = "86";
        public String password;
        public int gender;
        public String avatar = "";
        /** The social platform the account is bound to, in the client's type numbers (0: none). */
        public int snsType;
        /** Whether the user's real name and ID card were checked. */
        public boolean certified;
        /** When the user's client last asked anything (ms; 0: never). */
        public volatile long lastSeen;

        User(int userId) {
            this.userId = userId;
        }
    }

    /** The common settings that v1/sys/settings serves; a test may change any field. */
    public final JsonObject commonSettings = new JsonObject();
    /** App versions that are in store review; a client of such a version gets reviewSwitch true. */
    public final Set<String> versionsInReview = ConcurrentHashMap.newKeySet();
    /** Newcomers: the room lists mark an owner among them as fresh (isFresh). */
    public final Set<Integer> freshUsers = ConcurrentHashMap.newKeySet();
    /** Places that location/reverse names a fix by (the nearest): province, city, latitude, longitude. */
    public final java.util.List<String[]> places = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Ads by position; each ad has adsId, image, link and title. */
    public final Map<String, JsonArray> adsByPosition = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Access token to user id. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** The user id of the customer-service account that sys/service names. */
    public int serviceUserId;
    /** Customer service's working hours, listed in the contact dialog. */
    public String serviceHours = "9:00-18:00";
    /** Coins by user id (0 until set): the app's own balance that lordanor orders and tips move. */
    public final Map<Integer, Long> coinBalances = new ConcurrentHashMap<>();
    private int nextUserId = 100001;
    private int nextAdId = 1;
    private int nextGroupId = 1;

    State() {
        commonSettings.addProperty("transSwitch", 0);
        commonSettings.addProperty("lordanorSwitch", false);
        commonSettings.addProperty("lordanorLinkUrl", "");
        commonSettings.addProperty("anonyChatLogSwitch", 0);
        User service = addUser("service", "", "");
        serviceUserId = service.userId;
    }

    public synchronized User addUser(String name, String mobile, String password) {
        User u = new User(nextUserId++);
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        users.put(u.userId, u);
        return u;
    }

    /** A new IM group's id: chat rooms and live rooms are numbered from one sequence, as each is a group of the IM. */
    public synchronized String newGroupId() {
        return String.valueOf(nextGroupId++);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** Issues a new access token for the user. */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user that an Authorization header names, or null. */
    public synchronized User userForToken(String authorization) {
        String t = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        Integer id = tokens.get(t);
        User u = id == null ? null : users.get(id);
        if (u != null) u.lastSeen = System.currentTimeMillis();
        return u;
    }

    public synchronized JsonObject addAd(String position, String image, String link, String title) {
        JsonObject ad = new JsonObject();
        ad.addProperty("adsId", nextAdId++);
        ad.addProperty("image", image);
        ad.addProperty("link", link);
        ad.addProperty("title", title);
        adsByPosition.computeIfAbsent(position, k -> new JsonArray()).add(ad);
        return ad;
    }
}
