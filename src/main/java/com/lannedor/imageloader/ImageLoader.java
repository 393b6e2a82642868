/*
 * Keeps one ImageLoader per tag and hands out image processors that run loads through Glide. The
 * default-tag instance's DiskCache is read by OkHttpGlideModule when Glide applies its options, so
 * it has to be set before Glide is first initialized to take effect.
 */
package com.lannedor.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageLoader {

    public static final String DEFAULT_TAG = "default";
    private static final Map<String, ImageLoader> instances = new ConcurrentHashMap<>();

    private String tag;
    private DiskCache diskCache;

    private ImageLoader(String tag) {
        this.tag = tag;
    }

    public static ImageLoader get() {
        return get(DEFAULT_TAG);
    }

    public static ImageLoader get(String tag) {
        ImageLoader instance = null;
        // A null or empty tag yields null instead of an instance.
        if (!TextUtils.isEmpty(tag)) {
            instance = instances.get(tag);
            if (instance == null) {
                // Double-checked under a lock on the map so two threads asking for the same new
                // tag still end up with one instance.
                synchronized (instances) {
                    instance = instances.get(tag);
                    if (instance == null) {
                        instance = new ImageLoader(tag);
                        instances.put(tag, instance);
                    }
                }
            }
        }
        return instance;
    }

    public ImageProcessor create(Activity context) {
        return new ImageProcessorDelegate(context, this);
    }

    public ImageProcessor create(Context context) {
        return new ImageProcessorDelegate(context, this);
    }

    public ImageProcessor create(Fragment context) {
        return new ImageProcessorDelegate(context, this);
    }

    /**
     * Only unregisters the tag; a later get with the same tag creates a fresh instance without a
     * disk cache.
     */
    public void destroy() {
        synchronized (instances) {
            instances.remove(getTag());
        }
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public String getTag() {
        return tag;
    }

    public ImageLoader setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
        return this;
    }
}
