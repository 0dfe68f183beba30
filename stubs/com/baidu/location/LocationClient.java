// Stand-in for the Baidu location SDK: answers from Android's LocationManager (last known GPS or
// network fix) on the main thread, once after start() and then every scanSpan ms until stop(). When the
// options ask for the address, the fix's province and city come from the SDK's reverse-geocoding server,
// here the one that the setting baidu.location.server names (GET location/reverse?lat=&lng=); with no
// setting or no answer the fix has no address.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }

    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) return;
        BDLocation result = new BDLocation(62, 0, 0);
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = lm == null ? null : lm.getLastKnownLocation(p);
                if (l != null) {
                    result = new BDLocation(LocationManager.GPS_PROVIDER.equals(p) ? 61 : 161, l.getLatitude(), l.getLongitude());
                    break;
                }
            }
        } catch (SecurityException ignored) {
            result = new BDLocation(167, 0, 0);
        }
        String server = System.getProperty("baidu.location.server");
        if (server != null && option.isNeedAddress() && (result.getLocType() == 61 || result.getLocType() == 161)) {
            BDLocation fix = result;
            new Thread(() -> {
                BDLocation answer = withAddress(server, fix);
                handler.post(() -> deliver(answer));
            }, "location-address").start();
        } else {
            deliver(result);
        }
    }

    private void deliver(BDLocation result) {
        if (!started) return;
        for (BDLocationListener l : listeners) l.onReceiveLocation(result);
        if (option.getScanSpan() >= 1000) handler.postDelayed(this::report, option.getScanSpan());
    }

    private static BDLocation withAddress(String server, BDLocation fix) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server + "location/reverse?lat="
                    + fix.getLatitude() + "&lng=" + fix.getLongitude()).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                org.json.JSONObject a = new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                return new BDLocation(fix.getLocType(), fix.getLatitude(), fix.getLongitude(), a.optString("province", null), a.optString("city", null));
            }
        } catch (Exception e) {
            return fix;
        }
    }
}
