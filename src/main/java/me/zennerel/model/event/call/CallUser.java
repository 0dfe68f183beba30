/*
 * Parcelable user record for a call peer, written and read field by field so it can travel inside
 * CallNotify.
 */
package me.zennerel.model.event.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @class
 * @description 当前匹配到的陌生人
 */

public class CallUser implements Parcelable {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public String[] tags;
    public int price;

    public CallUser() {}

    /**
     * Order is userId, name, avatar, gender, tags, price; the private Parcel constructor reads in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeStringArray(tags);
        dest.writeInt(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallUser> CREATOR = new Creator<CallUser>() {
        @Override
        public CallUser createFromParcel(Parcel in) {
            return new CallUser(in);
        }

        @Override
        public CallUser[] newArray(int size) {
            return new CallUser[size];
        }
    };

    /**
     * Private, so outside code gets Parcel-built instances only through CREATOR; createStringArray
     * rebuilds tags, giving null if a null array was written.
     */
    private CallUser(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        tags = in.createStringArray();
        price = in.readInt();
    }

}
