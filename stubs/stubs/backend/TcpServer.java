/*
 * Part of the backend stand-in (see Backend): the TCP side that CoreService's TcpClient connects
 * to. A packet is a 4-byte big-endian length followed by that many bytes of UTF-8 JSON, the format
 * that TcpWriter writes and TcpReader reads. Each packet's msgType picks its handler; a handler
 * answers with zero or more packets. Later parts add handlers with on().
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TcpServer {

    public interface PacketHandler {
        /** Answers one packet from the connection; the list may be empty. */
        List<JsonObject> handle(Connection from, JsonObject packet);
    }

    public final class Connection {
        final Socket socket;
        final DataOutputStream out;
        /** The user that authenticated on this connection, 0 before. */
        public volatile int userId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public synchronized void send(JsonObject packet) {
            byte[] b = packet.toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(b.length);
                out.write(b);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Backend backend;
    private final ServerSocket server;
    private final Map<Integer, PacketHandler> handlers = new ConcurrentHashMap<>();
    final List<Connection> connections = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    TcpServer(Backend backend) throws IOException {
        this.backend = backend;
        this.server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Auth: the access token names the user; code 0 on success, 40101 for an unknown token.
        on(4353, (c, p) -> {
            String token = p.has("authorization") ? p.get("authorization").getAsString() : "";
            State.User u = backend.state.userForToken(token);
            c.userId = u == null ? 0 : u.userId;
            backend.logged("TCP sign-in user " + c.userId + (u == null ? " refused" : ""));
            JsonObject r = reply(4354, p);
            r.addProperty("code", u == null ? 40101 : 0);
            // A signed-in user is then told of the labels suggested for him (the user-active push), when there are any.
            JsonObject labels = u == null || UserArea.last == null ? null : UserArea.last.smartLabels(u.userId);
            List<JsonObject> out = new ArrayList<>(List.of(r));
            if (labels != null && labels.getAsJsonObject("labelMsg").get("newCount").getAsInt() > 0) out.add(labels);
            // And of his unread greetings, when there are any.
            JsonObject greets = u == null || UserArea.last == null ? null : UserArea.last.greetCounts(u.userId, false);
            if (greets != null && greets.get("audioGreetCount").getAsInt() + greets.get("staticGreetCount").getAsInt() > 0) out.add(greets);
            return out;
        });
        // Heartbeat: echoes the scene the client reported.
        on(4609, (c, p) -> {
            JsonObject r = reply(4610, p);
            if (p.has("source")) r.add("source", p.get("source"));
            // In a live room (source 3) the reply is the room's status, whose hasTeam the app reads unchecked.
            if (p.has("liveId")) r.addProperty("hasTeam", LivePluginsArea.teamOpen(p.get("liveId").getAsString()));
            if (p.has("liveId")) r.add("linkers", LivePkArea.linkers(p.get("liveId").getAsString()));
            if (p.has("liveId")) r.add("liveAds", backend.state.adsByPosition.getOrDefault("room", new com.google.gson.JsonArray()));
            return List.of(r);
        });
    }

    public void on(int msgType, PacketHandler handler) {
        handlers.put(msgType, handler);
    }

    /** A reply packet of the given type to the packet, carrying its cseq. */
    public static JsonObject reply(int msgType, JsonObject to) {
        JsonObject r = new JsonObject();
        r.addProperty("msgType", msgType);
        if (to.has("cseq")) r.add("cseq", to.get("cseq"));
        return r;
    }

    /** Sends a packet to every connection of the user. */
    public void sendToUser(int userId, JsonObject packet) {
        for (Connection c : connections) if (c.userId == userId) c.send(packet);
    }

    /** Closes every signed-in link (the server drops its clients); the number closed. */
    public int dropSignedIn() {
        int n = 0;
        for (Connection c : connections) if (c.userId != 0) { c.close(); n++; }
        return n;
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    Connection c = new Connection(s);
                    connections.add(c);
                    // A connection accepted while stop() runs is closed here, not left open.
                    if (!running) {
                        c.close();
                        return;
                    }
                    Thread rt = new Thread(() -> read(c), "backend-tcp-conn");
                    rt.setDaemon(true);
                    rt.start();
                } catch (IOException e) {
                    if (!running) return;
                }
            }
        }, "backend-tcp");
        t.setDaemon(true);
        t.start();
    }

    private void read(Connection c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (running) {
                int len = in.readInt();
                byte[] b = new byte[len];
                in.readFully(b);
                JsonObject p = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
                int type = p.has("msgType") ? p.get("msgType").getAsInt() : -1;
                PacketHandler h = handlers.get(type);
                if (h == null) continue;
                for (JsonObject r : new ArrayList<>(h.handle(c, p))) c.send(r);
            }
        } catch (IOException | RuntimeException e) {
            c.close();
        }
    }

    void stop() {
        running = false;
        for (Connection c : connections) c.close();
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
