// Stand-in for the Weibo SDK: shared text.
package com.sina.weibo.sdk.api;

import android.os.Parcel;

public class TextObject extends BaseMediaObject {
    public String text;

    /**
     * Drops the inherited title, which the Weibo SDK's TextObject also parcels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(text); }

    public static final Creator<TextObject> CREATOR = new Creator<TextObject>() {
        public TextObject createFromParcel(Parcel in) {
            TextObject o = new TextObject();
            o.text = in.readString();
            return o;
        }

        public TextObject[] newArray(int size) { return new TextObject[size]; }
    };
}
