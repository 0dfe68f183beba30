// Stand-in for the Tencent IM SDK (legacy TIM v4 API): custom (JSON payload) element.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";
    private byte[] ext = new byte[0];

    public TIMElemType getType() { return TIMElemType.Custom; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data == null ? new byte[0] : data; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public byte[] getExt() { return ext; }

    public void setExt(byte[] ext) { this.ext = ext; }
}
