// Stand-in for the Weibo SDK.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void onFailure(WbConnectErrorMessage message);

    void cancel();
}
