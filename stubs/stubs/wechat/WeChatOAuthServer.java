// Stand-in for WeChat's OAuth server (https://api.weixin.qq.com), which the app asks for a login's
// access token with the code that WeChat handed it (WeChatEntryActivity). It takes each code that the
// WeChat SDK stand-in issued, once, and answers the openid, access token and unionid of the WeChat
// user who signed in. The device reaches it through an HTTP proxy for that host only (the start sets
// it): the server takes the proxy's CONNECT, then answers the TLS request itself, with a certificate
// made for the host (keytool) that the device trusts.
package stubs.wechat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class WeChatOAuthServer {
    public static final String HOST = "api.weixin.qq.com";
    public static final String PASSWORD = "wechat";
    /** Codes issued and not yet taken, to the WeChat user who signed in. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    /** The host's key and certificate (PKCS12), which the device also trusts. */
    public final File keyStore;
    private final SSLContext tls;
    private final ServerSocket server;

    /** WeChat's answer to a login request of the WeChat user on the device: a code for the app to exchange. */
    public static String issueCode(String user) {
        String code = "wxcode-" + UUID.randomUUID();
        codes.put(code, user);
        return code;
    }

    public WeChatOAuthServer() throws Exception {
        keyStore = File.createTempFile("wechat", ".p12");
        keyStore.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "wx", "-keyalg", "RSA",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        p.waitFor();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "wechat-oauth-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "wechat-oauth");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Socket s) {
        try (Socket plain = s) {
            head(plain.getInputStream());
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            plain.getOutputStream().flush();
            SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(plain, HOST, 443, true);
            t.setUseClientMode(false);
            String request = head(t.getInputStream()).split("\r\n")[0];
            String body = answer(request.split(" ")[1]);
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            OutputStream os = t.getOutputStream();
            os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
            t.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** The token exchange: an issued code gives its user's openid and unionid, once; any other code is refused. */
    static String answer(String target) {
        String code = "";
        int q = target.indexOf('?');
        if (q >= 0) for (String kv : target.substring(q + 1).split("&")) {
            if (kv.startsWith("code=")) code = URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
        }
        String user = target.startsWith("/sns/oauth2/access_token") ? codes.remove(code) : null;
        if (user == null) return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        return "{\"access_token\":\"wxtoken-" + UUID.randomUUID() + "\",\"expires_in\":7200,\"openid\":\"wx-" + user + "\",\"unionid\":\"wxu-" + user + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    /** Reads a request's head, up to the blank line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c, n = 0;
        while ((c = in.read()) >= 0) {
            b.write(c);
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
            if (n == 4) break;
        }
        return b.toString(StandardCharsets.US_ASCII);
    }
}
