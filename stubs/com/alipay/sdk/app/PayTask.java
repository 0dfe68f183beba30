// Stand-in for the Alipay SDK (billing stand-in): every payment answers unpaid (user cancelled)
// unless a test has set the next answer itself through nextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String nextResult;

    public PayTask(Activity activity) {}

    public String pay(String orderInfo, boolean showLoading) {
        String r = nextResult;
        nextResult = null;
        return r != null ? r : "resultStatus={6001};memo={cancelled};result={}";
    }
}
