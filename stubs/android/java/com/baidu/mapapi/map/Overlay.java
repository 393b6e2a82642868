// Stand-in for the map SDK's Overlay: something placed on a stand-in map.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
