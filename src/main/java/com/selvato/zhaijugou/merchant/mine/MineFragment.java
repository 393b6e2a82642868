/*
 * Shows the merchant's own profile page (avatar, account phone, nickname, realname, balance and
 * withdrawable amount) and links to the withdraw, info, password, message and settings screens.
 * Data moves through two business objects. EditInfoBussiness fetches the user info and posts edits
 * and file uploads. LBSBusiness reports the current location, which is then written back to the
 * server as a profile edit. A successful edit posts a UserEven on the EventBus, and this
 * fragment's own subscriber answers it by fetching the user info again. Changing the avatar runs a
 * permission check, the picture dialog, a file upload and then an edit that carries the uploaded
 * file id.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lannedor.common.permission.PermissionGen;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.biz.EditInfoBussiness;
import com.selvato.zhaijugou.merchant.biz.LBSBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.EditInfoListener;
import com.selvato.zhaijugou.merchant.biz.listener.LBSListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;
import com.selvato.zhaijugou.merchant.biz.response.internal.ImgObj;
import com.selvato.zhaijugou.merchant.common.BaseAlertDialog;
import com.selvato.zhaijugou.merchant.common.RequestCode;
import com.selvato.zhaijugou.merchant.entity.Location;
import com.selvato.zhaijugou.merchant.even.UserEven;
import com.selvato.zhaijugou.merchant.mine.withdraw.WithdrawActivity;
import com.selvato.zhaijugou.merchant.widget.ChoosePictureDialog;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的==首页
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.layout_swipe)
    SwipeToLoadLayout layoutSwipe;
    @BindView(R.id.mine_header_iv)
    CircleImageView mineHeaderIv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.rank_tv)
    TextView rankTv;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.withdraw_balance_tv)
    TextView withdrawBalanceTv;

    @BindView(R.id.location_item_view)
    SimpleItemView locationItemView;

    /**
     * Alert shown when the camera or storage permission is refused. It is built on the first
     * refusal and then reused, with its message set again each time.
     */
    private BaseAlertDialog mPermissionAlertDialog;

    Unbinder unbinder;
    private LBSBusiness mLBSBusiness;
    /**
     * Holds the last location delivered to onGetCurrentLocationSuccess.
     */
    private Location mLocation;
    private EditInfoBussiness editInfoBussiness;

    @Override
    @Nullable
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Paired with the unregister call in onDestroyView. Without it, initUser would never
        // receive the UserEven posted after an edit.
        EventBus.getDefault().register(this);
        mLBSBusiness = loadBusiness(LBSBusiness.class);
        mLBSBusiness.registerListener(mLBSListener);
        editInfoBussiness = loadBusiness(EditInfoBussiness.class);
        editInfoBussiness.registerListener(editInfoListener);

        // The first fetch shows the loading dialog, and onGetUserInfoResult dismisses it whether
        // the fetch succeeds or fails.
        getLoadingDialog().show();
        editInfoBussiness.getUserInfo("getUserInfo");
        layoutSwipe.setRefreshEnabled(true);
        // Only pull-down refresh is used. It repeats the same user-info request, and
        // onGetUserInfoResult clears the refreshing state.
        layoutSwipe.setLoadMoreEnabled(false);
        layoutSwipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadingDialog().show();
                editInfoBussiness.getUserInfo("getUserInfo");
            }
        });


        // A tap on the right side of the location row queries the location again. Its loading
        // dialog is closed by onPostEditInfoResult after the location is saved, or by
        // onGetCurrentLocationFail.
        locationItemView.setOnRightClickListener(new SimpleItemView.OnRightClickListener() {
            @Override
            public void onRightClick(View rightView) {
                showLoadingDialog();
                mLBSBusiness.queryCurrentLocation();
            }
        });
        // The location is queried without a dialog each time the view is built, so the stored
        // location is re-sent whenever the page opens.
        mLBSBusiness.queryCurrentLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        // A fragment recreated while the camera or the crop is open builds its dialog at once, so
        // the result has a handler and the photo's path.
        if (savedInstanceState != null) {
            // Restoring here also sets the crop and title, because modifyAvatar skips creation
            // once the field is non-null.
            mChoosePictureDialog = new ChoosePictureDialog(this, mOnChooseCallback).setCrop(new ChoosePictureDialog.CropInfo()).restore(savedInstanceState);
            mChoosePictureDialog.setTitle("编辑头像");
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mChoosePictureDialog != null) {
            // Saves the dialog's state into the same bundle that onCreateView later passes to
            // restore().
            mChoosePictureDialog.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners and the EventBus are detached before unbind, so late replies and events no
        // longer reach the view fields that unbind clears.
        EventBus.getDefault().unregister(this);
        editInfoBussiness.unregisterListener(editInfoListener);
        mLBSBusiness.unregisterListener(mLBSListener);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEven even) {
        editInfoBussiness.getUserInfo(this);
    }

    private LBSListener mLBSListener = new LBSListener() {
        @Override
        public void onGetCurrentLocationSuccess(Location location) {
            mLocation = location;
            // The row shows longitude first, then latitude, for example "120.1,30.2".
            locationItemView.setContainerTxt(location.longitude + "," + location.latitude);
            // Only the longitude, latitude and address arguments carry values; the other arguments
            // are empty strings or null.
            editInfoBussiness.editUserInfo("editUserInfo", "", "", null, "", "", "", location.longitude + "", location.latitude + "", location.addressInfo);
        }

        @Override
        public void onGetCurrentLocationFail(String errInfo) {
            // Only the failure path closes the dialog here. On success it stays open until the
            // location edit reports back.
            dismissLoadingDialog();
            showToast(R.string.request_fail_tip);
        }

    };

    EditInfoListener editInfoListener = new EditInfoListener() {
        @Override
        public void onGetUserInfoResult(LoginResult result) {
            super.onGetUserInfoResult(result);
            // On failure the views keep their previous values, but the refresh state and the
            // dialog are still cleared below.
            if (result.isSuccess()) {
                // The placeholder shows until the avatar arrives, and stays if it fails. The
                // SimpleTarget sets each drawable itself.
                Glide.with(getActivity()).load(ImgObj.getUrl(result.userInfo.avatar)).placeholder(R.drawable.ic_header_default).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        mineHeaderIv.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        mineHeaderIv.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mineHeaderIv.setImageDrawable(resource);
                    }
                });
                // The phone number, balance and withdrawable amount are each placed into a format
                // string resource, not shown raw.
                phoneTv.setText(getString(R.string.format_account, result.userInfo.mobile));
                nicknameTv.setText(result.userInfo.nickname);
                rankTv.setText(result.userInfo.realname);
                balanceTv.setText(getString(R.string.format_balance, result.userInfo.balance));
                withdrawBalanceTv.setText(getString(R.string.format_can_withdrawal_amount, result.userInfo.can_withdrawal_amount));
            }
            // Runs on success and failure alike, so neither the pull-to-refresh spinner nor the
            // loading dialog stays open after a reply.
            layoutSwipe.setRefreshing(false);
            getLoadingDialog().dismiss();
        }

        @Override
        public void onPostEditInfoResult(BaseResult result) {
            super.onPostEditInfoResult(result);
            if (result.isSuccess()) {
                // Triggers initUser on this same fragment, which fetches the profile again.
                EventBus.getDefault().post(new UserEven());
            }
            getLoadingDialog().dismiss();
        }

        @Override
        public void onUploadResult(UploadResult result) {
            super.onUploadResult(result);
            if (result.isSuccess()) {
                // The uploaded file id becomes the new avatar. The dialog shown when the picture
                // was chosen is closed by onPostEditInfoResult, or here when the upload fails.
                editInfoBussiness.editUserInfo("editUserInfo", "", "", null, result.data.fileId, "", "", "", "", "");
            } else {
                // A failed upload never reaches an edit, so this is the only place the avatar
                // dialog gets closed in that case.
                getLoadingDialog().dismiss();
            }
        }
    };


    @OnClick({R.id.mine_header_iv, R.id.mine_withdraw_item_view, R.id.mine_info_item_view, R.id.mine_security_setting_item_view, R.id.mine_my_msg_item_view, R.id.mine_system_setting_item_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_header_iv: {
                // Below Android 6.0 permissions are granted at install, so the picture dialog
                // opens at once. From 6.0 on, the camera and storage permissions are requested
                // first, and mPermissionCallback opens the dialog when they are granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    modifyAvatar();
                } else {
                    batchRequestPermission(RequestCode.PERMISSION_MODIFY_AVATAR, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, mPermissionCallback);
                }
                break;
            }
            case R.id.mine_withdraw_item_view: {
                Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.mine_info_item_view: {
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.mine_security_setting_item_view: {
                Intent intent = new Intent(getActivity(), ModifyPwdActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.mine_my_msg_item_view: {
                Intent intent = new Intent(getActivity(), SystemMsgActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.mine_system_setting_item_view: {
                Intent intent = new Intent(getActivity(), SystemSettingsActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Created lazily by modifyAvatar, or earlier in onCreateView when state is restored, then
     * reused on every later tap.
     */
    private ChoosePictureDialog mChoosePictureDialog;

    private void modifyAvatar() {
        if (mChoosePictureDialog == null) {
            mChoosePictureDialog = new ChoosePictureDialog(this, mOnChooseCallback).setCrop(new ChoosePictureDialog.CropInfo());
            mChoosePictureDialog.setTitle("编辑头像");
        }
        mChoosePictureDialog.show();
    }

    private ChoosePictureDialog.OnChooseCallback mOnChooseCallback = new ChoosePictureDialog.OnChooseCallback() {

        @Override
        public void onChoosePicture(String filePath) {
            // The message stays until onUploadResult fails or onPostEditInfoResult arrives for the
            // avatar edit.
            showLoadingDialog("正在编辑头像，请稍候...");
            editInfoBussiness.uploadFile("uploadFile", filePath);
        }
    };


    private PermissionGen.PermissionCallback mPermissionCallback = new PermissionGen.PermissionCallback() {

        @Override
        public void onRequestFail(int requestCode) {
            // The alert is built from getActivity() only while isAlive() holds.
            if (isAlive()) {
                if (mPermissionAlertDialog == null) {
                    mPermissionAlertDialog = new BaseAlertDialog(getActivity()).setMessageGravity(Gravity.LEFT | Gravity.TOP).setSingleInfo("确定", null);
                }
                mPermissionAlertDialog.setMessage("修改头像需要获取您的相机/存储卡的权限，请到（设置——应用管理——宅居购--权限管理）勾选对应权限。");
                // Keeps a repeated refusal from stacking a second show() on an alert that is
                // already open.
                if (!mPermissionAlertDialog.isShowing()) {
                    mPermissionAlertDialog.show();
                }
            }
        }

        @Override
        public void onRequestSuccess(int requestCode) {
            // Only the avatar request code opens the picture dialog, and only while the fragment
            // is alive.
            if (isAlive() && RequestCode.PERMISSION_MODIFY_AVATAR == requestCode) {
                modifyAvatar();
            }
        }
    };
}
