/*
 * Drives a Baidu MapView through the library's MapController interface. The constructor accepts
 * only a MapView and caches its BaiduMap and UI settings. It also fetches the shared location
 * manager from BaiduLbs and switches on its cache options. Camera moves go through MapAnimator.
 * moveToCurrentPosition chains a location request to such a move. Map and POI clicks arrive as
 * Baidu types, are converted to library LatLng/POI and passed to the listener. The marker manager
 * is built lazily and reaches the map through getBaiduMap.
 */
package com.lannedor.lbs.baidu;

import android.view.View;

import com.lannedor.common.util.LogUtil;
import com.lannedor.lbs.Location;
import com.lannedor.lbs.LocationManager;
import com.lannedor.lbs.MapController;
import com.lannedor.lbs.MarkerManager;
import com.lannedor.lbs.POI;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

class BaiduMapController extends MapController implements BaiduMap.OnMapClickListener {

    private BaiduLbs lbs;
    private MapView mapView;
    private BaiduMap baiduMap;
    private MapController.OnMapClickListener clickListener;
    private UiSettings uiSettings;
    private LocationManager locationManager;
    private MarkerManager markerManager;

    BaiduMapController(BaiduLbs lbs, View view) {
        // Any other view type is rejected with a ClassCastException naming both classes.
        if (!(view instanceof MapView)) {
            throw new ClassCastException("Can't convert " + view.getClass().getName() + " to " + MapView.class.getName());
        }
        this.lbs = lbs;
        mapView = (MapView) view;
        baiduMap = mapView.getMap();
        uiSettings = baiduMap.getUiSettings();

        locationManager = this.lbs.getLocationManager();
        // These settings change the shared manager, so they apply to every other user of it as
        // well.
        locationManager.setCurrentCacheEnable(true);
        locationManager.useCacheIfGetCurrentLocationFail(true);
    }

    /**
     * Package-level access point that BaiduMarkerManager uses to add overlays and hook marker
     * clicks.
     */
    protected BaiduMap getBaiduMap() {
        return baiduMap;
    }

    @Override
    public MarkerManager getMarkerManager() {
        if (markerManager == null) {
            // Created once on first request; constructing it registers for marker clicks on this
            // map.
            markerManager = new BaiduMarkerManager(this);
        }
        return markerManager;
    }

    @Override
    public void moveToPosition(MoveOption moveOption) {
        MapAnimator.animateToPosition(moveOption, baiduMap);
    }

    @Override
    public void moveToCurrentPosition(final MoveOption moveOption, final LocationManager.OnGetLocationCallback callback) {
        // The map moves whether or not a callback is given; a null callback is just not told.
        locationManager.registerOnGetCurrentLocationCallback(new LocationManager.OnGetLocationCallback() {
            @Override
            public void onGetLocationSuccessed(Location location) {
                // Unregistering first makes the anonymous callback fire at most once, whichever
                // outcome arrives.
                locationManager.unregisterOnGetCurrentLocationCallback(this);
                // The caller's MoveOption is modified in place: its position becomes the fix while
                // its zoom is kept.
                moveOption.position = location;
                moveToPosition(moveOption);
                if (callback != null) {
                    callback.onGetLocationSuccessed(location);
                }
            }

            @Override
            public void onGetLocationFailed(String reason) {
                // On failure the map is not moved.
                locationManager.unregisterOnGetCurrentLocationCallback(this);
                if (callback != null) {
                    callback.onGetLocationFailed(reason);
                }
            }
        });
        // Asks for a fix including address with 5000L as the first argument; the outcome reaches
        // the callback registered above.
        locationManager.getCurrentLocation(5000L, new LocationManager.Option().setContainAddress(true));
    }

    @Override
    protected void onDestroyed() {

    }

    @Override
    public MapController setDragEnable(boolean enable) {
        uiSettings.setScrollGesturesEnabled(enable);
        return this;
    }

    @Override
    public MapController setZoomEnable(boolean enable) {
        uiSettings.setZoomGesturesEnabled(enable);
        return this;
    }

    @Override
    public MapController setMapType(int mapType) {
        int baiduMapType = BaiduMap.MAP_TYPE_NORMAL;
        // Type 1 is satellite, everything else is the normal map
        switch (mapType) {
            case MapController.MAP_TYPE_SATELLITE:
                baiduMapType = BaiduMap.MAP_TYPE_SATELLITE;
                break;
            default:
                baiduMapType = BaiduMap.MAP_TYPE_NORMAL;
                break;
        }
        baiduMap.setMapType(baiduMapType);
        return this;
    }

    @Override
    public MapController setOnMapClickListener(MapController.OnMapClickListener listener) {
        clickListener = listener;
        if (clickListener != null) {
            // The controller hooks itself into BaiduMap only while a listener exists, and unhooks
            // it when the listener is cleared.
            baiduMap.setOnMapClickListener(this);
        } else {
            baiduMap.setOnMapClickListener(null);
        }
        return this;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Reports false when there is no listener, no POI or no position, and otherwise whatever
        // the listener returns.
        boolean consumed = false;
        if (clickListener != null && poi != null && poi.getPosition() != null) {
            // Baidu coordinates are copied into the library LatLng, and the POI keeps only
            // position and name.
            com.lannedor.lbs.LatLng latlng = new com.lannedor.lbs.LatLng(poi.getPosition().latitude, poi.getPosition().longitude);
            POI lbsPoi = new POI.POICreator(latlng).setName(poi.getName()).getPOI();
            consumed = clickListener.onMapPoiClicked(this, lbsPoi);
        }
        return consumed;
    }

    @Override
    public void onMapClick(LatLng point) {
        // Clicks with no listener are ignored.
        if (clickListener != null) {
            com.lannedor.lbs.LatLng latlng = new com.lannedor.lbs.LatLng(point.latitude, point.longitude);
            LogUtil.d(TAG,"onMapClick:" + latlng.toString());
            clickListener.onMapClicked(this, latlng);
        }
    }

}
