/*
 * Turns ImageProcessor builder calls into a Glide load request. Source, placeholder and transform
 * choices are kept in three option holders and only combined when process runs: it builds the
 * request from the source, applies placeholder and transforms, then loads into the chosen view, so
 * view must be set before process. Within each holder the most recent conflicting setting wins.
 */
package com.lannedor.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lannedor.imageloader.ImageProcessor;
import com.lannedor.imageloader.ImageView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageProcessor implements ImageProcessor {

    private Context context;
    /**
     * Bound by Glide.with to the activity, fragment or context passed in, so loads follow that
     * owner's lifecycle.
     */
    private RequestManager requestManager;
    private ImageView imageView;

    private SourceOptions sourceOptions = new SourceOptions();
    private PlaceholderOptions placeholderOptions = new PlaceholderOptions();
    private TransformOptions transformOptions = new TransformOptions();

    public GlideImageProcessor(Activity context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public GlideImageProcessor(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public GlideImageProcessor(Fragment context) {
        // The fragment's activity serves as the Context for transformations, while the request
        // manager is still bound to the fragment itself.
        this.context = context.getActivity();
        this.requestManager = Glide.with(context);
    }

    @Override
    public ImageProcessor view(ImageView view) {
        this.imageView = view;
        return this;
    }

    @Override
    public ImageProcessor scaleType(int type) {
        transformOptions.setScaleType(type);
        return this;
    }

    @Override
    public ImageProcessor loadUrl(String url) {
        sourceOptions.setUrl(url);
        return this;
    }

    @Override
    public ImageProcessor loadRes(int resId) {
        sourceOptions.setResId(resId);
        return this;
    }

    @Override
    public ImageProcessor loadFile(String path) {
        sourceOptions.setFilePath(path);
        return this;
    }

    @Override
    public ImageProcessor circle() {
        transformOptions.setCircle(true);
        return this;
    }

    @Override
    public ImageProcessor roundedCorners(int radius) {
        transformOptions.setRoundedRadius(radius);
        return this;
    }

    @Override
    public ImageProcessor placeholder(int resId) {
        placeholderOptions.setPlaceholderRes(resId);
        return this;
    }

    @Override
    public ImageProcessor placeholder(Drawable drawable) {
        placeholderOptions.setPlaceholderDrawable(drawable);
        return this;
    }

    @Override
    public boolean process() {
        DrawableTypeRequest request = sourceOptions.buildRequest();
        // A null request reports false to the caller without touching the view.
        if (request == null) {
            return false;
        }
        placeholderOptions.applyTo(request);
        transformOptions.applyTo(request);
        request.into(imageView);
        return true;
    }

    /**
     * Holds one source at a time: each setter clears the other two, so loadUrl("a") followed by
     * loadRes(5) ends with only resId 5 set.
     */
    private class SourceOptions {
        String url;
        String filePath;
        int resId;

        void setResId(int resId) {
            this.resId = resId;
            this.url = null;
            this.filePath = null;
        }

        void setUrl(String url) {
            this.url = url;
            this.filePath = null;
            this.resId = 0;
        }

        void setFilePath(String filePath) {
            this.filePath = filePath;
            this.url = null;
            this.resId = 0;
        }

        /**
         * Checks URL, then file path, then a positive resource id; with none set it loads an empty
         * string.
         */
        DrawableTypeRequest buildRequest() {
            if (!TextUtils.isEmpty(url)) {
                return requestManager.load(url);
            } else if (!TextUtils.isEmpty(filePath)) {
                return requestManager.load(new File(filePath));
            } else if (resId > 0) {
                return requestManager.load(Integer.valueOf(resId));
            }
            return requestManager.load("");
        }

    }

    /**
     * A drawable placeholder and a resource placeholder exclude each other, the later setter
     * clearing the other.
     */
    private static class PlaceholderOptions {
        int placeholderRes;
        Drawable placeholderDrawable;

        void setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            this.placeholderDrawable = null;
        }

        void setPlaceholderDrawable(Drawable drawable) {
            this.placeholderDrawable = drawable;
            this.placeholderRes = 0;
        }

        /**
         * The same image is used both while loading and when the load fails; a zero or negative
         * resource with no drawable applies nothing.
         */
        void applyTo(DrawableTypeRequest request) {
            if (placeholderDrawable != null) {
                request.placeholder(placeholderDrawable);
                request.error(placeholderDrawable);
            } else if (placeholderRes > 0) {
                request.placeholder(placeholderRes);
                request.error(placeholderRes);
            }
        }
    }

    /**
     * Scale type defaults to -1, which matches neither constant, so no scaling transform is added
     * until scaleType is called.
     */
    private class TransformOptions {
        int scaleType = -1;
        boolean circleCrop = false;
        int radius = 0;

        void setScaleType(int scaleType) {
            this.scaleType = scaleType;
        }

        void applyTo(DrawableTypeRequest request) {
            List<Transformation> list = new LinkedList<>();
            // The scale transformation goes first so the circle or rounded crop works on the
            // already scaled bitmap; center crop with roundedCorners(8) gives CenterCrop then
            // RoundedCorners with radius 8.
            switch (scaleType) {
                case SCALE_CENTER_CROP:
                    list.add(new CenterCrop(context));
                    break;
                case SCALE_FIT_CENTER:
                    list.add(new FitCenter(context));
                    break;
            }
            // circle and rounded corners exclude each other
            if (circleCrop) {
                list.add(new CropCircleTransformation(context));
            } else if (radius > 0) {
                list.add(new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            }
            if (!list.isEmpty()) {
                // Copied into an array because bitmapTransform takes varargs; it is only called
                // when at least one transformation was chosen, so no transform is set otherwise.
                Transformation[] transformations = new Transformation[list.size()];
                Iterator<Transformation> iterator = list.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    transformations[i] = iterator.next();
                    i++;
                }
                request.bitmapTransform(transformations);
            }
        }

        /**
         * Turning circle on clears the radius; turning it off leaves any radius as it was.
         */
        void setCircle(boolean circle) {
            this.circleCrop = circle;
            if (circle) {
                this.radius = 0;
            }
        }

        /**
         * Only a positive radius turns the circle off, so roundedCorners(0) after circle() keeps
         * the circle.
         */
        void setRoundedRadius(int radius) {
            this.radius = radius;
            if (radius > 0) {
                this.circleCrop = false;
            }
        }
    }

}
