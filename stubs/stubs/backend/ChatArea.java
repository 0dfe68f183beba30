/*
 * Part of the backend stand-in (see Backend): the IM endpoints of one-to-one and group chat. The IM
 * service itself is the TIM stand-in (com.tencent.imsdk); here the client gets its login signature.
 */
package stubs.backend;

import com.google.gson.JsonObject;

public final class ChatArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        State s = b.state;
        // The IM login signature of the signed-in user; the TIM stand-in accepts any non-empty one.
        b.route("GET", "v1/im/sig", r -> {
            State.User u = s.userForToken(r.header("Authorization"));
            if (u == null) return Backend.Response.error(401, 40101, "token invalid");
            JsonObject o = new JsonObject();
            o.addProperty("sig", "sig-" + u.userId);
            return Backend.Response.ok(o);
        });
    }
}
