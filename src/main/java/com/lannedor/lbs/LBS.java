/*
 * Abstract entry point for maps and location. get always returns the Baidu-backed instance from
 * BaiduLbs.getInstance, so callers reach map controllers and the location manager through it.
 */
package com.lannedor.lbs;

import android.content.Context;
import android.view.View;

import com.lannedor.lbs.baidu.BaiduLbs;

/**
 * 提供地图、定位服务入口
 */
public abstract class LBS {
    public static LBS get(Context context) {
        return BaiduLbs.getInstance(context);
    }

    /**
     * 创建基础地图
     * @param param 作为地图容器的view
     * @return 操作当前地图控制器
     */
    public abstract MapController createMapController(View param);

    /**
     * 获取定位管理器
     * @return 当前定位管理器
     */
    public abstract LocationManager getLocationManager();

    public abstract Context getContext();
}
