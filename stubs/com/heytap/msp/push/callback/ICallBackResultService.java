// Stand-in for the OPPO (HeyTap) push SDK: register callback, under the shrunk member names the app
// calls (the app's file imports it as f.i.b.a.b.a).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void a(int code, String msg);

    void a(int code);

    void b(int code, String msg);

    void b(int code, int status);

    void a(int code, int status);
}
