// Stand-in for the Weibo SDK: shared image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Parcel;

public class ImageObject extends BaseMediaObject {
    public Bitmap bitmap;

    /**
     * Keeps the Bitmap itself, where the Weibo SDK compresses it to image bytes.
     */
    public void setImageObject(Bitmap bitmap) { this.bitmap = bitmap; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeParcelable(bitmap, flags); }

    public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
        public ImageObject createFromParcel(Parcel in) {
            ImageObject o = new ImageObject();
            o.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            return o;
        }

        public ImageObject[] newArray(int size) { return new ImageObject[size]; }
    };
}
