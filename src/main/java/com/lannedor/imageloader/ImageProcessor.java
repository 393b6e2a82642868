/*
 * Fluent builder for a single image load: callers choose a source, target view, placeholder and
 * transforms, then call process, which reports whether a load was started.
 */
package com.lannedor.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageProcessor {

    /**
     * Values accepted by scaleType.
     */
    int SCALE_CENTER_CROP = 0;
    int SCALE_FIT_CENTER = 1;

    ImageProcessor circle();

    ImageProcessor loadFile(String path);

    ImageProcessor loadRes(int resId);

    ImageProcessor loadUrl(String url);

    ImageProcessor placeholder(int resId);

    ImageProcessor placeholder(Drawable drawable);

    boolean process();

    ImageProcessor roundedCorners(int radius);

    ImageProcessor scaleType(int type);

    ImageProcessor view(ImageView view);

}
