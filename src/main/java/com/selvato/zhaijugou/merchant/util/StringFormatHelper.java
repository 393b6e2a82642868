package com.selvato.zhaijugou.merchant.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringFormatHelper {
    /**
     * <p>
     * 转换后格式: yyyy-MM-dd HH:mm
     * </p>
     */
    public static final String YEAR_MINUTE_FORMATER = "yyyy-MM-dd HH:mm";
    /**
     * hh is SimpleDateFormat's 12-hour field, unlike HH above.
     */
    public static final String MONTH_MINUTE_FORMATE = "MM-dd hh:mm";

    /**
     * 格式化时间为: yyyy-MM-dd HH:mm 格式
     * @param time 毫秒为单位的时间
     */
    public static String formatYear_Minute(long time) {
        return formatTime(time, YEAR_MINUTE_FORMATER);
    }

    /**
     * 将价格格式化为带单位的币的可视字符串, 比如: ¥ 14.00
     * @param price   总的价格
     * @return  带单位的币的可视字符串
     */
    public static String formatPriceString(float price) {
        // Gives ¥, a space, then two decimals, e.g. 14 → "¥ 14.00".
        return String.format("\u00a5 %.2f", price);
    }

    /**
     * 格式化时间.
     * @param time   要格式化的时间, 毫秒为单位的时间
     * @param fmt  指定的格式, 格式模式参见 SimpleDateFormat
     */
    public static String formatTime(long time, String fmt) {
        if (TextUtils.isEmpty(fmt)) {
            return null;
        }

        // A new SimpleDateFormat is created per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        return format.format(new Date(time));
    }

    /**
     * 根据 距离 单位 M
     */
    public static String formatDistance(float meter) {
        // Distances above 1 km get one decimal: 1500 → "1.5km". Up to 1000 m shows truncated
        // meters: 999.9 → "999m", 1000 → "1000m".
        float km = meter / 1000;
        if (km > 1) {
            return String.format("%.1fkm", km);
        } else {
            return (int) meter + "m";
        }
    }

}
