/*
 * Part of the backend stand-in (see Backend): a chat room's details, its members and each member's
 * own settings. The rooms themselves (name, icon, owner, members) are kept by ChatArea; here are the
 * notice and the members' nicknames. Only members see a room; only the owner removes others, edits
 * the name, icon and notice; anyone may invite friends and leave.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatRoomArea implements Backend.Area {

    private final Map<String, String> notices = new LinkedHashMap<>();
    /** "roomId/userId" -> nickname; "roomId/userId" in showNicknames when that member shows nicknames. */
    private final Map<String, String> nicknames = new LinkedHashMap<>();
    private final Map<String, Boolean> showNicknames = new LinkedHashMap<>();

    @Override
    public void register(Backend b) {
        State s = b.state;
        if (System.getProperty("chat.seed") != null) seed(s, System.getProperty("chat.seed"));
        b.route("GET", "v1/chatrooms/{roomId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            Set<Integer> members = members(roomId);
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            JsonObject o = ChatArea.current.roomInfo(roomId);
            synchronized (this) {
                o.addProperty("notice", notices.getOrDefault(roomId, ""));
            }
            o.addProperty("memberTotal", members.size());
            o.addProperty("memberType", o.get("ownerId").getAsInt() == u.userId ? 1 : 2);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/chatrooms/{roomId}/me", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            Set<Integer> members = members(roomId);
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            JsonObject o = new JsonObject();
            synchronized (this) {
                o.addProperty("nickname", nicknames.getOrDefault(roomId + "/" + u.userId, u.name));
                o.addProperty("isShowNickname", showNicknames.getOrDefault(roomId + "/" + u.userId, false));
            }
            o.addProperty("memberType", ChatArea.current.roomInfo(roomId).get("ownerId").getAsInt() == u.userId ? 1 : 2);
            return Backend.Response.ok(o);
        });
        b.route("PUT", "v1/chatrooms/{roomId}/me", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            Set<Integer> members = members(roomId);
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            JsonObject j = r.json();
            synchronized (this) {
                if (j.has("nickname")) nicknames.put(roomId + "/" + u.userId, j.get("nickname").getAsString());
                if (j.has("isShowNickname")) showNicknames.put(roomId + "/" + u.userId, j.get("isShowNickname").getAsBoolean());
            }
            return Backend.Response.ok(new JsonObject());
        });
        b.route("PUT", "v1/chatrooms/{roomId}", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            JsonObject room = ChatArea.current.roomInfo(roomId);
            if (room == null || room.get("ownerId").getAsInt() != u.userId) return Backend.Response.error(403, 40302, "only the owner edits the room");
            JsonObject j = r.json();
            String name = j.has("name") ? j.get("name").getAsString().trim() : null;
            if (name != null && name.isEmpty()) return Backend.Response.error(400, 40001, "a room needs a name");
            ChatArea.current.updateRoom(roomId, name, j.has("icon") ? j.get("icon").getAsString() : null);
            JsonArray tips = new JsonArray();
            tips.add(name == null ? "" : u.name + " renamed the room " + name);
            synchronized (this) {
                if (j.has("notice")) {
                    notices.put(roomId, j.get("notice").getAsString());
                    tips.add(u.name + " changed the notice");
                }
            }
            JsonObject o = new JsonObject();
            o.add("tips", tips);
            return Backend.Response.ok(o);
        });
        b.route("GET", "v1/chatrooms/{roomId}/members", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            Set<Integer> members = members(roomId);
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            int owner = ChatArea.current.roomInfo(roomId).get("ownerId").getAsInt();
            JsonArray list = new JsonArray();
            for (int id : members) {
                State.User m;
                synchronized (s) {
                    m = s.users.get(id);
                }
                if (m == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", id);
                o.addProperty("name", m.name);
                o.addProperty("avatar", m.avatar);
                synchronized (this) {
                    o.addProperty("nickname", nicknames.getOrDefault(roomId + "/" + id, m.name));
                }
                o.addProperty("memberType", id == owner ? 1 : 2);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("members", list);
            return Backend.Response.ok(o);
        });
        b.route("POST", "v1/chatrooms/{roomId}/members", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            Set<Integer> members = members(roomId);
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            List<Integer> added = new ArrayList<>();
            JsonObject j = r.json();
            if (j.has("members")) for (JsonElement e : j.getAsJsonArray("members")) if (!members.contains(e.getAsInt())) added.add(e.getAsInt());
            if (added.isEmpty()) return Backend.Response.error(400, 40001, "no one new to invite");
            ChatArea.current.addRoomMembers(roomId, added);
            return Backend.Response.ok(new JsonObject());
        });
        // With ?member= the owner removes that member; without it the user leaves the room.
        b.route("DELETE", "v1/chatrooms/{roomId}/members", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            String roomId = r.pathParams.get("roomId");
            Set<Integer> members = members(roomId);
            if (members == null || !members.contains(u.userId)) return Backend.Response.error(403, 40301, "not a member of the room");
            String member = r.query.get("member");
            if (member == null) {
                ChatArea.current.removeRoomMember(roomId, u.userId);
            } else {
                if (ChatArea.current.roomInfo(roomId).get("ownerId").getAsInt() != u.userId) return Backend.Response.error(403, 40302, "only the owner removes members");
                int id = Integer.parseInt(member);
                if (id == u.userId || !members.contains(id)) return Backend.Response.error(400, 40001, "not a member to remove");
                ChatArea.current.removeRoomMember(roomId, id);
            }
            return Backend.Response.ok(new JsonObject());
        });
    }

    /**
     * A start run's seed (-Dchat.seed=PATH), one line each: "user NAME MOBILE" (a user who signs in with
     * that number; "user NAME MOBILE new": one who signs up with it, choosing a name then), "coins NAME N"
     * (a balance), "room OWNER MEMBER... : ROOM NAME" (a room of those users), "say FROM TO : TEXT" (a text
     * FROM sent TO before the run, waiting for TO's IM login; FROM "service" is the service account),
     * "friend A B" (A and B follow each other), "envelope FROM TO N : TEXT" (a red envelope of N coins FROM sent TO),
     * "roomenvelope FROM N : TEXT" (a red envelope of N coins FROM sent in the room of the last room line, shared by its other members),
     * "vip NAME" (NAME has VIP for 30 days).
     */
    private static void seed(State s, String path) {
        Map<String, Integer> ids = new LinkedHashMap<>();
        ids.put("service", s.serviceUserId);
        String lastRoom = null;
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(path))) {
                String[] p = line.trim().split("\\s+");
                if (p[0].equals("user") && p.length >= 3) ids.put(p[1], s.addUser(p.length > 3 && p[3].equals("new") ? "" : p[1], p[2], "").userId);
                if (p[0].equals("friend") && p.length >= 3 && UserArea.last != null) {
                    UserArea.last.follows.computeIfAbsent(ids.get(p[1]), k -> new LinkedHashMap<>()).put(ids.get(p[2]), System.currentTimeMillis());
                    UserArea.last.follows.computeIfAbsent(ids.get(p[2]), k -> new LinkedHashMap<>()).put(ids.get(p[1]), System.currentTimeMillis());
                }
                if (p[0].equals("coins") && p.length >= 3) s.coinBalances.put(ids.get(p[1]), Long.parseLong(p[2]));
                if (p[0].equals("vip") && p.length >= 2) MainArea.current.vipUntil.put(ids.get(p[1]), System.currentTimeMillis() / 1000 + 30 * 86400);
                if (p[0].equals("room") && line.contains(":")) {
                    String[] who = line.substring(0, line.indexOf(':')).trim().split("\\s+");
                    List<Integer> members = new ArrayList<>();
                    for (int i = 2; i < who.length; i++) members.add(ids.get(who[i]));
                    lastRoom = ChatArea.current.createRoom(ids.get(who[1]), line.substring(line.indexOf(':') + 1).trim(), "", members);
                }
                if (p[0].equals("say") && p.length >= 3 && line.contains(":")) {
                    com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
                    text.setText(line.substring(line.indexOf(':') + 1).trim());
                    com.tencent.imsdk.TIMMessage m = new com.tencent.imsdk.TIMMessage();
                    m.addElement(text);
                    String from = String.valueOf(ids.get(p[1]));
                    com.tencent.imsdk.TIMManager.getInstance().deliver(com.tencent.imsdk.TIMConversationType.C2C, from, String.valueOf(ids.get(p[2])), from, m);
                }
                boolean inRoom = p[0].equals("roomenvelope") && p.length >= 3 && lastRoom != null;
                if ((p[0].equals("envelope") && p.length >= 4 || inRoom) && line.contains(":")) {
                    String text = line.substring(line.indexOf(':') + 1).trim();
                    Set<Integer> others = inRoom ? members(lastRoom) : new java.util.HashSet<>(List.of(ids.get(p[2])));
                    others.remove(ids.get(p[1]));
                    int rpId = RedEnvelopeArea.current.seed(ids.get(p[1]), inRoom ? 0 : ids.get(p[2]), inRoom ? lastRoom : null,
                            others.size(), Integer.parseInt(p[inRoom ? 2 : 3]), text);
                    JsonObject packet = new JsonObject();
                    packet.addProperty("rpId", rpId);
                    packet.addProperty("icon", "");
                    packet.addProperty("content", text);
                    JsonObject o = new JsonObject();
                    o.add("packet", packet);
                    o.addProperty("msgType", 5);
                    com.tencent.imsdk.TIMCustomElem elem = new com.tencent.imsdk.TIMCustomElem();
                    elem.setData(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    com.tencent.imsdk.TIMMessage m = new com.tencent.imsdk.TIMMessage();
                    m.addElement(elem);
                    String from = String.valueOf(ids.get(p[1]));
                    for (int to : others) com.tencent.imsdk.TIMManager.getInstance().deliver(inRoom ? com.tencent.imsdk.TIMConversationType.Group
                            : com.tencent.imsdk.TIMConversationType.C2C, inRoom ? lastRoom : from, String.valueOf(to), from, m);
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static Set<Integer> members(String roomId) {
        return ChatArea.current == null ? null : ChatArea.current.roomMembers(roomId);
    }
}
