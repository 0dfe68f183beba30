// Stand-in for the MSA OAID SDK: no vendor id service on this host; answers "device not supported"
// (1008612) and tells the listener the id is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, new IdSupplier() {
            public boolean isSupported() { return false; }

            public String getOAID() { return ""; }
        });
        return 1008612;
    }
}
