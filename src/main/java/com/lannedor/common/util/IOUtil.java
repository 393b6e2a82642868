/*
 * Null-safe close that swallows every exception thrown by close, for use in finally blocks.
 */
package com.lannedor.common.util;

import java.io.Closeable;

public class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes without throwing; null is allowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
