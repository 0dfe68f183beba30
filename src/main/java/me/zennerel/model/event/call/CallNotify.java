/*
 * Call event that can be written to and rebuilt from an Android Parcel, including its nested
 * CallUser.
 */
package me.zennerel.model.event.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @class
 * @description 收到用心情换接听信息
 */
public class CallNotify extends BaseCallEvent implements Parcelable {
    public static String KEY_CALL_EVENT = "callEvent";

    public String sessionId;
    public CallUser user;

    public CallNotify() {
    }

    /**
     * Write order is code, msg, callId, isMatch, sessionId, user; the Parcel constructor must read
     * in exactly this order or fields get shifted values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeLong(callId);
        dest.writeInt(isMatch);
        dest.writeString(sessionId);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallNotify> CREATOR = new Creator<CallNotify>() {
        @Override
        public CallNotify createFromParcel(Parcel in) {
            return new CallNotify(in);
        }

        @Override
        public CallNotify[] newArray(int size) {
            return new CallNotify[size];
        }
    };

    /**
     * Reads fields back in writeToParcel's order; user is rebuilt with CallUser's class loader so
     * its CREATOR can be found.
     */
    public CallNotify(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        callId = in.readLong();
        isMatch = in.readInt();
        sessionId = in.readString();
        user = in.readParcelable(CallUser.class.getClassLoader());
    }
}
