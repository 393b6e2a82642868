/*
 * Static access to the device's board name, read from Build.BOARD.
 */
package com.lannedor.common.util;

import android.os.Build;

public class AndroidUtil {

    private AndroidUtil() {
    }

    public static String getBoard() {
        return Build.BOARD;
    }
}
