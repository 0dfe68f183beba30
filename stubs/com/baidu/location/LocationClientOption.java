// Stand-in for the Baidu location SDK: request options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private int scanSpan;

    public void setLocationMode(LocationMode mode) {}

    /**
     * Ignored here; the Baidu SDK converts fixes to this coordinate type.
     */
    public void setCoorType(String type) {}

    public int getScanSpan() { return scanSpan; }

    public void setScanSpan(int span) { scanSpan = span; }

    private boolean needAddress;

    public boolean isNeedAddress() { return needAddress; }

    public void setIsNeedAddress(boolean need) { needAddress = need; }
}
