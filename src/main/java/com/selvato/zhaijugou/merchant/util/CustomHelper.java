/*
 * Starts one photo pick through the given TakePhoto: each call makes a new jpg path in a temp
 * folder on external storage, turns on compression with the size and pixel limits below, and then
 * picks one of four TakePhoto calls from source and crop.
 */
package com.selvato.zhaijugou.merchant.util;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

import java.io.File;

/**
 * Starts a TakePhoto pick with compression on, so takeSuccess gets a compressed file.
 */
public class CustomHelper {
    public static final int SOURCE_CAMERA = 0;
    public static final int SOURCE_ALBUM = 1;

    /**
     * 200 * 1024 = 204800, the size limit given to CompressConfig; MAX_PIXEL is the limit given to
     * setMaxPixel.
     */
    private static final int MAX_SIZE = 200 * 1024;
    private static final int MAX_PIXEL = 800;

    /**
     * source 0 asks the camera, 1 picks from the album. crop adds a square crop.
     */
    public static void TakePhoto(TakePhoto takePhoto, int source, boolean crop) {
        // The name comes from the current time in milliseconds, so calls made in different
        // milliseconds get different files, while two calls in the same millisecond share one
        // path.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder on first use, so the capture or crop output has an existing
        // parent folder.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(MAX_SIZE)
                .setMaxPixel(MAX_PIXEL)
                .create();
        takePhoto.onEnableCompress(config, false);

        // Any source other than 0 or 1 starts no pick, yet compression is still switched on and
        // the folder is still made.
        if (source == SOURCE_CAMERA) {
            if (crop) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            } else {
                takePhoto.onPickFromCapture(imageUri);
            }
        } else if (source == SOURCE_ALBUM) {
            if (crop) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            } else {
                // A plain album pick is the only branch that does not pass imageUri, so the new
                // path is left unused there.
                takePhoto.onPickFromGallery();
            }
        }
    }

    private static CropOptions getCropOptions() {
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).create();
    }
}
