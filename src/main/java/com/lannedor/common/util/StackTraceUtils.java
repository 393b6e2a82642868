/*
 * Captures stack traces of the calling code by creating a new Throwable and trimming this class's
 * frames. getMethodStackTraceInfo formats the trimmed array from getMethodStackTraceElement as
 * text, so its output starts at getMethodStackTraceInfo's own frame.
 */
package com.lannedor.common.util;

import android.util.Log;

public class StackTraceUtils {

    public static String getMethodStackTraceInfo() {
        Throwable t = new Throwable();
        t.setStackTrace(getMethodStackTraceElement());
        String exceptionStacktrace = Log.getStackTraceString(t);
        String exceptName = "java.lang.Throwable\n";
        // Drops the "java.lang.Throwable" header line that Log.getStackTraceString writes for a
        // Throwable with no message, leaving only the frame lines.
        if (exceptionStacktrace != null && exceptionStacktrace.length() > exceptName.length()) {
            exceptionStacktrace = exceptionStacktrace.substring(exceptName.length());
        }
        return exceptionStacktrace;
    }

    public static StackTraceElement[] getMethodStackTraceElement() {
        Throwable t = new Throwable();
        StackTraceElement[] originStack = t.getStackTrace();
        if (originStack != null && originStack.length > 1) {
            StackTraceElement[] cutElements = new StackTraceElement[originStack.length - 1];
            for (int i = 0; i < cutElements.length; ++i) {
                cutElements[i] = originStack[i + 1];
            }
            return cutElements;
        }
        return originStack;
    }

    /**
     * 获取调用者的方法元素
     * @return 元素
     */
    public static StackTraceElement getEntryMethodElement() {
        Throwable t = new Throwable();
        StackTraceElement[] originStack = t.getStackTrace();
        if (originStack != null && originStack.length > 2) {
            // Index 0 is this method, 1 its direct caller, and 2 that caller's caller. A shallower
            // stack gives null.
            return originStack[2];
        }
        return null;
    }
}
