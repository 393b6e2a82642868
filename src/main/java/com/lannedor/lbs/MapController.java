/*
 * Abstract map controller. Its setters return the controller for chaining, moves take a
 * MoveOption, and destroy runs the subclass's onDestroyed exactly once.
 */
package com.lannedor.lbs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供基础地图接口
 */
public abstract class MapController {
    public static final int MAP_TYPE_NORMAL = 0;
    public static final int MAP_TYPE_SATELLITE = 1;

    public interface OnMapClickListener {
        /**
         * 地图点击事件回调
         * @param latlng 点击位置
         */
        boolean onMapClicked(MapController mapController, LatLng latlng);
        /**
         * 地图兴趣点点击事件回调
         */
        boolean onMapPoiClicked(MapController mapController, POI poi);
    }

    /**
     * Each constructor sets one field only. Built from a position, zoom stays 0.0f; built from a
     * zoom, position stays null.
     */
    public static class MoveOption {
        public static final float BEST_ZOOM = 16f;
        public LatLng position;
        public float zoom = 0.0f;
        public MoveOption(float zoom) {
            this.zoom = zoom;
        }
        public MoveOption(LatLng position) {
            this.position = position;
        }
    }

    protected final String TAG = getClass().getSimpleName();

    /**
     * An atomic flag, so destroy can race with itself from several threads.
     */
    protected AtomicBoolean isDestroyed = new AtomicBoolean(false);


    /**
     * 地图显示方式
     * @param mapType 地图显示方式
     */
    public abstract MapController setMapType(int mapType);

    /**
     * 设置是否可以拖拽地图
     * @param isDragable 是否允许
     */
    public abstract MapController setDragEnable(boolean isDragable);

    /**
     * 设置是否允许缩放
     * @param isZoomable 是否允许
     */
    public abstract MapController setZoomEnable(boolean isZoomable);

    /**
     * 设置地图点击事件
     * @param listener 地图点击回调
     */
    public abstract MapController setOnMapClickListener(OnMapClickListener listener);

    /**
     * 移动地图到指定位置
     * @param option 地图新显示位置及缩放
     */
    public abstract void moveToPosition(MoveOption option);

    /**
     * 移动地图当前位置
     * @param callback 获取位置回调
     */
    public abstract void moveToCurrentPosition(MoveOption option, LocationManager.OnGetLocationCallback callback);

    /**
     * 设置获取标识管理器
     * @return 绑定到当前地图控制器的标识管理器
     */
    public abstract MarkerManager getMarkerManager();

    /**
     * Subclasses and callers can check this before touching a torn-down map.
     */
    public boolean isDestroyed() {
        return isDestroyed.get();
    }

    public void destroy() {
        // The first call flips the flag from false to true and runs onDestroyed. Later or
        // concurrent calls see true and do nothing.
        if (isDestroyed.compareAndSet(false, true)) {
            onDestroyed();
        }
    }

    protected abstract void onDestroyed();
}
