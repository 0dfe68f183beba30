// Stand-in for the Tencent IM SDK (legacy TIM v4 API): sticker (face) element.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data = new byte[0];

    public TIMElemType getType() { return TIMElemType.Face; }

    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data == null ? new byte[0] : data; }
}
