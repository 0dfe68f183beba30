// Stand-in for the Tencent IM SDK (legacy TIM v4 API): text element.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMElemType getType() { return TIMElemType.Text; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
