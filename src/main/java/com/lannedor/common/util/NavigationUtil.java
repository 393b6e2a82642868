/*
 * Launches an installed map app through its URI scheme to show a coordinate or plan a route to it,
 * returning whether an activity was started. Each launch method first probes the package with
 * isPackageInstalled and then sends an ACTION_VIEW intent. Any exception from startActivity is
 * printed and reported as false.
 */
package com.lannedor.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class NavigationUtil {

    private static final String AUTONAVI_PKG = "com.autonavi.minimap";
    private static final String BAIDU_PKG = "com.baidu.BaiduMap";

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; that case is printed and
     * mapped to false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * The first package wins whenever it is installed. The second is tried only when the first is
     * absent, so a failed launch of the first returns false without falling back.
     */
    public static boolean locationByNavigationMap(Context context, String latitude,
            String longitude, String appPkgName) {
        //先检查百度地图
        if (isPackageInstalled(context, BAIDU_PKG)) {
            try {
                //地理编码
                Intent baiduIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/geocoder?"
                        + "location=" + latitude + "," + longitude));
                context.startActivity(baiduIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isPackageInstalled(context, AUTONAVI_PKG)) {//再检查高德地图
            try {
                // appPkgName is passed as sourceApplication, and lat and lon go in as separate,
                // unencoded parameters.
                Intent autoNaviIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("androidamap://viewReGeo?" + "sourceApplication=" + appPkgName + "&lat="
                                + latitude + "&lon=" + longitude + "&dev=0"));
                context.startActivity(autoNaviIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the first package is checked. The destination has an empty name, followed by the
     * "lat,lon" pair after latlng:.
     */
    public static boolean routePlanByNavigationMap(Context context, String latitude,
            String longitude, String appPkgName) {
        //只检查百度地图
        if (isPackageInstalled(context, BAIDU_PKG)) {
            try {
                //路径规划
                Intent baiduIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("baidumap://map/direction?destination=name:|latlng:"
                                + latitude + "," + longitude));
                context.startActivity(baiduIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
