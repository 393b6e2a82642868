package com.lannedor.lbs;

import android.graphics.Bitmap;

/**
 *提供地图Marker接口类
 */
public abstract class MarkerManager {
    public interface OnMarkerClickListener {
        boolean onMarkerClicked(MarkerManager markerManager, Marker marker);
    }

    /**
     * Holds the concrete subclass's simple name, so log tags follow the implementation.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 添加图片标记（正是显示地图上）
     * @param position 位置
     * @param icon 图片
     */
    public abstract Marker addMarker(LatLng position, Bitmap icon);

    /**
     * Overload that takes an icon resource id instead of a Bitmap.
     */
    public abstract Marker addMarker(LatLng latLng, int iconRes);

    /**
     * 清除所有添加的标记
     */
    public abstract void clearMarkers();

    /**
     * 删除指定标记
     * @param marker 标记
     */
    public abstract void removeMarker(Marker marker);

    /**
     * 设置标记点击事件监听
     * @param listener 监听事件
     */
    public abstract void setOnMarkerClickListener(OnMarkerClickListener listener);
}
