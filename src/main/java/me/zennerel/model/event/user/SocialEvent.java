/*
 * Holds a result code together with either openId, accessToken and unionid or errorCode and
 * errorMsg, depending on which constructor built it. Fields that constructor does not set stay
 * null or zero. Being Parcelable, it can be written into and rebuilt from a Parcel.
 */
package me.zennerel.model.event.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialEvent implements Parcelable{

    public SocialEvent(){}

    public int result ;
    public String openId ;
    public String accessToken ;
    public String unionid ;
    public int errorCode ;
    public String errorMsg ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six values are written in a fixed order: int, three strings, int, string.
        dest.writeInt(result);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(unionid);
        dest.writeInt( errorCode );
        dest.writeString( errorMsg );

    }

    public SocialEvent(int result ) {
        this.result = result;
    }

    public SocialEvent(int result, String openId, String accessToken, String unionid ) {
        this.result = result;
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionid = unionid;
    }

    public SocialEvent(int result, int errorCode , String errorMsg ){
        this.result = result;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value into the wrong field.
     */
    public SocialEvent(Parcel in) {
        result = in.readInt();
        openId = in.readString();
        accessToken = in.readString();
        unionid = in.readString();
        errorCode = in.readInt();
        errorMsg = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SocialEvent> CREATOR = new Parcelable.Creator<SocialEvent>() {
        @Override
        public SocialEvent createFromParcel(Parcel in) {
            return new SocialEvent(in);
        }

        @Override
        public SocialEvent[] newArray(int size) {
            return new SocialEvent[size];
        }
    };
}
