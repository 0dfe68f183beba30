// Stand-in for the Weibo SDK: shared content, passed in intents.
package com.sina.weibo.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMediaObject implements Parcelable {
    public String title;

    public int describeContents() { return 0; }

    /**
     * Parcels only the title; the Weibo SDK's object carries more fields.
     */
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(title); }

    public static final Creator<BaseMediaObject> CREATOR = new Creator<BaseMediaObject>() {
        public BaseMediaObject createFromParcel(Parcel in) {
            BaseMediaObject o = new BaseMediaObject();
            o.title = in.readString();
            return o;
        }

        public BaseMediaObject[] newArray(int size) { return new BaseMediaObject[size]; }
    };
}
