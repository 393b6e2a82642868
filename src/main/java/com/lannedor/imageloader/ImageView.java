package com.lannedor.imageloader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image view that ImageLoader loads into.
 */
public class ImageView extends android.widget.ImageView {

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
