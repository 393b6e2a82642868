/*
 * Adds an optional Address to a coordinate. The LocationCreator builder wraps one Location and
 * sets its address through chained calls.
 */
package com.lannedor.lbs;

import android.support.annotation.NonNull;

/**
 * 带地址信息的定位点
 */
public class Location extends LatLng {

    public static class LocationCreator {
        private Location location;

        public LocationCreator(double latitude, double longitude) {
            location = new Location(latitude, longitude);
        }

        public Location getLocation() {
            return location;
        }

        public LocationCreator setAddress(@NonNull Address address) {
            location.address = address;
            return this;
        }
    }

    private Address address;

    public Location(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public Address getAddress() {
        return address;
    }

    /**
     * This throws NullPointerException when no address was set, because address stays null unless
     * LocationCreator.setAddress ran.
     */
    public String getAddressInfo() {
        return address.address;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // A missing address is appended as "null" rather than failing.
        sb.append(", address=").append(address);
        return sb.toString();
    }
}
