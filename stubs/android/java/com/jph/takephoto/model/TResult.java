// Stand-in for the photo picker library's TResult: the images one pick produced.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private List<TImage> mImages = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        result.mImages.add(image);
        return result;
    }

    public List<TImage> getImages() {
        return mImages;
    }

    public TImage getImage() {
        return mImages.isEmpty() ? null : mImages.get(0);
    }
}
