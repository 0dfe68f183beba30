// Stand-in for the Sensors Analytics SDK: the auto-track hooks the build plugin inserted; they do
// nothing here except loadUrl, which loads the page as the hooked call did.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {}

    public static void trackDialog(DialogInterface dialog, int which) {}

    public static void trackMenuItem(Object thiz, MenuItem item) {}

    public static void trackFragmentResume(Object fragment) {}

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {}

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {}

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {}

    public static void loadUrl(View webView, String url) {
        if (webView instanceof WebView) ((WebView) webView).loadUrl(url);
    }
}
