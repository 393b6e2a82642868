/*
 * Provides the Baidu-backed entry point of the location library as one process-wide instance. The
 * first getInstance call initializes the Baidu map SDK with the application context. After that,
 * the same object hands out map controllers bound to a given view. It also hands out a single
 * location manager, created on first request and reused, which each controller fetches in its
 * constructor.
 */
package com.lannedor.lbs.baidu;

import android.content.Context;
import android.view.View;

import com.lannedor.lbs.LBS;
import com.lannedor.lbs.LocationManager;
import com.lannedor.lbs.MapController;
import com.baidu.mapapi.SDKInitializer;

public class BaiduLbs extends LBS {

    /**
     * Volatile so that the double-checked locking in getInstance never exposes a partly
     * constructed instance to another thread.
     */
    private static volatile BaiduLbs instance;

    private Context appContext;
    private BaiduLocationManager locationManager;

    private BaiduLbs(Context ctx) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity passed in.
        appContext = ctx.getApplicationContext();
        SDKInitializer.initialize(appContext);
    }

    /**
     * The context argument is used only by the first call; later calls return the existing
     * instance and ignore it.
     */
    public static BaiduLbs getInstance(Context ctx) {
        if (instance == null) {
            synchronized (BaiduLbs.class) {
                if (instance == null) {
                    instance = new BaiduLbs(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public MapController createMapController(View view) {
        return new BaiduMapController(this, view);
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new BaiduLocationManager(appContext);
        }
        return locationManager;
    }
}
