/*
 * Lets the user pick an image from the gallery or take one with the camera, optionally crops it,
 * and hands the resulting file path to a callback. A button tap launches an external activity
 * through the host fragment or activity, and the host sends the result back to onActivityResult,
 * which the constructor registered. Gallery and camera results go through handleChooseResult. That
 * method either calls the callback at once or starts a crop, and the cropped bitmap is saved to a
 * new file before the callback. The camera's target path is held in mTakePhotoFile from launch
 * until the result arrives.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lannedor.common.util.LogUtil;
import com.selvato.appbase.app.FileManager;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.base.OnActivityResultHandler;
import com.selvato.zhaijugou.merchant.biz.Utils;
import com.selvato.zhaijugou.merchant.common.ActionSheetDialog;
import com.selvato.zhaijugou.merchant.common.RequestCode;
import com.selvato.zhaijugou.merchant.util.ToastUtil;

import java.io.File;
import java.util.UUID;

public class ChoosePictureDialog implements OnActivityResultHandler {
    private OnChooseCallback mOnChooseCallback;
    private ActionSheetDialog mActionSheetDialog;
    private BaseFragment mFragment;
    private BaseActivity mActivity;
    /**
     * The default crop is 150 by 150, and this same pair serves as both the aspect ratio and the
     * output size.
     */
    public static class CropInfo{
        int width = 150;
        int height = 150;
    }

    /**
     * Null means no cropping: handleChooseResult then passes the chosen file straight to the
     * callback.
     */
    private ChoosePictureDialog.CropInfo mCropInfo;
    /**
     * Set just before the camera launches and read when its result arrives; null at other times.
     */
    private String mTakePhotoFile;
    private static final String KEY_TAKE_PHOTO_FILE = "choose_picture_take_photo_file";

    public interface OnChooseCallback{
        void onChoosePicture(String filepath);
    }

    public ChoosePictureDialog(BaseFragment fragment, OnChooseCallback onChooseCallback){
        mFragment = fragment;
        // The fragment's activity is cast here, so the fragment must already be attached to a
        // BaseActivity when this dialog is built.
        mActivity = (BaseActivity)mFragment.getActivity();
        mOnChooseCallback = onChooseCallback;
        // Results are registered on the fragment, which matches startActivity: it launches through
        // the fragment whenever one is present.
        mFragment.addOnActivityResultHandler(this);
        init();
    }

    public ChoosePictureDialog(BaseActivity activity, OnChooseCallback onChooseCallback){
        mActivity = activity;
        mOnChooseCallback = onChooseCallback;
        mActivity.addOnActivityResultHandler(this);
        init();
    }

    private void init(){
        mActionSheetDialog = new ActionSheetDialog(mActivity);

        // The button order fixes the positions tested below: 0 is the album and 1 is the camera.
        mActionSheetDialog.setOtherButtonTitle(mActivity.getString(R.string.choose_from_album), mActivity.getString(R.string.take_photo));
        mActionSheetDialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onOtherBtnClick(int pos, Dialog dialog) {
                dialog.dismiss();
                if (pos == 0){
                    onPickPicture();
                }else if (pos == 1){
                    onTakePhoto();
                }

            }

            @Override
            public void onCancelBtnClick() {

            }
        });
    }

    /**
     * The camera's file is kept in the host's saved state, so a host recreated while the camera is
     * open still finds the photo: call it from the host's onSaveInstanceState, and pass the saved
     * state back to restore.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TAKE_PHOTO_FILE, mTakePhotoFile);
    }

    public ChoosePictureDialog restore(Bundle savedInstanceState) {
        // savedInstanceState must be non-null. A missing key yields null, which means no photo is
        // pending.
        mTakePhotoFile = savedInstanceState.getString(KEY_TAKE_PHOTO_FILE);
        return this;
    }

    public ChoosePictureDialog setCrop(ChoosePictureDialog.CropInfo cropInfo){
        this.mCropInfo = cropInfo;
        return this;
    }

    public void show(){
        mActionSheetDialog.show();
    }

    public void dismiss(){
        mActionSheetDialog.dismiss();
    }

    public void setTitle(String title){
        mActionSheetDialog.setTitle(title);
    }

    private void onPickPicture(){
        // Cleared so that no earlier camera path stays pending during a gallery pick.
        mTakePhotoFile = null;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // If the picker cannot be started, the error is logged and shown as a toast instead of
            // being thrown.
            startActivity(intent, RequestCode.PICK_PHOTO);
        }catch (Exception e){
            LogUtil.e(getClass().getSimpleName(), "onPickPicture", e);
            ToastUtil.showToast(mActivity, R.string.pick_photo_error_tip);
        }
    }

    private void onTakePhoto(){
        mTakePhotoFile = null;
        try {
            Intent cameraIntent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");

            // The file is named by the current time in milliseconds, with no extension, inside the
            // app's image directory.
            mTakePhotoFile = FileManager.get(mActivity).getImageDir() + "/" + System.currentTimeMillis();

            File file = new File(mTakePhotoFile);
            // The camera writes the image to this file URI, which is why the path has to be kept
            // until the result arrives.
            Uri photoUri = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            startActivity(cameraIntent, RequestCode.TAKE_PHOTO);

        }catch (Exception e){
            LogUtil.e(getClass().getSimpleName(), "onTakePhoto", e);
            ToastUtil.showToast(mActivity, R.string.take_photo_error_tip);
        }
    }

    /**
     * Launching through the fragment when one exists returns the result to the handler registered
     * in the fragment constructor.
     */
    private void startActivity(Intent intent, int requestCode){
        if (mFragment != null){
            mFragment.startActivityForResult(intent, requestCode);
        }else{
            mActivity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for all three request codes, and the method
        // returns false in every case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case RequestCode.TAKE_PHOTO:
                    // The camera result carries no path, so the path saved before launch is used
                    // and then cleared.
                    handleChooseResult(mTakePhotoFile);
                    mTakePhotoFile = null;
                    break;
                // 从相册选取图片
                case RequestCode.PICK_PHOTO:
                    Uri selectedImage = data.getData();

                    ContentResolver cr = mActivity.getContentResolver();
                    // Asks the content resolver for the picked image's row; its DATA column holds
                    // a file path.
                    Cursor cursor = cr.query(selectedImage, null, null, null, null);
                    // 如果是某些特殊的数据,cursor可能为空
                    if (cursor != null && cursor.moveToFirst()) {
                        // 获得图片的path; a provider without that column gives none.
                        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column >= 0) {
                            handleChooseResult(cursor.getString(column));
                        }
                    }
                    // The cursor is closed even when it had no first row or no path.
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                // 返回剪裁的图片
                case RequestCode.CROP_IMAGE:
                    Bundle extras = data.getExtras();
                    if (extras != null){
                        // The bitmap is read from the "data" extra, which matches the return-data
                        // flag set in handleChooseResult.
                        Bitmap bm = (Bitmap) extras.getParcelable("data");
                        // The crop is saved under a random UUID name in the image directory, and
                        // the path that Utils.saveBitmap returns goes to the callback.
                        String filepath = Utils.saveBitmap(bm, FileManager.get(mActivity).getImageDir() + "/" + UUID.randomUUID().toString());
                        if (mOnChooseCallback != null){
                            mOnChooseCallback.onChoosePicture(filepath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    private void handleChooseResult(String filePath){
        // Example: with the default 150 by 150 CropInfo, the request asks for a 1:1 region scaled
        // to 150 by 150. Its result comes back under CROP_IMAGE.
        if (mCropInfo != null){
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(
                    Uri.fromFile(new File(filePath)), "image/*");
            cropIntent.putExtra("crop", true);
            cropIntent.putExtra("aspectX", mCropInfo.width);
            cropIntent.putExtra("aspectY", mCropInfo.height);
            cropIntent.putExtra("outputX", mCropInfo.width);
            cropIntent.putExtra("outputY", mCropInfo.height);
            cropIntent.putExtra("return-data", true);
            startActivity(cropIntent, RequestCode.CROP_IMAGE);
        }else if (mOnChooseCallback != null){
            mOnChooseCallback.onChoosePicture(filePath);
        }
    }
}
