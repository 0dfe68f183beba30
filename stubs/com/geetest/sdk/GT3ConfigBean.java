// Stand-in for the captcha SDK's settings (shrunk setter names as the app calls them).
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    GT3Listener listener;
    JSONObject api1Json;

    public void a(int pattern) {}

    public void a(boolean canceledOnTouchOutside) {}

    public void b(boolean unCanceledOnTouchKeyCodeBack) {}

    public void setLang(String lang) {}

    public void b(int timeout) {}

    public void c(int webviewTimeout) {}

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void setApi1Json(JSONObject json) {
        this.api1Json = json;
    }
}
