/*
 * Parses strings into int, long, double or float and returns 0 instead of throwing when the input
 * is null, empty or unparseable. Each method strips spaces first and logs any parse failure
 * through LogUtil with the original string.
 */
package com.lannedor.common.util;

import android.text.TextUtils;

public class StringToNumberUtil {
    private final static String TAG = "StringToNumberUtil";

    /**
     * 将字符串转化为integer
     */
    public static int toInt(String string) {
        int value = 0;
        // Null and "" skip parsing and return 0 without logging anything.
        if (!TextUtils.isEmpty(string)) {
            try {
                // Only the space character is removed, not tabs or newlines, so "1 000" parses as
                // 1000 while "12a" or "1\t0" fails, is logged and yields 0.
                value = Integer.parseInt(string.replaceAll(" ", ""));
            } catch (Exception e) {
                LogUtil.e(TAG, string, " toInt exception=", e.toString());
            }
        }
        return value;
    }

    /**
     * 将字符串转化为long
     */
    public static long toLong(String string) {
        long value = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                value = Long.parseLong(string.replaceAll(" ", ""));
            } catch (Exception e) {
                LogUtil.e(TAG, string, " toInt exception=", e.toString());
            }
        }
        return value;
    }

    /**
     * 将字符串转化为double
     */
    public static double toDouble(String string) {
        double value = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                // After space stripping "3. 5" becomes 3.5; an out-of-range text such as "1e400"
                // gives Infinity rather than an exception, so it is not logged.
                value = Double.parseDouble(string.replaceAll(" ", ""));
            } catch (Exception e) {
                LogUtil.e(TAG, string, " toInt exception=", e.toString());
            }
        }
        return value;
    }

    /**
     * 将字符串转化为float
     */
    public static float toFloat(String string) {
        float value = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                value = Float.parseFloat(string.replaceAll(" ", ""));
            } catch (Exception e) {
                LogUtil.e(TAG, string, " toInt exception=", e.toString());
            }
        }
        return value;
    }

}
