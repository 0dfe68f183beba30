// Stand-in for Huawei HMS push: hands the app a push token (one per run), as HMS does on a Huawei
// device; no vendor push message arrives.
package com.huawei.hms.aaid;

import android.content.Context;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final String TOKEN = "hms-" + UUID.randomUUID();

    public static HmsInstanceId getInstance(Context context) { return new HmsInstanceId(); }

    public String getToken(String appId, String scope) throws ApiException {
        return TOKEN;
    }
}
