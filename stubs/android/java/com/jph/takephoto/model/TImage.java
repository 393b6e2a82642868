// Stand-in for the photo picker library's TImage: the original and the compressed path of a picked image.
package com.jph.takephoto.model;

public class TImage {

    private String mOriginalPath;
    private String mCompressPath;

    private TImage(String originalPath) {
        mOriginalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public void setCompressPath(String compressPath) {
        mCompressPath = compressPath;
    }
}
