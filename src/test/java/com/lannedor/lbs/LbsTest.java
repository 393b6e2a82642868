/*
 * Checks the location library's straight-line distance, and that moving a map to the current
 * position reads the device's last known fix. The second test plants a GPS fix in Robolectric's
 * location manager, drives the map controller and runs the main looper. It then reads the map's
 * centre by reflection, and clears the fix afterwards because the location service persists
 * between tests.
 */
package com.lannedor.lbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.selvato.zhaijugou.merchant.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class LbsTest extends AppTest {

    @Test
    public void distanceFromAPointToItselfIsZero() {
        LatLng shop = new LatLng(22.54, 114.06);
        assertEquals(0, LatLng.getDistance(shop, shop), 0.001);
        // One degree of latitude on a sphere of radius 6371 km is 6371000 × π / 180 ≈ 111195 m,
        // checked to within a metre.
        assertEquals(111195, LatLng.getDistance(shop, new LatLng(23.54, 114.06)), 1);
    }

    @Test
    public void moveToCurrentPositionMovesTheMapWithoutACallback() throws Exception {
        Context context = LBS.get(RuntimeEnvironment.getApplication()).getContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        try {
            MapView view = new MapView(context);
            LBS.get(context).createMapController(view).moveToCurrentPosition(new MapController.MoveOption(16f), null);
            shadowOf(Looper.getMainLooper()).idle();
            Field center = BaiduMap.class.getDeclaredField("mCenter");
            center.setAccessible(true);
            assertEquals(121.5, ((com.baidu.mapapi.model.LatLng) center.get(view.getMap())).longitude, 0);
        } finally {
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        }
    }
}
