// Stand-in for the Sensors Analytics SDK: events go to the log only (no analytics server here).
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;
import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private final JSONObject superProperties = new JSONObject();
    private String loginId;

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {}

    public static SensorsDataAPI sharedInstance() { return INSTANCE; }

    public static SensorsDataAPI sharedInstance(Context context) { return INSTANCE; }

    /**
     * Only logs, unlike the SDK: registered super properties are not merged in, and nothing is
     * queued or sent.
     */
    public void track(String event, JSONObject properties) {
        Log.d("SensorsData", event + " " + properties + " user=" + loginId);
    }

    public void trackInstallation(String event, JSONObject properties) { track(event, properties); }

    public void registerSuperProperties(JSONObject properties) {
        java.util.Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            try { superProperties.put(k, properties.opt(k)); } catch (org.json.JSONException ignored) { }
        }
    }

    public void login(String id) { loginId = id; }

    public void logout() { loginId = null; }
}
