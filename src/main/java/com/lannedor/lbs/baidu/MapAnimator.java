/*
 * Builds a Baidu camera update from a MoveOption and animates the map to that position.
 */
package com.lannedor.lbs.baidu;

import com.lannedor.lbs.MapController;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class MapAnimator {
    static void animateToPosition(MapController.MoveOption moveOption, BaiduMap baiduMap) {
        LatLng dstLatLng = new LatLng(moveOption.position.getLatitude(), moveOption.position.getLongitude());
        MapStatusUpdate mapStatusUpdate = null;
        // A zoom of exactly 0.0 means keep the current zoom and only pan. For example, zoom 0
        // pans, while zoom 15 pans and zooms to level 15.
        if (  new Float(0.0f).compareTo(moveOption.zoom) == 0 ) {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(dstLatLng);
        } else {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(dstLatLng, moveOption.zoom);
        }
        baiduMap.animateMapStatus(mapStatusUpdate);
    }
}
