/*
 * Wraps the ImageLoader builder with the app's image settings. Goods and seller images get a
 * placeholder, a 3 dp corner radius and a fixed scale type, while getCircleImageProcessor returns
 * a center-cropped circle chain. Every entry point starts with createImageProcessor, which picks
 * the loader overload from the runtime type of the host object.
 */
package com.selvato.zhaijugou.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.lannedor.common.util.DensityUtil;
import com.lannedor.imageloader.ImageLoader;
import com.lannedor.imageloader.ImageProcessor;
import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.R;

/**
 * 关于通用图片处理的逻辑
 */
public class ImageHelper {

    public static int getGoodsPlaceHolderResid() {
        return R.drawable.ic_default_goods_bg;
    }

    /**
     * Sellers use the same placeholder drawable as goods.
     */
    public static int getSellerPlaceHolderResid() {
        return R.drawable.ic_default_goods_bg;
    }

    /**
     * Corner radius of 3 dp, converted to pixels by DensityUtil.dip2px.
     */
    public static int getDefaultImageRadius() {
        return DensityUtil.dip2px(3.0F);
    }

    /**
     * Unlike the load methods, this returns the chain without calling process(), so the caller can
     * add steps and has to finish the chain.
     */
    public static ImageProcessor getCircleImageProcessor(Object object,
            String url, ImageView target) {
        return createImageProcessor(object).loadUrl(url).circle().view(target)
                .scaleType(ImageProcessor.SCALE_CENTER_CROP);
    }

    public static void loadGoodsImage(Object activityOrFragmentOrContext,
                                      String url, ImageView target) {
        // Goods images are fit-centered, so the whole picture stays inside the rounded view,
        // whereas resource and seller images are center-cropped.
        createImageProcessor(activityOrFragmentOrContext).loadUrl(url)
                .view(target).placeholder(getGoodsPlaceHolderResid())
                .scaleType(ImageProcessor.SCALE_FIT_CENTER)
                .roundedCorners(getDefaultImageRadius()).process();
    }

    public static void loadRes(Object activityOrFragmentOrContext,
            int res, ImageView target) {
        createImageProcessor(activityOrFragmentOrContext).loadRes(res)
                .view(target).placeholder(getGoodsPlaceHolderResid())
                .scaleType(ImageProcessor.SCALE_CENTER_CROP)
                .roundedCorners(getDefaultImageRadius()).process();
    }

    public static void loadSellerImage(Object activityOrFragmentOrContext,
            String url, ImageView target) {
        createImageProcessor(activityOrFragmentOrContext).loadUrl(url)
                .view(target).placeholder(getSellerPlaceHolderResid())
                .scaleType(ImageProcessor.SCALE_CENTER_CROP)
                .roundedCorners(getDefaultImageRadius()).process();
    }

    /**
     * Activity is tested before Context because an Activity is also a Context, and only the
     * support-library Fragment is matched. A plain Context is replaced by its application context.
     * Any other object, null included, yields null.
     */
    private static ImageProcessor createImageProcessor(
            Object activityOrFragmentOrContext) {
        ImageProcessor imageProcessor = null;
        if (activityOrFragmentOrContext instanceof Activity) {
            imageProcessor = ImageLoader.get().create(
                    (Activity) activityOrFragmentOrContext);
        } else if (activityOrFragmentOrContext instanceof Fragment) {
            imageProcessor = ImageLoader.get().create(
                    (Fragment) activityOrFragmentOrContext);
        } else if (activityOrFragmentOrContext instanceof Context) {
            imageProcessor = ImageLoader.get().create(
                    ((Context) activityOrFragmentOrContext)
                            .getApplicationContext());
        }
        return imageProcessor;
    }
}
