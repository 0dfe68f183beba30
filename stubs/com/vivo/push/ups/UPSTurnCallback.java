// Stand-in for the vivo push SDK.
package com.vivo.push.ups;

public interface UPSTurnCallback {
    void onResult(CodeResult result);
}
