// Stand-in for the Tencent IM SDK (legacy TIM v4 API): per-user listeners.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connListener;
    TIMMessageRevokedListener revokedListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) { userStatusListener = l; return this; }

    public TIMUserConfig setConnectionListener(TIMConnListener l) { connListener = l; return this; }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener l) { revokedListener = l; return this; }

    /**
     * The flag has no effect here, unlike in the SDK.
     */
    public TIMUserConfig disableAutoReport(boolean disable) { return this; }
}
