// Stand-in for the Tencent IM SDK (legacy TIM v4 API): revoke listener.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
