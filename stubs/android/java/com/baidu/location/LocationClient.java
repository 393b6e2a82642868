// Stand-in for the location SDK's LocationClient: reports the last fix Android's LocationManager
// holds (GPS, else network), with address parts from android.location.Geocoder; no fix gives null.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.lannedor.common.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private static Geocoder sGeocoder;

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private Runnable mLocateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation bdLocation = locate();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Stand-in hook: the one Geocoder every client asks for address parts, so that a Robolectric
     * run can set its answer (ShadowGeocoder.setFromLocation).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        if (sGeocoder == null) {
            sGeocoder = new Geocoder(context.getApplicationContext());
        }
        return sGeocoder;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * The fix is reported once, posted to the main thread.
     */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLocateRunnable);
        mHandler.post(mLocateRunnable);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateRunnable);
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            LogUtil.d(TAG, "no fix");
            // With no fix the listeners get null, where the SDK instead delivers a BDLocation
            // whose location type holds an error code.
            return null;
        }
        android.location.Address address = null;
        if (mOption.mIsNeedAddress) {
            try {
                List<android.location.Address> list = getGeocoder(mContext)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "getFromLocation", e);
            }
        }
        // The coordinates are Android's raw ones whatever setCoorType asked for, while the SDK
        // converts them to the requested coordinate system.
        return new BDLocation(fix.getLatitude(), fix.getLongitude(), new Address(address));
    }
}
