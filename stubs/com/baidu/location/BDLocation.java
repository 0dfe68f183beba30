// Stand-in for the Baidu location SDK: a fix (61 = GPS result, 62 = no fix) and, when asked for, its address
// (province and city) from the reverse-geocoding server that LocationClient reaches.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    public BDLocation(int locType, double latitude, double longitude) {
        this(locType, latitude, longitude, null, null);
    }

    public BDLocation(int locType, double latitude, double longitude, String province, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getProvince() { return province; }

    public String getCity() { return city; }
}
