// Stand-in for the QQ open SDK: the session token.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) { this.appId = appId; }

    public String getAppId() { return appId; }

    public String getOpenId() { return openId; }

    public void setOpenId(String openId) { this.openId = openId; }

    public String getAccessToken() { return accessToken; }

    /**
     * Unlike the QQ SDK's setter, takes no expiry time.
     */
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
}
