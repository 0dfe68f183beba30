// Stand-in for the Qiniu upload SDK.
package com.qiniu.android.storage;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
