/*
 * Changes the password. The three password fields are checked in order, and a valid form sends the
 * old and new password as a profile edit through EditInfoBussiness. The edit result closes the
 * screen on success or shows the server's message on failure. The listener registered in init is
 * removed in actionFinish.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.EditInfoBussiness;
import com.selvato.zhaijugou.merchant.biz.listener.EditInfoListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private SimpleItemView mOldPwdItemView;
    private SimpleItemView mNewPwdItemView;
    private SimpleItemView mNewConfirmPwdItemView;
    private EditInfoBussiness editInfoBussiness;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle(getString(R.string.modify_pwd_title));
        mOldPwdItemView = (SimpleItemView) findViewById(R.id.old_pwd_item_view);
        mNewPwdItemView = (SimpleItemView) findViewById(R.id.new_input_pwd_item_view);
        mNewConfirmPwdItemView = (SimpleItemView) findViewById(R.id.new_confirm_pwd_item_view);

        // All three fields mask their input as passwords.
        mOldPwdItemView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPwdItemView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewConfirmPwdItemView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mOldPwdItemView.requestFocus();
        findViewById(R.id.modify_pwd_btn).setOnClickListener(this);

        editInfoBussiness = loadBusiness(EditInfoBussiness.class);
        editInfoBussiness.registerListener(editInfoListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_pwd_btn: {
                modifyPwd();
                break;
            }
        }
    }


    EditInfoListener editInfoListener = new EditInfoListener() {
        @Override
        public void onPostEditInfoResult(BaseResult result) {
            super.onPostEditInfoResult(result);
            if (result.isSuccess()) {
                finish();
            } else {
                showToast(result.message);
            }
            // Dismissed on both outcomes, closing the dialog opened in modifyPwd.
            getLoadingDialog().dismiss();
        }
    };

    private void modifyPwd() {
        String oldPwd = mOldPwdItemView.getContainerTxt();
        // Only the first empty field is reported. For example, with the old password filled and
        // the new one empty, the new-password prompt shows and the confirm field is not checked.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast(getString(R.string.format_alert_please_input, getString(R.string.old_pwd_tip)));
        } else {
            String newPwd = mNewPwdItemView.getContainerTxt();
            if (TextUtils.isEmpty(newPwd)) {
                showToast(getString(R.string.format_alert_please_input, getString(R.string.new_pwd_tip)));
            } else {
                String newConfirmPwd = mNewConfirmPwdItemView.getContainerTxt();
                if (TextUtils.isEmpty(newConfirmPwd)) {
                    showToast(getString(R.string.format_alert_please_input, getString(R.string.confirm_new_pwd_tip)));
                } else if (!TextUtils.equals(newPwd, newConfirmPwd)) {
                    showToast(getString(R.string.new_input_and_confirm_pwd_no_equal));
                } else {
                    getLoadingDialog().show();
                    // Only the old and new passwords are filled in; the confirmation is checked
                    // locally and never sent. The dialog stays open until onPostEditInfoResult.
                    editInfoBussiness.editUserInfo(this, "", "", 0, "", oldPwd, newPwd, "", "", "");
                }
            }
        }
    }

    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Removes the listener registered in init once the screen finishes.
        editInfoBussiness.unregisterListener(editInfoListener);
    }
}
