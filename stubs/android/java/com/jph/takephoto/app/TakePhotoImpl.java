// Stand-in for the photo picker library's TakePhotoImpl: picks through the system's pick intent or
// asks the camera, crops in process when asked, then compresses into a JPEG file in the cache dir.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lannedor.common.util.IOUtil;
import com.lannedor.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final String TAG = "TakePhotoImpl";
    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;
    /** Longest side a picture is decoded at before it is cropped. */
    private static final int CROP_DECODE_PIXEL = 2048;
    private static final String KEY_OUT_URI = "takephoto:out_uri";
    private static final String KEY_CROP = "takephoto:crop";
    private static final String KEY_COMPRESS = "takephoto:compress";

    private Activity mActivity;
    private TakeResultListener mListener;
    private Uri mOutUri;
    private CropOptions mCropOptions;
    private CompressConfig mCompressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            mCropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
            mCompressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, mOutUri);
        outState.putSerializable(KEY_CROP, mCropOptions);
        outState.putSerializable(KEY_COMPRESS, mCompressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored, so no progress dialog appears while compressing, unlike
        // the library, which shows one when it is true.
        mCompressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    private void pick(Uri outUri, CropOptions options) {
        mOutUri = outUri;
        mCropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, RC_PICK);
    }

    /**
     * The camera writes to outUri; a crop then reads it and writes the cropped picture back there.
     */
    private void capture(Uri outUri, CropOptions options) {
        mOutUri = outUri;
        mCropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        mActivity.startActivityForResult(intent, RC_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        Uri source = requestCode == RC_PICK ? (data == null ? null : data.getData()) : mOutUri;
        if (source == null) {
            mListener.takeFail(TResult.of(TImage.of(null)), "没有获取到图片");
            return;
        }
        TImage image = null;
        try {
            if (mCropOptions != null) {
                // The crop is a fixed centred cut made without any screen for the user, unlike the
                // library, which lets the user frame the crop in a crop screen.
                crop(source, mOutUri, mCropOptions);
                source = mOutUri;
            }
            image = TImage.of(getPath(source));
            if (mCompressConfig != null) {
                image.setCompressPath(compress(source, mCompressConfig));
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "onActivityResult", e);
            mListener.takeFail(TResult.of(image != null ? image : TImage.of(source.toString())), "图片处理失败");
            return;
        }
        mListener.takeSuccess(TResult.of(image));
    }

    /**
     * A file Uri gives its path; a content Uri the file the media store names, else the Uri itself.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = mActivity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path != null ? path : uri.toString();
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取 " + uri);
        }
        return in;
    }

    /**
     * Decodes with the power-of-two sample size that brings the longest side down to maxPixel.
     */
    private Bitmap decode(Uri uri, int maxPixel) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            IOUtil.closeQuietly(in);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxPixel) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = open(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            IOUtil.closeQuietly(in);
        }
        if (bitmap == null) {
            throw new IOException("无法解码图片 " + uri);
        }
        return bitmap;
    }

    /**
     * Cuts the largest centred part of the asked aspect ratio, scales it to the output size when
     * one is given, and writes it as a JPEG to target.
     */
    private void crop(Uri source, Uri target, CropOptions options) throws IOException {
        Bitmap bitmap = decode(source, CROP_DECODE_PIXEL);
        int ax = options.getAspectX() > 0 && options.getAspectY() > 0 ? options.getAspectX() : options.getOutputX();
        int ay = options.getAspectX() > 0 && options.getAspectY() > 0 ? options.getAspectY() : options.getOutputY();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ax > 0 && ay > 0) {
            if ((long) width * ay > (long) height * ax) {
                width = height * ax / ay;
            } else {
                height = width * ay / ax;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options.getOutputX(), options.getOutputY(), true);
        }
        OutputStream out = "file".equals(target.getScheme())
                ? new FileOutputStream(target.getPath())
                : mActivity.getContentResolver().openOutputStream(target);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            IOUtil.closeQuietly(out);
        }
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the file is within maxSize bytes (or quality 10).
     */
    private String compress(Uri source, CompressConfig config) throws IOException {
        Bitmap bitmap = decode(source, config.getMaxPixel());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File file = new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            IOUtil.closeQuietly(out);
        }
        return file.getPath();
    }
}
