// Stand-in for the Tencent IM SDK (legacy TIM v4 API): result callback with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
