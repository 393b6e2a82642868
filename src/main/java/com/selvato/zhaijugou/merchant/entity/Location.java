/*
 * Holds coordinates, an address text and a structured address from the com.lannedor.lbs library.
 * The second constructor copies all four values from that library's Location, and the no-argument
 * constructor leaves them at defaults.
 */
package com.selvato.zhaijugou.merchant.entity;

public class Location {
    public double latitude;
    public double longitude;
    public String addressInfo;
    public com.lannedor.lbs.Address address;

    public Location(){

    }

    public Location(com.lannedor.lbs.Location location){
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.addressInfo = location.getAddressInfo();
        this.address = location.getAddress();
    }
}
