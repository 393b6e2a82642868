/*
 * Keeps the current location, taken either from the location manager or set by hand, and falls
 * back to the copy saved in Hpdao. The constructor acquires the manager, registers for callbacks
 * and configures it inside a UI-thread task, and destruction unregisters it the same way. A
 * location fix is accepted only when it carries a non-empty address. In that case it is saved,
 * cached in mLocation and reported to listeners; otherwise listeners get a failure.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.http.HttpClient;
import com.lannedor.lbs.LBS;
import com.lannedor.lbs.LocationManager;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.LBSListener;
import com.selvato.zhaijugou.merchant.entity.Location;

public class LBSBusiness extends Business<LBSListener> implements LocationManager.OnGetLocationCallback {
    private LocationManager mLocationManager;
    private Location mLocation;

    protected LBSBusiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
        // Acquiring the manager, registering this callback and setting cache parameters all happen
        // together inside one runOnUiThread task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLocationManager = LBS.get(getContext()).getLocationManager();
                mLocationManager.registerOnGetCurrentLocationCallback(LBSBusiness.this);
                initLocationMgrParams();
            }
        });
    }

    @Override
    protected void onDestroyed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLocationManager.unregisterOnGetCurrentLocationCallback(LBSBusiness.this);
            }
        });
        super.onDestroyed();
    }

    public void queryCurrentLocation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a usable address, the cache is turned off so the request, with a timeout
                // of 20 * 1000 = 20000 ms, fetches a fresh fix. initLocationMgrParams turns
                // caching back on after a successful fix.
                if (!isLocationAddressAvaiable()) {
                    mLocationManager.setCurrentCacheEnable(false);
                }
                mLocationManager.getCurrentLocation(20 * 1000, new LocationManager.Option().setContainAddress(true));
            }
        });
    }

    /**
     * Reloads from Hpdao whenever the cached location lacks an address. This can replace a
     * location set by hand without one, and returns null when nothing is stored.
     */
    public Location getLocation() {
        if (!isLocationAddressAvaiable()) {
            mLocation = Hpdao.getInstance().getLocation();
        }
        return mLocation;
    }

    public boolean isLocationAddressAvaiable() {
        // Usable means a non-null address object whose address string is non-empty. addressInfo
        // does not count.
        return mLocation != null && mLocation.address != null && !TextUtils.isEmpty(mLocation.address.address);
    }

    public void changeLocation(Location location) {
        mLocation = location;
    }

    /**
     * Creates a Location when none is cached; otherwise it updates the coordinates in place and
     * keeps any existing address.
     */
    public void changeLocation(double latitude, double longitude) {
        if (mLocation == null) {
            mLocation = new Location();
        }
        mLocation.latitude = latitude;
        mLocation.longitude = longitude;
    }

    /**
     * Sets addressInfo, not address.address, so isLocationAddressAvaiable still depends on the
     * existing address object.
     */
    public void changeLocation(double latitude, double longitude, String address) {
        changeLocation(latitude, longitude);
        mLocation.addressInfo = address;
    }


    @Override
    public void onGetLocationSuccessed(com.lannedor.lbs.Location location) {
        // Converts the library's location into the app's Location type before the address check.
        Location appLocation = new Location(location);
        if (appLocation.address != null && !TextUtils.isEmpty(appLocation.address.address)) {
            Hpdao.getInstance().saveLocation(appLocation);
            mLocation = appLocation;
            notifyListeners("onGetCurrentLocationSuccess", mLocation);
            initLocationMgrParams();
        } else {
            // A fix without an address is reported as a failure with a null reason.
            notifyListeners("onGetCurrentLocationFail", null);
        }
    }

    @Override
    public void onGetLocationFailed(String reason) {
        notifyListeners("onGetCurrentLocationFail", reason);
    }

    private void initLocationMgrParams() {
        mLocationManager.setCurrentCacheEnable(true);
        // Cached fixes stay valid for 10 * 1000 = 10000 ms, and a failed current-location request
        // may fall back to the cache.
        mLocationManager.setCurrentCacheDuration(10 * 1000);
        mLocationManager.useCacheIfGetCurrentLocationFail(true);
    }
}
