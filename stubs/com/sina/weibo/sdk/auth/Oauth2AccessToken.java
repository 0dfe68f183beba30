// Stand-in for the Weibo SDK: an access token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;

    public Oauth2AccessToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() { return uid; }

    public String getToken() { return token; }

    /**
     * Ignores expiry, which the Weibo SDK also checks.
     */
    public boolean isSessionValid() { return token != null && !token.isEmpty(); }
}
