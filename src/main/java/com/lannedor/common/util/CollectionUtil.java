/*
 * Null-tolerant checks on collections, so callers need no separate null test before asking for
 * emptiness or size.
 */
package com.lannedor.common.util;

import java.util.Collection;

public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmptyOrNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A null collection counts as empty.
     */
    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
