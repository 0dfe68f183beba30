// Stand-in for the Tencent IM SDK (legacy TIM v4 API): init settings (kept, not used).
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) { this.sdkAppId = sdkAppId; }

    public int getSdkAppId() { return sdkAppId; }

    public TIMSdkConfig enableLogPrint(boolean enable) { return this; }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) { return this; }

    public TIMSdkConfig setLogPath(String path) { return this; }
}
