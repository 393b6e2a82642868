/*
 * Static logger whose tag prefix and minimum level sit in static fields that every call reads;
 * each level method funnels into log.
 */
package com.lannedor.common.util;

import android.util.Log;

/**
 * Logs through android.util.Log. The parts of a message are joined; a trailing Throwable has its
 * stack printed. Levels below the one set by setNetconfigLogLevl are dropped.
 */
public class LogUtil {

    /**
     * Prepended to every tag; null is stored as empty.
     */
    private static String sTagPrefix = "";
    /**
     * Compared with the Log level constants; the default VERBOSE lets every level through.
     */
    private static int sLevel = Log.VERBOSE;

    private LogUtil() {
    }

    public static void setTagPrefix(String tagPrefix) {
        sTagPrefix = tagPrefix == null ? "" : tagPrefix;
    }

    public static void setNetconfigLogLevl(int level) {
        sLevel = level;
    }

    public static void v(String tag, Object... parts) {
        log(Log.VERBOSE, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        log(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        log(Log.INFO, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        log(Log.ERROR, tag, parts);
    }

    /**
     * Wraps the pair in an array so that log treats tr as the trailing Throwable; a null tr is
     * appended as the text "null".
     */
    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, new Object[]{msg, tr});
    }

    public static void wtf(String tag, Object... parts) {
        log(Log.ASSERT, tag, parts);
    }

    private static void log(int level, String tag, Object[] parts) {
        if (level < sLevel) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Null parts, such as an explicit (Object[]) null, log an empty message.
        int count = parts == null ? 0 : parts.length;
        Throwable tr = null;
        // Only the last part is taken as the Throwable; a Throwable earlier in the list is
        // appended through its toString.
        if (count > 0 && parts[count - 1] instanceof Throwable) {
            tr = (Throwable) parts[count - 1];
            count--;
        }
        for (int i = 0; i < count; i++) {
            // Parts are joined with no separator, so ("a", 1) logs "a1".
            sb.append(parts[i]);
        }
        if (tr != null) {
            sb.append('\n').append(Log.getStackTraceString(tr));
        }
        Log.println(level, sTagPrefix + tag, sb.toString());
    }
}
