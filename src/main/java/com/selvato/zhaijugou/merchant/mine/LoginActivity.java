/*
 * Logs in with a phone number and password, then opens the home screen. The input checks run on
 * the login button or the keyboard's done action. A passing pair is sent through LoginSateBusiness
 * together with the value from Hpdao.getCID(). Its listener moves to home on success or toasts the
 * server message otherwise. The forgotten-password link opens FindbackPwdActivity for a result,
 * and a returned phone number is put back in the account box with the password cleared.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.common.util.AppUtil;
import com.lannedor.common.util.CommonUtil;
import com.selvato.zhaijugou.merchant.MainActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.Hpdao;
import com.selvato.zhaijugou.merchant.biz.LoginSateBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.LoginStateListener;
import com.selvato.zhaijugou.merchant.biz.request.LoginParams;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.common.RequestCode;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    public static final String FROM_TOKEN_EXPIRED = "token_expired";
    public static final String EXTRA_ACCOUNT = "extra:login_account";
    private static final String EXTRA_FROM = "extra:login_from";
    public static final String EXTRA_LOGIN_TO_MAIN = "extra:login_to_main";
    private EditText mAccountInputEt;
    private EditText mPwdInputEt;
    private LoginSateBusiness mLoginBusiness;
    private String mFrom;
    private boolean mLoginToMain = false;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        mFrom = getIntent().getStringExtra(EXTRA_FROM);
        mLoginToMain = getIntent().getBooleanExtra(EXTRA_LOGIN_TO_MAIN,false);
        mLoginBusiness = loadBusiness(LoginSateBusiness.class);
        mLoginBusiness.registerListener(mLoginListener);
        mAccountInputEt = (EditText) findViewById(R.id.account_input_et);
        mPwdInputEt = (EditText) findViewById(R.id.pwd_input_et);
        findViewById(R.id.forget_pwd_tip_tv).setOnClickListener(this);
        final View loginView = findViewById(R.id.login_btn);
        loginView.setOnClickListener(this);
        mPwdInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action triggers login, and returning true consumes it; any other
                // action returns false so the default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    gotoLogin();
                    return true;
                }
                return false;
            }
        });

        // When the account box already holds text, the cursor goes to its end and focus moves to
        // the password box. If a password is present too, focus moves to the login button instead.
        if (!TextUtils.isEmpty(mAccountInputEt.getText().toString().trim())) {
            mAccountInputEt.setSelection(mAccountInputEt.getText().toString().trim().length());
            mAccountInputEt.clearFocus();
            if (!TextUtils.isEmpty(mPwdInputEt.getText().toString().trim())){
                mPwdInputEt.clearFocus();
                loginView.requestFocus();
            } else {
                mPwdInputEt.requestFocus();
            }
        }
    }

    /**
     * A null or empty from means a bare launch. setFlags replaces any flags already on the intent,
     * and NEW_TASK is added because CLEAR_TASK needs it, so the existing task is wiped. Any
     * non-empty from, such as the value LoginManager.checkLogin passes, opens login on top of the
     * current stack.
     */
    public static void startSelf(Context context, String from) {
        Intent intent = AppUtil.wrapIntent(context, new Intent(context, LoginActivity.class));
        intent.putExtra(EXTRA_FROM, from);
        if (TextUtils.isEmpty(from)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_tip_tv:
                FindbackPwdActivity.startSelf(this,RequestCode.LOGIN_TO_FORGET_PWD,mAccountInputEt.getText().toString().trim());
                break;
            case R.id.login_btn:
                gotoLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Checks account presence, then phone format, then password presence, and stops at the first
     * failure with a toast. Both values are trimmed, so a password with leading or trailing spaces
     * is sent without them.
     */
    private void gotoLogin() {
        String account = mAccountInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.account_input_hint));
        } else if (!CommonUtil.isMobilePhoneNumber(account)) {
            showToast(getString(R.string.ilegal_phone_number_tip));
        } else {
            String pwd = mPwdInputEt.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.pwd_input_hint));
            } else {
                showLoadingDialog("努力登录中...");
                LoginParams loginParams = new LoginParams();
                loginParams.mobile = account;
                loginParams.password = pwd;
                loginParams.device_token= Hpdao.getInstance().getCID();
                mLoginBusiness.request(this,loginParams);
            }
        }
    }

    private LoginStateListener mLoginListener = new LoginStateListener() {
        @Override
        public void onHandleLoginResult(LoginResult result) {
            dismissLoadingDialog();
            if (result.isSuccess()) {
                // Passes the source tag "login" to MainActivity.gotoHome, then finishes this
                // screen so Back does not return to it.
                MainActivity.gotoHome(LoginActivity.this,"login");
                finish();
            } else {
                showToast(result.message);
            }
        }
    };

    @Override
    protected void actionFinish() {
        super.actionFinish();
        mLoginBusiness.unregisterListener(mLoginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK reply carrying data to one of the two login request codes;
        // everything else is ignored.
        if (resultCode == RESULT_OK && (RequestCode.LOGIN_TO_REGISTER == requestCode
                || RequestCode.LOGIN_TO_FORGET_PWD == requestCode) && data != null) {
            String phone = data.getStringExtra(EXTRA_ACCOUNT);
            // A value with a non-digit, such as a plus sign, is ignored and the box keeps its
            // text. An empty string passes this check and clears the box.
            if (TextUtils.isDigitsOnly(phone)) {
                mAccountInputEt.setText(phone);
                mAccountInputEt.setSelection(phone.length());
                // Clears the password and focuses it so the user can type the new one.
                mPwdInputEt.setText("");
                mPwdInputEt.requestFocus();
            }
        }
    }
}
