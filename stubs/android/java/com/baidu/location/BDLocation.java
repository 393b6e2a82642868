// Stand-in for the location SDK's BDLocation: a fix taken from Android's LocationManager.
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private Address mAddress;

    BDLocation(double latitude, double longitude, Address address) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Address getAddress() {
        return mAddress;
    }
}
