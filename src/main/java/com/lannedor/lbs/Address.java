/*
 * Plain value object for the address of a location fix, with public mutable fields and a fluent
 * Builder that sets them one at a time.
 */
package com.lannedor.lbs;

/**
 * The address of a location fix; address is the full address line.
 */
public class Address {
    public String address;
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String cityCode;
    public String street;
    public String streetNumber;
    public String district;

    public static class Builder {
        /**
         * The Builder writes into the one instance it holds, and build returns that same object,
         * so setter calls after build still change it and a second build returns the same
         * instance.
         */
        private Address mAddress = new Address();

        public Builder address(String address) {
            mAddress.address = address;
            return this;
        }

        public Builder country(String country) {
            mAddress.country = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            mAddress.countryCode = countryCode;
            return this;
        }

        public Builder province(String province) {
            mAddress.province = province;
            return this;
        }

        public Builder city(String city) {
            mAddress.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            mAddress.cityCode = cityCode;
            return this;
        }

        public Builder street(String street) {
            mAddress.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            mAddress.streetNumber = streetNumber;
            return this;
        }

        public Builder district(String district) {
            mAddress.district = district;
            return this;
        }

        public Address build() {
            return mAddress;
        }
    }
}
