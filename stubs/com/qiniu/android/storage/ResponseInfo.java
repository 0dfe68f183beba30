// Stand-in for the Qiniu upload SDK: upload outcome.
package com.qiniu.android.storage;

public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() { return statusCode == 200 && error == null; }
}
