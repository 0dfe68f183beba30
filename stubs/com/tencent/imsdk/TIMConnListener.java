// Stand-in for the Tencent IM SDK (legacy TIM v4 API): connection listener.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String info);
}
