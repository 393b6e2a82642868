/*
 * Wraps a Glide-backed processor created for an Activity, plain Context or support Fragment and
 * forwards every builder call to it. Each builder method returns this wrapper rather than the
 * inner object, so a chained call keeps going through the delegate. process returns whatever the
 * Glide processor reports.
 */
package com.lannedor.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.lannedor.imageloader.glide.GlideImageProcessor;

class ImageProcessorDelegate implements ImageProcessor {

    private ImageProcessor delegate;

    ImageProcessorDelegate(Activity context, ImageLoader imageLoader) {
        // The Activity overload of Glide.with ties loads to that activity's lifecycle.
        delegate = new GlideImageProcessor(context);
    }

    ImageProcessorDelegate(Context context, ImageLoader imageLoader) {
        delegate = new GlideImageProcessor(context);
    }

    ImageProcessorDelegate(Fragment context, ImageLoader imageLoader) {
        // Passing the Fragment itself lets the Glide processor bind its request manager to the
        // fragment's lifecycle.
        delegate = new GlideImageProcessor(context);
    }

    @Override
    public ImageProcessor view(ImageView view) {
        delegate.view(view);
        return this;
    }

    @Override
    public ImageProcessor scaleType(int type) {
        delegate.scaleType(type);
        return this;
    }

    @Override
    public ImageProcessor loadUrl(String url) {
        delegate.loadUrl(url);
        return this;
    }

    @Override
    public ImageProcessor loadRes(int resId) {
        delegate.loadRes(resId);
        return this;
    }

    @Override
    public ImageProcessor loadFile(String path) {
        delegate.loadFile(path);
        return this;
    }

    @Override
    public ImageProcessor circle() {
        delegate.circle();
        return this;
    }

    @Override
    public ImageProcessor roundedCorners(int radius) {
        delegate.roundedCorners(radius);
        return this;
    }

    @Override
    public ImageProcessor placeholder(int resId) {
        delegate.placeholder(resId);
        return this;
    }

    @Override
    public ImageProcessor placeholder(Drawable drawable) {
        delegate.placeholder(drawable);
        return this;
    }

    @Override
    public boolean process() {
        return delegate.process();
    }

}
