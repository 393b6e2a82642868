/*
 * Reports whether a stored millisecond timestamp lies 30 days or more from now, in either
 * direction.
 */
package com.lannedor.common.util;

import java.util.Calendar;

public class GlobalTimeUtil {
    public static boolean isExpired(long lastTime) {
        boolean isExpire = false;
        // A zero or negative timestamp counts as never set and is never expired.
        if (lastTime > 0) {
            Calendar nowTime = Calendar.getInstance();
            LogUtil.e("GlobalTimeUtil", "lastTime=" + lastTime + " ,nowTime="
                    + nowTime.getTimeInMillis());
            if (Math.abs(nowTime.getTimeInMillis() - lastTime) >= 2 * 1296000000L) {//2 * 15 * 24 * 60 * 60 * 1000
                isExpire = true;
            }
        }
        return isExpire;
    }
}
