/*
 * Holds a marker's position and caller-supplied data in final fields.
 */
package com.lannedor.lbs;

/**
 * 地图标记类
 */
public class Marker {
    public final LatLng position;
    public final Object privData;

    public Marker(Object priv, LatLng latlng) {
        privData = priv;
        position = latlng;
    }
}
