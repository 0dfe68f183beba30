// Stand-in for the Tencent IM SDK (legacy TIM v4 API): base of message elements.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
