/*
 * Caches display metrics on the first init call and converts between dp or sp and pixels from
 * them, rounding to nearest. The cached screen width and height are ordered so that width is the
 * shorter side. Status bar height is resolved separately and cached on first request.
 */
package com.lannedor.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

    private static final String TAG = "DensityUtil";

    /**
     * -1 marks "not initialized". init reads metrics only while density still equals it, so later
     * init calls keep the first values.
     */
    private static float density = -1f;

    private static float scaledDensity = -1f;

    private static int screenWidth = -1;
    private static int screenHeight = -1;

    public static void init(Context context) {
        if (density == -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // Arithmetic swap without a temporary. For 1920 x 1080, width becomes 3000, height
            // becomes 3000 - 1080 = 1920, and width becomes 3000 - 1920 = 1080.
            if (screenWidth > screenHeight) { // make screenWidth always <= screenHeight
                screenWidth = screenWidth + screenHeight;
                screenHeight = screenWidth - screenHeight;
                screenWidth = screenWidth - screenHeight;
            }
        }
        LogUtil.d(TAG, "screen info=", screenWidth , " x ", screenHeight, " ;density=", density,
                " ;scaledDensity=", scaledDensity);
    }

    public static float getDensity() {
        return DensityUtil.density;
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to nearest. For example, 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    public static float px2sp(float pxValue) {
        return (pxValue / scaledDensity + 0.5f);
    }

    public static float sp2px(float spValue) {
        return (spValue * scaledDensity + 0.5f);
    }

    public static int getDisplayWidth() {
        return DensityUtil.screenWidth;
    }

    public static int getDisplayHeight() {
        return DensityUtil.screenHeight;
    }

    private static int statusHeight = -1;

    /**
     * Reads the framework's status_bar_height dimension once. On any exception it falls back to
     * 25dp scaled by the system density, e.g. 75px at density 3.
     */
    public static int getStatusBarHeight() {
        if (statusHeight != -1) {
            return statusHeight;
        }
        try {
            statusHeight = Resources.getSystem().getDimensionPixelSize(
                    Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            // default value:25dp
            statusHeight = (int) ((25 * Resources.getSystem().getDisplayMetrics().density) + 0.5);
        }
        return statusHeight;
    }

}
