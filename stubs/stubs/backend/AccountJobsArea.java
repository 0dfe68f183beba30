/*
 * Part of the backend stand-in (see Backend): the account endpoints (log in with a password or an
 * SMS code, the captcha's challenge, SMS codes, sign up, phone binding, passwords, profile, social
 * log-in, logout). Each SMS code that it sends is kept and printed to standard output, where the
 * start command's user reads it. A phone travels as "code:number" or as a bare number (code 86).
 * The client logs in with the MD5 hex of the password and sets new passwords in plain text, so a
 * password is kept as its MD5 hex.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountJobsArea implements Backend.Area {

    /** Code "86:13800000000" style phone to the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Challenges handed out for the captcha and not yet used. */
    private final Set<String> challenges = ConcurrentHashMap.newKeySet();
    /** "snsType:socialUid" to user id. */
    private final Map<String, Integer> socialUsers = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** User id to {real name, ID card number}, for account recovery. */
    private final Map<Integer, String[]> identities = new ConcurrentHashMap<>();
    /** Recovery tokens handed out after an identity check, to user id. */
    private final Map<String, Integer> recoveryTokens = new ConcurrentHashMap<>();
    /** Failed identity checks per user. */
    private final Map<Integer, Integer> identityFailures = new ConcurrentHashMap<>();

    /** Records a user's real name and ID card number, as an earlier identity check would have. */
    public void setIdentity(int userId, String name, String idCard) {
        identities.put(userId, new String[]{name, idCard});
    }

    /** The last SMS code that any backend in this process sent, or null (for the start command's steps). */
    public static volatile String lastSentCode;

    /** The last SMS code sent to a phone ("code:number" or a bare number), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(fullPhone(phone));
    }

    @Override
    public void register(Backend b) {
        State s = b.state;
        // A start run's accounts (-Daccount.seed=PATH), one a line: "user NAME PHONE PASSWORD [REAL_NAME ID_CARD]"
        // (logs in with the password; with a real name, "_" for a space, and ID card, can be recovered by them).
        if (System.getProperty("account.seed") != null) {
            try {
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("account.seed")))) {
                    String[] p = line.trim().split("\\s+");
                    if (p.length < 4 || !p[0].equals("user")) continue;
                    State.User u = s.addUser(p[1], p[2], md5(p[3]));
                    if (p.length > 5) {
                        setIdentity(u.userId, p[4].replace('_', ' '), p[5]);
                        u.certified = true;
                    }
                    System.out.println("account.seed: " + p[1] + " is user " + u.userId);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        b.route("GET", "v1/accounts/getcaptcha", r -> {
            String challenge = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            challenges.add(challenge);
            JsonObject o = new JsonObject();
            o.addProperty("success", 1);
            o.addProperty("gt", "stand-in");
            o.addProperty("challenge", challenge);
            return Backend.Response.ok(o);
        });
        // Before the captcha: may a code be sent to this phone for the scene (type)? Resetting a
        // password (2, 5) needs an account with the phone; binding (3, 8) a phone that another
        // account holds asks first (40901), unless isNext says to go on.
        b.route("POST", "v1/accounts/captcha", r -> {
            JsonObject j = r.json();
            String phone = str(j, "mobile");
            if (number(phone).isEmpty()) return Backend.Response.error(400, 40001, "phone number is empty");
            String type = str(j, "type");
            State.User owner = s.userByMobile(number(phone));
            if ((type.equals("2") || type.equals("5")) && owner == null) return Backend.Response.error(400, 40902, "this account is not registered");
            if ((type.equals("3") || type.equals("8")) && owner != null && owner != s.userForToken(r.header("Authorization"))
                    && !"true".equals(str(j, "isNext"))) {
                return Backend.Response.error(400, 40901, "this phone is bound to another account");
            }
            return Backend.Response.ok(new JsonObject());
        });
        b.route("POST", "v1/accounts/sms", r -> {
            JsonObject j = r.json();
            String phone = fullPhone(str(j, "mobile"));
            String challenge = str(j, "geetest_challenge");
            if (!challenges.remove(challenge) || !("validate-" + challenge).equals(str(j, "geetest_validate"))) {
                return Backend.Response.error(400, 40302, "captcha not passed");
            }
            if (number(phone).isEmpty()) return Backend.Response.error(400, 40001, "phone number is empty");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            lastSentCode = code;
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return Backend.Response.ok(new JsonObject());
        });
        b.route("POST", "v1/accounts/sms/verify", r -> {
            JsonObject j = r.json();
            if (!takeCode(str(j, "mobile"), str(j, "captcha"), false)) return wrongCode();
            return Backend.Response.ok(new JsonObject());
        });
        b.route("POST", "v1/accounts/login", r -> {
            JsonObject j = r.json();
            String type = str(j, "loginType");
            String account = str(j, "loginAccount");
            State.User u;
            if ("captcha".equals(type)) {
                if (!takeCode(account, str(j, "captcha"), true)) return wrongCode();
                synchronized (s) {
                    u = s.userByMobile(number(account));
                    if (u == null) {
                        // Signs up: a new user without a name, who completes the profile next.
                        u = s.addUser("", number(account), "");
                        u.phoneCode = code(account);
                    }
                }
            } else if ("password".equals(type)) {
                u = s.userByMobile(account);
                if (u == null && account.matches("\\d{1,9}")) u = s.users.get(Integer.parseInt(account));
                if (u == null) return Backend.Response.error(400, 40902, "this account is not registered");
                if (u.password == null || u.password.isEmpty() || !u.password.equals(str(j, "password"))) {
                    return Backend.Response.error(400, 40006, "wrong account or password");
                }
            } else if ("one_click".equals(type)) {
                // One-key carrier login: the carrier stand-in hands over a token but no number, so
                // the token stands for this device's line, one account per backend run.
                if (!str(j, "loginToken").startsWith("onekey-")) return Backend.Response.error(400, 40001, "one-key login failed");
                synchronized (s) {
                    Integer id = socialUsers.get("carrier");
                    u = id == null ? null : s.users.get(id);
                    if (u == null) {
                        u = s.addUser("", "", "");
                        socialUsers.put("carrier", u.userId);
                    }
                }
            } else {
                return Backend.Response.error(400, 40000, "unknown login type " + type);
            }
            return Backend.Response.ok(token(s, u));
        });
        b.route("POST", "v1/accounts/login/sns", r -> {
            JsonObject j = r.json();
            String uid = str(j, "socialUid");
            if (uid.isEmpty()) return Backend.Response.error(400, 40001, "no social account");
            String key = str(j, "snsType") + ":" + uid;
            State.User u;
            synchronized (s) {
                Integer id = socialUsers.get(key);
                u = id == null ? null : s.users.get(id);
                if (u == null) {
                    u = s.addUser(str(j, "name"), "", "");
                    u.avatar = str(j, "avatar");
                    u.snsType = j.get("snsType").getAsInt();
                    socialUsers.put(key, u.userId);
                }
            }
            return Backend.Response.ok(token(s, u));
        });
        b.route("POST", "v1/accounts/register", r -> {
            JsonObject j = r.json();
            String phone = str(j, "mobile");
            if (!takeCode(phone, str(j, "captcha"), true)) return wrongCode();
            State.User u;
            synchronized (s) {
                u = s.userByMobile(number(phone));
                if (u == null) {
                    u = s.addUser("", number(phone), "");
                    u.phoneCode = code(phone);
                }
                u.password = md5(str(j, "password"));
            }
            return Backend.Response.ok(token(s, u));
        });
        // Forgot password: a new one for the account of the phone, with the SMS code sent to it.
        b.route("POST", "v1/accounts/settings/pwd/forgot", r -> {
            JsonObject j = r.json();
            String phone = str(j, "mobile");
            State.User u = s.userByMobile(number(phone));
            if (u == null) return Backend.Response.error(400, 40902, "this account is not registered");
            if (!takeCode(phone, str(j, "captcha"), true)) return wrongCode();
            u.password = md5(str(j, "password"));
            return Backend.Response.ok(token(s, u));
        });
        // Change password: the old one must match, unless none was set.
        b.route("POST", "v1/accounts/settings/pwd/reset", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            if (u.password != null && !u.password.isEmpty() && !u.password.equals(md5(str(j, "oldPassword")))) {
                return Backend.Response.error(400, 40007, "the old password is wrong");
            }
            u.password = md5(str(j, "password"));
            return Backend.Response.ok(token(s, u));
        });
        b.route("POST", "v1/accounts/settings/mobile/bind", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            String phone = str(j, "mobile");
            State.User owner = s.userByMobile(number(phone));
            boolean takeOver = "true".equals(str(j, "isNext"));
            if (owner != null && owner != u && !takeOver) return Backend.Response.error(400, 40901, "this phone is bound to another account");
            if (!takeCode(phone, str(j, "captcha"), true)) return wrongCode();
            if (owner != null && owner != u) owner.mobile = "";
            u.mobile = number(phone);
            u.phoneCode = code(phone);
            return Backend.Response.ok(new JsonObject());
        });
        b.route("POST", "v1/accounts/settings", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject j = r.json();
            String name = str(j, "name").trim();
            if (name.isEmpty()) return Backend.Response.error(400, 40001, "the name is empty");
            u.name = name;
            if (j.has("gender")) u.gender = j.get("gender").getAsInt();
            // An uploaded avatar comes as its storage key: the user's avatar is that file's URL. One of the user's photos (a social
            // sign-up's picture, or the default one) comes as the name that it was answered with: the avatar is that photo's URL.
            String avatar = AccountArea.photoUrls(u).getOrDefault(str(j, "avatar"), str(j, "avatar"));
            if (j.has("avatar")) u.avatar = b.servedUrl(avatar);
            return Backend.Response.ok(AccountArea.userJson(u));
        });
        b.route("POST", "v1/accounts/logout", r -> {
            String t = r.header("Authorization");
            // A switch to another account (isSwitch) keeps this session, to be switched back to.
            if (!"true".equals(str(r.json(), "isSwitch"))) s.tokens.remove(t.startsWith("Bearer ") ? t.substring(7) : t);
            return Backend.Response.ok(new JsonObject());
        });
        b.route("POST", "v1/ads/{adsId}/click", r -> Backend.Response.ok(new JsonObject()));
        // Upload tokens: the upload stand-in stores each file under its key.
        b.route("GET", "v1/fs/tokens", r -> {
            int count = Math.max(1, Integer.parseInt(r.query.getOrDefault("count", "1")));
            com.google.gson.JsonArray tokens = new com.google.gson.JsonArray();
            for (int i = 0; i < count; i++) {
                String key = "t" + r.query.getOrDefault("type", "0") + "-" + Long.toHexString(random.nextLong());
                JsonObject t = new JsonObject();
                t.addProperty("key", key);
                t.addProperty("token", Long.toHexString(random.nextLong()));
                t.addProperty("url", b.fileUrl(key));
                tokens.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("tokens", tokens);
            return Backend.Response.ok(o);
        });
        // The uploaded files, at the URL that each token names, also with the size that the app adds to an image's URL
        // (KEY/moment_256, KEY/avatar_64): the file as stored.
        Backend.Handler uploadedFile = r -> Backend.Response.file(new java.io.File(com.qiniu.android.storage.UploadManager.storeDir(), r.pathParams.get("key")));
        b.route("GET", "files/{key}", uploadedFile);
        b.route("GET", "files/{key}/{size}", uploadedFile);
        // Recovery: the ways to get an account back (4: real name and ID card, 3: its phone).
        b.route("GET", "v3/user/account/recover", r -> {
            String id = r.query.getOrDefault("userId", ""), mobile = r.query.getOrDefault("mobile", "");
            State.User u = id.matches("\\d{1,9}") ? s.users.get(Integer.parseInt(id)) : null;
            if (u == null && !mobile.isEmpty()) u = s.userByMobile(number(mobile));
            if (u == null) return Backend.Response.error(404, 40404, "no such account");
            com.google.gson.JsonArray ways = new com.google.gson.JsonArray();
            if (identities.containsKey(u.userId)) {
                JsonObject w = way(4, "");
                String real = identities.get(u.userId)[0];
                w.addProperty("name", "*" + real.substring(real.length() - 1));  // shown masked
                ways.add(w);
            }
            if (u.mobile != null && !u.mobile.isEmpty()) ways.add(way(3, u.mobile));
            // The app appends the customer-service way (5) itself (FindTypeAdapter.appendCustomerEntry).
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.add("result", ways);
            return Backend.Response.ok(o);
        });
        b.route("POST", "v3/user/account/id/verify", r -> {
            JsonObject j = r.json();
            int id = j.has("userId") ? j.get("userId").getAsInt() : -1;
            String[] known = identities.get(id);
            JsonObject o = new JsonObject();
            if (known != null && known[0].equals(str(j, "name")) && known[1].equalsIgnoreCase(str(j, "idCard"))) {
                String token = Long.toHexString(random.nextLong());
                recoveryTokens.put(token, id);
                o.addProperty("result", true);
                o.addProperty("token", token);
            } else {
                int fails = identityFailures.merge(id, 1, Integer::sum);
                o.addProperty("result", false);
                o.addProperty("warn", Math.max(0, 3 - fails));
            }
            return Backend.Response.ok(o);
        });
        b.route("POST", "v3/user/reset/password", r -> {
            JsonObject j = r.json();
            Integer id = recoveryTokens.remove(str(j, "token"));
            if (id == null || !String.valueOf(id).equals(str(j, "userId"))) return Backend.Response.error(400, 40105, "the recovery has expired");
            State.User u = s.users.get(id);
            u.password = md5(str(j, "password"));
            return Backend.Response.ok(new JsonObject());
        });
    }

    /** True when the code is the last one sent to the phone; a used code is dropped. */
    private boolean takeCode(String phone, String code, boolean use) {
        String full = fullPhone(phone);
        String sent = smsCodes.get(full);
        if (sent == null || !sent.equals(code)) return false;
        if (use) smsCodes.remove(full);
        return true;
    }

    private static JsonObject way(int mode, String mobile) {
        JsonObject w = new JsonObject();
        w.addProperty("mode", mode);
        w.addProperty("mobile", mobile);
        return w;
    }

    private static Backend.Response wrongCode() {
        return Backend.Response.error(400, 40301, "the verification code is wrong");
    }

    private static JsonObject token(State s, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.issueToken(u.userId));
        o.addProperty("refresh_token", s.issueToken(u.userId));
        o.addProperty("token_type", "Bearer");
        return o;
    }

    private static String str(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String fullPhone(String phone) {
        return code(phone) + ":" + number(phone);
    }

    static String code(String phone) {
        int i = phone.indexOf(':');
        return i < 0 || i == 0 ? "86" : phone.substring(0, i);
    }

    static String number(String phone) {
        int i = phone.indexOf(':');
        return i < 0 ? phone : phone.substring(i + 1);
    }
}
