// Stand-in for the iFlytek speech SDK.
package com.iflytek.cloud;

public class Setting {
    public static void setLocationEnable(boolean enable) {}
}
