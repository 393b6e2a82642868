/*
 * Disk cache location and byte size, defaulting to 104,857,600 bytes (100 MiB).
 */
package com.lannedor.imageloader;

public class DiskCache {

    public String cachePath;
    public int cacheSize = 1024 * 1024 * 100;

}
