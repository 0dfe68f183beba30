// Stand-in for the captcha SDK (slide puzzle dialog). There is no puzzle to show here: once the app
// has handed over the server's parameters (challenge), the stand-in answers as a user who solved it,
// with validate = "validate-" + challenge, which the backend replacement checks.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private GT3ConfigBean config;
    private boolean open;

    public GT3GeetestUtils(Context context) {}

    /** Takes the settings. */
    public void a(GT3ConfigBean config) {
        this.config = config;
    }

    /** Starts the flow: asks the app for the parameters. */
    public void f() {
        open = true;
        if (config != null && config.listener != null) config.listener.a();
    }

    /** The parameters are in: the puzzle is shown and solved. */
    public void c() {
        if (config == null || config.listener == null || !open) return;
        JSONObject api1 = config.api1Json;
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (challenge.isEmpty()) {
            config.listener.a(new GT3ErrorBean("-1", "no challenge"));
            return;
        }
        try {
            JSONObject r = new JSONObject();
            r.put("geetest_challenge", challenge);
            r.put("geetest_validate", "validate-" + challenge);
            r.put("geetest_seccode", "validate-" + challenge + "|jordan");
            config.listener.e(r.toString());
        } catch (JSONException e) {
            config.listener.a(new GT3ErrorBean("-2", e.toString()));
        }
    }

    /** Success: the dialog closes. */
    public void b() {
        open = false;
    }

    /** Failure: the dialog closes. */
    public void e() {
        open = false;
    }

    /** Releases the dialog. */
    public void a() {
        open = false;
    }
}
