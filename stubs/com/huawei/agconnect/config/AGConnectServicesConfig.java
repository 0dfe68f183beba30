// Stand-in for Huawei AppGallery Connect config: no agconnect-services.json here; every key is empty.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) { return new AGConnectServicesConfig(); }

    public String getString(String path) { return ""; }
}
