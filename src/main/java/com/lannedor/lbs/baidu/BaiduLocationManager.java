/*
 * Adapts the Baidu LocationClient to the library's LocationManager. onGetCurrentLocation stores
 * the callback, configures the client from the option and starts it. The client then reports
 * through onReceiveLocation, which turns the Baidu fix into a library Location with an Address,
 * notifies the stored callback and stops the client. Only the most recent callback is kept.
 */
package com.lannedor.lbs.baidu;

import android.content.Context;

import com.lannedor.lbs.Location;
import com.lannedor.lbs.LocationManager;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

class BaiduLocationManager extends LocationManager implements BDLocationListener {

    private Context context;
    private LocationClient client;
    private OnGetLocationCallback callback;

    BaiduLocationManager(Context context) {
        this.context = context.getApplicationContext();
        client = new LocationClient(this.context);
        // Registering this object routes every fix from the client into onReceiveLocation.
        client.registerLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no stored callback the fix is dropped and the client is not stopped.
        if (callback != null) {
            if (location == null) {
                // A null fix becomes a failure with a null reason.
                callback.onGetLocationFailed(null);
            } else {
                // Each Baidu address field is copied one by one into the library's own Address
                // builder.
                Address addr = location.getAddress();
                com.lannedor.lbs.Address myaddr = new com.lannedor.lbs.Address.Builder()
                        .address(addr.address)
                        .country(addr.country)
                        .countryCode(addr.countryCode)
                        .province(addr.province)
                        .city(addr.city)
                        .cityCode(addr.cityCode)
                        .street(addr.street)
                        .streetNumber(addr.streetNumber)
                        .district(addr.district).build();

                Location myloc = new Location.LocationCreator(location.getLatitude(),
                        location.getLongitude()).setAddress(myaddr).getLocation();
                callback.onGetLocationSuccessed(myloc);
            }
            // Stopping after the first delivered result makes every request a single fix rather
            // than continuous tracking.
            client.stop();
        }
    }

    @Override
    public void onConnectHotSpotMessage(String message, int code) {

    }

    private LocationClientOption createLocationOption(Option option) {
        LocationClientOption locOption = new LocationClientOption();
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's latitude/longitude coordinate system, so positions match Baidu map
        // overlays without conversion.
        locOption.setCoorType("bd09ll");
        // Address and location description are requested only when the caller's option asks for an
        // address.
        locOption.setIsNeedAddress(option.containAddress);
        locOption.setOpenGps(true);
        locOption.setLocationNotify(true);
        locOption.setIsNeedLocationDescribe(option.containAddress);
        locOption.setIsNeedLocationPoiList(false);
        locOption.setIgnoreKillProcess(false);
        locOption.SetIgnoreCacheException(false);
        locOption.setEnableSimulateGps(false);

        return locOption;
    }

    @Override
    protected void onGetCurrentLocation(OnGetLocationCallback callback, Option option) {
        // Overwrites any earlier callback, so an unfinished earlier request reports to the new
        // one.
        this.callback = callback;
        client.setLocOption(createLocationOption(option));
        client.start();
    }

}
