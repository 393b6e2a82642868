// Stand-in for the location SDK's Address: the address parts of a fix.
package com.baidu.location;

public class Address {

    public final String address;
    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(android.location.Address a) {
        address = a == null || a.getMaxAddressLineIndex() < 0 ? null : a.getAddressLine(0);
        country = a == null ? null : a.getCountryName();
        countryCode = a == null ? null : a.getCountryCode();
        province = a == null ? null : a.getAdminArea();
        city = a == null ? null : a.getLocality();
        // Always null in this stub, while the SDK fills in the city code.
        cityCode = null;
        district = a == null ? null : a.getSubLocality();
        street = a == null ? null : a.getThoroughfare();
        streetNumber = a == null ? null : a.getSubThoroughfare();
    }
}
