/*
 * Settings screen with feedback, app-store rating, cache clearing, an about page and logout. init
 * wires each entry to onClick, shows the logout view only when LoginManager reports a login, and
 * registers mLoginStateListener with LoginSateBusiness. Logout runs as confirmation dialog, then
 * loading dialog, then logout request. The listener then opens LoginActivity on success or
 * NOT_LOGIN, and dismisses the loading dialog in every case.
 */
package com.selvato.zhaijugou.merchant.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannedor.common.thread.Threads;
import com.lannedor.common.util.CommonUtil;
import com.lannedor.common.util.DataCleanManager;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.LoginSateBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.LoginStateListener;
import com.selvato.zhaijugou.merchant.biz.request.LogoutParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.common.BaseAlertDialog;
import com.selvato.zhaijugou.merchant.manager.LoginManager;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener{
    private LoginSateBusiness mLoginSateBusiness;

    private TextView mLogoutTv;

    private LoginStateListener mLoginStateListener = new LoginStateListener() {
        @Override
        public void onHandleLogoutResult(BaseResult<LogoutParams> result) {

            // 401: session already invalid, go to login as well
            if (result.isSuccess() || result.code == BaseResult.NOT_LOGIN) {
                // Any other failure leaves the user on this screen, with no message shown here.
                LoginActivity.startSelf(SystemSettingsActivity.this, "");
            }
            getLoadingDialog().dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_settings;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle(getString(R.string.system_settings));
        findViewById(R.id.setting_feedback_item_view).setOnClickListener(this);
        findViewById(R.id.setting_evaluate_soft_item_view).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache_item_view).setOnClickListener(this);
        findViewById(R.id.setting_about_us_item_view).setOnClickListener(this);
        mLogoutTv = (TextView) findViewById(R.id.logout_tv);
        mLogoutTv.setOnClickListener(this);
        // Visibility is decided once in init and is not refreshed later.
        mLogoutTv.setVisibility(LoginManager.isLogin() ? View.VISIBLE : View.GONE);

        // The listener must be registered before any logout request, which is possible only after
        // init.
        mLoginSateBusiness = loadBusiness(LoginSateBusiness.class);
        mLoginSateBusiness.registerListener(mLoginStateListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_feedback_item_view:
                gotoFeedback();
                break;
            case R.id.setting_evaluate_soft_item_view:
                evaluateSoft();
                break;
            case R.id.setting_clear_cache_item_view:
                clearCache();
                break;
            case R.id.setting_about_us_item_view:
                gotoAboutUs();
                break;
            case R.id.logout_tv:
                 new AlertDialog
                        .Builder(this)
                        .setMessage("确定是否退出登录？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog is dismissed in onHandleLogoutResult once the
                                // logout reply arrives.
                                getLoadingDialog().show();
                                mLoginSateBusiness.logout(SystemSettingsActivity.this);
                            }
                        })
                        .show();
                break;
        }
    }

    private void gotoFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void clearCache() {
        new BaseAlertDialog(this).setMessage(getString(R.string.cache_tip))
                .setLeftBtnInfo(getString(R.string.cancel), null)
                .setRightBtnInfo(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The deletion is handed to Threads.run, and the success toast below is
                        // shown right away without waiting for it to finish.
                        Threads.run(new Runnable() {
                            @Override
                            public void run() {
                                // Targets the app's internal cache directory.
                                DataCleanManager.deleteFolderFile(getCacheDir().toString(), true);
                            }
                        });
                        showToast(getString(R.string.cache_success_tip));
                    }
                })
                .show();
    }

    private void evaluateSoft() {
        // Delegates to CommonUtil.gotoMarket with this activity as context.
        CommonUtil.gotoMarket(this);
    }

    private void gotoAboutUs() {
        // Opens a fixed page address, titled with the about_us string.
        AboutUsActivity.startSelfInMainProcess(this, "http://merchant.example/api/web-page?type=1", getString(R.string.about_us));
    }
}
