/*
 * Resets a password using a phone number, an SMS code and a new password typed twice. Tapping the
 * right side of the code field requests an SMS code. The submit button checks each field in order,
 * toasts the first problem found, then sends the reset request. Two business objects deliver their
 * results to listeners, which dismiss the loading dialog. On reset success the phone number goes
 * back to the caller with RESULT_OK and the screen closes. The listeners are registered in init
 * and unregistered in actionFinish.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.lannedor.common.util.CommonUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.FindBackPwdBusiness;
import com.selvato.zhaijugou.merchant.biz.GetSmsvcodeBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.FindBackPwdListener;
import com.selvato.zhaijugou.merchant.biz.listener.GetSmsvcodeListener;
import com.selvato.zhaijugou.merchant.biz.request.FindBackPwdParams;
import com.selvato.zhaijugou.merchant.biz.request.SmsvcodeParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

public class FindbackPwdActivity extends BaseActivity implements View.OnClickListener{

    public static final String EXTRA_PHONE = "extra:phone_number";

    private SimpleItemView mPhoneNumberItemView;
    private SimpleItemView mVerifyCodeItemView;
    private SimpleItemView mInputPwdItemView;
    private SimpleItemView mConfirmPwdItemView;
    private FindBackPwdBusiness mFindBackPwdBusiness;
    private GetSmsvcodeBusiness mGetSmsvcodeBusiness;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findback_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        // Null when the caller passed a blank number, because startSelf then omits the extra.
        String phoneNumber = getIntent().getStringExtra(EXTRA_PHONE);
        setMainTitle(getString(R.string.findback_pwd_title));
        mPhoneNumberItemView = (SimpleItemView) findViewById(R.id.phone_number_item_view);
        mVerifyCodeItemView = (SimpleItemView) findViewById(R.id.verify_code_item_view);
        mInputPwdItemView = (SimpleItemView) findViewById(R.id.input_pwd_item_view);
        mConfirmPwdItemView = (SimpleItemView) findViewById(R.id.confirm_pwd_item_view);
        mPhoneNumberItemView.setContainerTxt(phoneNumber);
        mPhoneNumberItemView.setInputType(InputType.TYPE_CLASS_PHONE);
        // With a prefilled number the user's next step is the code, so focus skips the phone
        // field.
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberItemView.requestFocus();
        } else {
            mVerifyCodeItemView.requestFocus();
        }
        mVerifyCodeItemView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Combining the text class with the password variation masks both password fields.
        mInputPwdItemView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mConfirmPwdItemView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The activity itself is the click listener; onClick acts only on find_back_pwd_btn, and
        // every other id falls through.
        findViewById(R.id.find_back_pwd_btn).setOnClickListener(this);
        mVerifyCodeItemView.setOnRightClickListener(new SimpleItemView.OnRightClickListener() {
            @Override
            public void onRightClick(View rightView) {
                getVerifyCode();
            }
        });
        mFindBackPwdBusiness = loadBusiness(FindBackPwdBusiness.class);
        mFindBackPwdBusiness.registerListener(mFindBackPwdListener);
        mGetSmsvcodeBusiness = loadBusiness(GetSmsvcodeBusiness.class);
        mGetSmsvcodeBusiness.registerListener(mGetSmsvcodeListener);
    }

    static void startSelf(Activity context, int requestCode, String phoneNumber) {
        Intent intent = new Intent(context, FindbackPwdActivity.class);
        // phoneNumber must be non-null, because trim is called on it directly. A number made only
        // of spaces counts as absent: "  " trims to "" and no extra is put.
        if (!TextUtils.isEmpty(phoneNumber.trim())) {
            intent.putExtra(EXTRA_PHONE, phoneNumber.trim());
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_back_pwd_btn:
                findBackPwd();
                break;
            default:
                break;
        }
    }

    /**
     * Checks, in order, that the phone is present, that its format is valid, that the code is
     * present, that the password is present, that the confirmation is present, and that both
     * passwords are equal. A request is sent only when all checks pass. For example, a valid
     * phone, code "1234" and passwords "abc" and "abd" stop at the equality check with the
     * mismatch toast.
     */
    private void findBackPwd() {
        String phoneNumber = mPhoneNumberItemView.getContainerTxt();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.format_alert_please_input,getString(R.string.phone_number_tip)));
        } else if (!CommonUtil.isMobilePhoneNumber(phoneNumber)) {
            showToast(getString(R.string.ilegal_phone_number_tip));
        } else {
            String verifyCode = mVerifyCodeItemView.getContainerTxt();
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(getString(R.string.format_alert_please_input,getString(R.string.verify_code_tip)));
            } else {
                String inputPwd = mInputPwdItemView.getContainerTxt();
                if (TextUtils.isEmpty(inputPwd)) {
                    showToast(getString(R.string.format_alert_please,getString(R.string.input_pwd_tip)));
                } else {
                    String confirmPwd = mConfirmPwdItemView.getContainerTxt();
                    if (TextUtils.isEmpty(confirmPwd)) {
                        showToast(getString(R.string.format_alert_please_input,getString(R.string.confirm_pwd_tip)));
                    } else if (!(TextUtils.equals(inputPwd, confirmPwd))) {
                        showToast(getString(R.string.input_and_confirm_pwd_no_equal));
                    } else {
                        showLoadingDialog("正在为您找回密码...");
                        FindBackPwdParams params = new FindBackPwdParams();
                        params.mobile = phoneNumber;
                        params.smsvcode = verifyCode;
                        // Both passwords are equal at this point, so sending confirmPwd is the
                        // same as sending inputPwd.
                        params.password = confirmPwd;
                        mFindBackPwdBusiness.request(this,params);
                    }
                }
            }
        }
    }

    /**
     * Runs the same two phone checks as findBackPwd, then asks for a RETRIEVE_PASSWORD code for
     * that number. The result comes back through mGetSmsvcodeListener.
     */
    private void getVerifyCode() {
        String phoneNumber = mPhoneNumberItemView.getContainerTxt();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.format_alert_please_input,getString(R.string.phone_number_tip)));
        } else if (!CommonUtil.isMobilePhoneNumber(phoneNumber)) {
            showToast(getString(R.string.ilegal_phone_number_tip));
        } else {
            showLoadingDialog("正在获取短信验证码");
            SmsvcodeParams params = new SmsvcodeParams();
            params.mobile = phoneNumber;
            params.type = SmsvcodeParams.RETRIEVE_PASSWORD;
            mGetSmsvcodeBusiness.request(this,params);
        }
    }

    private FindBackPwdListener mFindBackPwdListener = new FindBackPwdListener() {
        @Override
        public void onHandleFindBackPwdResult(BaseResult<FindBackPwdParams> result) {
            dismissLoadingDialog();
            if (result.code == 0){
                showToast("找回密码成功，请重新登录!");
                Intent intent = new Intent();
                // Reads the phone field again when the result arrives, so the returned account is
                // whatever the field holds then. LoginActivity places it in its account box.
                intent.putExtra(LoginActivity.EXTRA_ACCOUNT, mPhoneNumberItemView.getContainerTxt());
                setResult(RESULT_OK,intent);
                finish();
            } else {
                // Any non-zero code hands the whole result to showFailToast.
                showFailToast(result);
            }
        }
    };

    private GetSmsvcodeListener mGetSmsvcodeListener = new GetSmsvcodeListener() {
        @Override
        public void onHandleGetSmsvcodeResult(BaseResult<SmsvcodeParams> result) {
            dismissLoadingDialog();
            if (result.code == 0){
                showToast("短信验证码下发成功");
            } else {
                showFailToast(result);
            }
        }
    };

    @Override
    protected void actionFinish() {
        super.actionFinish();
        mFindBackPwdBusiness.unregisterListener(mFindBackPwdListener);
        // Each business unregisters the listener that init registered for it.
        mGetSmsvcodeBusiness.unregisterListener(mGetSmsvcodeListener);
    }
}
