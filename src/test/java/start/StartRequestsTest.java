/*
 * Tests that drive the app's API repository and TCP client against a shared in-process backend
 * stub. Before each test, setup fetches the shared backend and points the app at it. Each test
 * then adds users and tokens through backend.state, stores a token on the UserSession singleton,
 * and blocks on the first emission of each request. The TCP test collects incoming messages in a
 * queue from the observer callback and polls it, so each send is checked against the next reply.
 */
package start;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.callstate.UserSession;
import app.http.repository.coroutines.ApiRepository;
import app.im.link.ConnectionObserver;
import app.im.link.TcpClient;
import stubs.backend.Backend;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launch screen's requests through the app's own Retrofit service, and CoreService's TCP link,
 * against the backend replacement: a stored token names its user, an unknown one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRequestsTest {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        // This has to run before any repository call so that requests reach the stub.
        StartApp.pointAppAt(backend);
    }


    @Test
    public void returningUserIsKnownByToken() {
        State.User amy = backend.state.addUser("amy", "13800000000", "pw");
        // The token is stored with its "Bearer " prefix, which is the form the repository sends.
        UserSession.INSTANCE.setAccessToken("Bearer " + backend.state.issueToken(amy.userId));
        ApiRepository api = ApiRepository.INSTANCE;
        assertTrue(api.fetchClientToken().blockingFirst().has("access_token"));
        assertEquals("amy", api.fetchDeviceUserInfo().blockingFirst().getName());
        // Nothing here gives the new user any ads, so the list is expected to be empty.
        assertTrue(api.fetchAdList().blockingFirst().getAds().isEmpty());
    }

    @Test(expected = retrofit2.HttpException.class)
    public void unknownTokenIsRefused() {
        // backend.state never issued "nobody", so the request should fail and blockingFirst
        // rethrows the HTTP error.
        UserSession.INSTANCE.setAccessToken("Bearer nobody");
        ApiRepository.INSTANCE.fetchDeviceUserInfo().blockingFirst();
    }

    @Test
    public void tcpLinkAuthenticatesAndAnswersHeartbeats() throws Exception {
        State.User amy = backend.state.addUser("amy", "13800000000", "pw");
        // The observer callbacks run off the test thread, and this queue hands their messages to
        // the test.
        BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        TcpClient client = new TcpClient(new ConnectionObserver() {
            @Override
            public void onMessageReceived(JSONObject message) {
                received.add(message);
            }

            @Override
            public void onConnectionClosed() {
            }
        });
        assertTrue(client.connect("127.0.0.1", backend.tcpPort()));
        client.send(new JSONObject().put("msgType", 4353).put("authorization", "Bearer " + backend.state.issueToken(amy.userId)));
        // poll returns null after five seconds, so a missing reply fails on the next line instead
        // of hanging the test.
        JSONObject auth = received.poll(5, TimeUnit.SECONDS);
        assertEquals(4354, auth.getInt("msgType"));
        assertEquals(0, auth.getInt("code"));
        client.send(new JSONObject().put("msgType", 4609).put("source", 0));
        assertEquals(4610, received.poll(5, TimeUnit.SECONDS).getInt("msgType"));
        client.close();
    }
}
