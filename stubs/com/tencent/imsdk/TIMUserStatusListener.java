// Stand-in for the Tencent IM SDK (legacy TIM v4 API): user status listener.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
