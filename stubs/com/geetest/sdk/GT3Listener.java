// Stand-in for the captcha SDK's listener (shrunk names as the app calls them).
package com.geetest.sdk;

public interface GT3Listener {
    /** The captcha flow starts: the app fetches its parameters (then calls GT3GeetestUtils.c()). */
    void a();

    void b(String result);

    void c(String result);

    void d(String result);

    /** The user's answer as JSON: geetest_challenge, geetest_validate, geetest_seccode. */
    void e(String result);

    void a(String result);

    void a(int status);

    void a(GT3ErrorBean errorBean);
}
