// Stand-in for the Sensors Analytics SDK: start options (kept, not sent anywhere).
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;

    public SAConfigOptions(String serverUrl) { this.serverUrl = serverUrl; }

    public SAConfigOptions setAutoTrackEventType(int type) { return this; }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) { return this; }

    public SAConfigOptions enableLog(boolean enable) { return this; }
}
