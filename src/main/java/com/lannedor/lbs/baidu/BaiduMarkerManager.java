/*
 * Places markers on a Baidu map for the library's MarkerManager. Each added marker is a Baidu
 * overlay paired with a library Marker wrapper. A synchronized map from Baidu marker to wrapper
 * lets clicks be translated back to wrappers and lets clearMarkers find every overlay.
 * removeMarker reads the Baidu marker back out of the wrapper's privData field.
 */
package com.lannedor.lbs.baidu;

import android.graphics.Bitmap;

import com.lannedor.common.util.LogUtil;
import com.lannedor.lbs.LatLng;
import com.lannedor.lbs.MarkerManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class BaiduMarkerManager extends MarkerManager implements BaiduMap.OnMarkerClickListener {

    private BaiduMap baiduMap;
    private BaiduMapController mapController;
    private MarkerManager.OnMarkerClickListener clickListener;
    /**
     * Keyed by the Baidu marker that BaiduMap hands to onMarkerClick, so lookups depend on that
     * marker's identity or equality.
     */
    private Map<Marker, com.lannedor.lbs.Marker> markerMap = Collections.synchronizedMap(new HashMap<Marker, com.lannedor.lbs.Marker>());

    BaiduMarkerManager(BaiduMapController mapController) {
        this.mapController = mapController;
        baiduMap = this.mapController.getBaiduMap();
        // Registered straight away. Until a listener is set, onMarkerClick simply returns false.
        baiduMap.setOnMarkerClickListener(this);
    }

    private com.lannedor.lbs.Marker createMarker(LatLng position, BitmapDescriptor iconDescriptor) {
        com.baidu.mapapi.model.LatLng latlng = new com.baidu.mapapi.model.LatLng(position.getLatitude(), position.getLongitude());
        MarkerOptions options = new MarkerOptions().icon(iconDescriptor).position(latlng);
        // The cast holds because MarkerOptions produce a Marker overlay.
        Marker realMarker = (Marker) baiduMap.addOverlay(options);
        com.lannedor.lbs.Marker fakeMarker = new com.lannedor.lbs.Marker(realMarker, position);
        // The pair is recorded so onMarkerClick and clearMarkers can find this marker.
        markerMap.put(realMarker, fakeMarker);

        return fakeMarker;
    }

    @Override
    public com.lannedor.lbs.Marker addMarker(LatLng position, int iconResId) {
        BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromResource(iconResId);
        return createMarker(position, iconDescriptor);
    }

    @Override
    public com.lannedor.lbs.Marker addMarker(LatLng position, Bitmap iconBitmap) {
        BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(iconBitmap);
        return createMarker(position, iconDescriptor);
    }

    @Override
    public void removeMarker(com.lannedor.lbs.Marker fakeMarker) {
        // Null wrappers and wrappers whose privData is not a Baidu marker are silently ignored.
        if (fakeMarker == null || !(fakeMarker.privData instanceof Marker)) {
            return;
        }
        Marker realMarker = (Marker) fakeMarker.privData;
        if (realMarker != null) {
            realMarker.remove();
            markerMap.remove(realMarker);
        }
    }

    @Override
    public void clearMarkers() {
        List<Marker> realMarkers = null;
        // Iterating a synchronized map's key set needs the map's lock. Copying the keys lets the
        // overlay removals below run outside the lock.
        synchronized (markerMap) {
            realMarkers = new LinkedList<>(markerMap.keySet());
        }
        // The map is emptied before the overlays are removed. A click arriving meanwhile then
        // finds no wrapper and returns false.
        markerMap.clear();
        for (Marker marker : realMarkers) {
            marker.remove();
        }
    }

    @Override
    public void setOnMarkerClickListener(MarkerManager.OnMarkerClickListener listener) {
        clickListener = listener;
        if (clickListener != null) {
            baiduMap.setOnMarkerClickListener(this);
        } else {
            baiduMap.setOnMarkerClickListener(null);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers unknown to this manager, such as ones already cleared, are not consumed.
        com.lannedor.lbs.Marker fakeMarker = markerMap.get(marker);
        if (fakeMarker == null || clickListener == null) {
            return false;
        }
        LogUtil.d(TAG, "onMarkerClick:" + fakeMarker.position);
        return clickListener.onMarkerClicked(this, fakeMarker);
    }

}
