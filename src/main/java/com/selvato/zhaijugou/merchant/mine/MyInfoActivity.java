/*
 * Lets the user view and edit their profile: nickname, real name, sex and birthday. init registers
 * editInfoListener with EditInfoBussiness and requests the current profile, and
 * onGetUserInfoResult fills the item views and the sex field. Edits arrive three ways: the
 * nickname through onActivityResult, sex through an action sheet, and birthday through a date
 * picker. The title bar's right action sends the nickname, real name and sex through editUserInfo,
 * and a successful save posts a UserEven on the default EventBus. The loading dialog is shown
 * before each request and dismissed in the matching callback, whatever the outcome.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.EditInfoBussiness;
import com.selvato.zhaijugou.merchant.biz.listener.EditInfoListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.common.ActionSheetDialog;
import com.selvato.zhaijugou.merchant.common.RequestCode;
import com.selvato.zhaijugou.merchant.even.UserEven;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
    private TimePickerView mTimePickerView;

    private SimpleItemView mNicknameItemView;
    private SimpleItemView mMineInfoUsernameItemView;
    private SimpleItemView mSexItemView;
    private SimpleItemView mBirthdayItemView;

    private ActionSheetDialog mSexActionSheetDlg;
    private List<String> mSexDataList;
    private EditInfoBussiness editInfoBussiness;

    /**
     * Sex code is 0 until the profile loads or the user picks a value, 1 for the first option and
     * 2 for the second. It is sent as is by onRightClickAction.
     */
    private int sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle(getString(R.string.my_info));
        setSubTitle("保存");

        mNicknameItemView = (SimpleItemView) findViewById(R.id.mine_info_nickname_item_view);
        mMineInfoUsernameItemView = (SimpleItemView) findViewById(R.id.mine_info_username_item_view);
        mSexItemView = (SimpleItemView) findViewById(R.id.mine_info_sex_item_view);
        mSexItemView.setOnClickListener(this);
        mBirthdayItemView = (SimpleItemView) findViewById(R.id.mine_info_birthday_item_view);
        mBirthdayItemView.setOnClickListener(this);
        // Registers the listener before the request so the profile response reaches
        // editInfoListener.
        bindUserInfo();

        // This is the same view as mNicknameItemView, looked up again to attach the click
        // listener.
        findViewById(R.id.mine_info_nickname_item_view).setOnClickListener(this);
    }


    private void bindUserInfo() {
        // editInfoBussiness is assigned only here and reused by onRightClickAction, so
        // bindUserInfo must run before any save.
        editInfoBussiness = loadBusiness(EditInfoBussiness.class);
        editInfoBussiness.registerListener(editInfoListener);
        getLoadingDialog().show();
        editInfoBussiness.getUserInfo(this);
    }

    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        getLoadingDialog().show();
        // Sends the texts currently shown for nickname and real name with the current sex code.
        // The six trailing arguments are empty strings, and the reply arrives in
        // onPostEditInfoResult.
        editInfoBussiness.editUserInfo(this, mNicknameItemView.getContainerTxt(), mMineInfoUsernameItemView.getContainerTxt(), sex, "", "", "", "", "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_info_nickname_item_view:
                gotoModifyNickname();
                break;
            case R.id.mine_info_sex_item_view:
                modifySex();
                break;
            case R.id.mine_info_birthday_item_view:
                modifyBirthday();
                break;
        }
    }

    private void gotoModifyNickname() {
        // Passes the current nickname and the request code; the edited value comes back through
        // onActivityResult.
        ModifyNicknameActivity.startSelf(this, mNicknameItemView.getContainerTxt(), RequestCode.MINE_MODIFY_NICKNAME);
    }

    private void modifySex() {
        // The dialog and its list are built on the first tap and reused afterwards, so the
        // callback's index always refers to the same two-entry list.
        if (null == mSexActionSheetDlg) {
            mSexDataList = new ArrayList<>();
            mSexDataList.add("男");
            mSexDataList.add("女");
            mSexActionSheetDlg = new ActionSheetDialog(this, "请选择性别", "取消", mSexDataList.get(0), mSexDataList.get(1))
                    .setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onCancelBtnClick() {

                        }

                        @Override
                        public void onOtherBtnClick(int index, Dialog dialog) {
                            dialog.dismiss();
                            // Ignores any index outside the list, which leaves both the label and
                            // the sex code unchanged.
                            if (index < 0 || index >= mSexDataList.size()) {
                                return;
                            }
                            mSexItemView.setRightContent(mSexDataList.get(index));
                            // Maps the list index to the sex code: index 0 gives 1 and index 1
                            // gives 2, the same codes onGetUserInfoResult reads.
                            sex = index + 1;
                        }
                    });
        }
        mSexActionSheetDlg.show();
    }

    private void modifyBirthday() {
        showTimePicker();
    }


    private void showTimePicker() {
        // Built once, so later taps reopen the same picker with its last position.
        if (null == mTimePickerView) {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间

            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 1, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2100, 1, 1);

            // The type array enables only the year, month and day columns. Selecting a date only
            // updates the birthday item's displayed text.
            mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Formats the date as a four-digit year, then a two-digit month and day,
                    // separated by hyphens.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    mBirthdayItemView.setRightContent(sdf.format(date));
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定").setContentSize(18)
                    .setTitleSize(20).setTitleText("请选择您的生日").setOutSideCancelable(false).isCyclic(true)
                    .setTitleColor(getResources().getColor(R.color.colorLightDark)).setSubmitColor(getResources().getColor(R.color.colorOrange))
                    .setCancelColor(getResources().getColor(R.color.colorGray)).setTitleBgColor(getResources().getColor(R.color.colorWhite))
                    .setBgColor(getResources().getColor(R.color.colorWhite)).setDate(selectedDate)
                    .setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false).isDialog(true)
                    .setOutSideCancelable(true)
                    .build();
        }
        mTimePickerView.show();
    }

    EditInfoListener editInfoListener = new EditInfoListener(){
        @Override
        public void onPostEditInfoResult(BaseResult result) {
            super.onPostEditInfoResult(result);
            // A failed save shows no message here, but the loading dialog is still dismissed
            // below.
            if (result.isSuccess()){
                showToast("保存成功");
                EventBus.getDefault().post(new UserEven());
            }
            getLoadingDialog().dismiss();
        }

        @Override
        public void onGetUserInfoResult(LoginResult result) {
            super.onGetUserInfoResult(result);
            if (result.isSuccess()){
                // Empty fields are skipped, so the item keeps its layout default text.
                if (!TextUtils.isEmpty(result.userInfo.nickname)) {
                    mNicknameItemView.setContainerTxt(result.userInfo.nickname);
                }
                if (!TextUtils.isEmpty(result.userInfo.realname)) {
                    mMineInfoUsernameItemView.setContainerTxt(result.userInfo.realname);
                }
                // Any value above 0 other than 1 is shown as the second option and stored as 2.
                // For example, a server value of 3 displays "女" and sets sex to 2. A value of 0 or
                // below leaves the field untouched.
                if (result.userInfo.sex > 0) {
                    if (result.userInfo.sex == 1) {
                        sex = 1;
                        mSexItemView.setRightContent("男");
                    } else {
                        sex = 2;
                        mSexItemView.setRightContent("女");
                    }
                }
                if (!TextUtils.isEmpty(result.userInfo.birthday)) {
                    mBirthdayItemView.setContainerTxt(result.userInfo.birthday);
                }
            }
            getLoadingDialog().dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match before the intent's
        // "extra:nickname" string is read.
        if (RESULT_OK == resultCode && RequestCode.MINE_MODIFY_NICKNAME == requestCode) {
            String nickName = data.getStringExtra("extra:nickname");
            mNicknameItemView.setContainerTxt(nickName);
        }
    }
}
