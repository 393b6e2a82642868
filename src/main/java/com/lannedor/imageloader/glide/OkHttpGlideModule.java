/*
 * Configures Glide when it is built: disk cache, enlarged memory cache and bitmap pool, 16-bit
 * decoding and the view tag id, and registers an OkHttp-based loader for URL images.
 */
package com.lannedor.imageloader.glide;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.common.util.LogUtil;
import com.lannedor.imageloader.DiskCache;
import com.lannedor.imageloader.ImageLoader;
import com.lannedor.imageloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        DiskCache diskCache = ImageLoader.get().getDiskCache();
        // Uses the default ImageLoader's cache only when it has a non-empty path; otherwise a
        // ".image" folder in external cache of 104,857,600 bytes.
        if (diskCache != null && !TextUtils.isEmpty(diskCache.cachePath)) {
            // Set a custom disk cache size and location
            builder.setDiskCache(new DiskLruCacheFactory(diskCache.cachePath, diskCache.cacheSize));
        } else {
            // Set a custom disk cache size
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, ".image", 1024 * 1024 * 100));
        }
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        LogUtil.d("OkHttpGlideModule", "defaultMemoryCacheSize=", defaultMemoryCacheSize, " ,defaultBitmapPoolSize=", defaultBitmapPoolSize);
        // Both caches get 1.5 times Glide's computed default; a default of 8,000,000 bytes becomes
        // 12,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (1.5 * defaultMemoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.5)));
        // Prefers 2 bytes per pixel over the 4 of ARGB_8888, halving decoded bitmap size where it
        // applies.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        // Glide then keeps its request on views under this id instead of the plain view tag,
        // leaving setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replaces Glide's default GlideUrl to InputStream loader so URL images are fetched with
        // OkHttp.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpModelLoader.Factory());
    }

}
