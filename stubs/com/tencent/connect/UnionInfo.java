// Stand-in for the QQ open SDK: the union id is derived from the open id.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) { this.token = token; }

    public void getUnionId(IUiListener listener) {
        JSONObject o = new JSONObject();
        try {
            o.put("unionid", "union-" + token.getOpenId());
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(o));
    }
}
