/*
 * Base screen whose final onCreate builds the content view, optionally placing the subclass layout
 * under a toolbar from base_activity. It then binds ButterKnife views, applies status bar
 * settings, creates the request helper, loading dialog and activity-result helper, and only then
 * calls the subclass's init. Because onCreate, onDestroy and onBackPressed are final, subclasses
 * customise through hooks such as getLayoutId, isNeedTitleBar, onRightClickAction, onBackEvent,
 * actionFinish and updateOnForegroundChanged. Teardown goes through release(), which is reached
 * from onPause when finishing and again from onDestroy. A flag keeps actionFinish to a single
 * call.
 */
package com.selvato.zhaijugou.merchant.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedor.common.permission.PermissionGen;
import com.lannedor.common.thread.Threads;
import com.lannedor.common.util.AppUtil;
import com.lannedor.common.util.LogUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.biz.Business;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.util.ToastUtil;
import com.selvato.zhaijugou.merchant.util.ViewInjection;
import com.selvato.zhaijugou.merchant.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's simple name, so log lines name the concrete screen.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected View mRootView;
    protected Toolbar mToolbar;
    private TextView mMainTitleTv;
    private TextView mSubTitleTv;

    private RequestCallerHelper mRequestCallerHelper;
    private boolean mIsRunningOnForeground;

    private PermissionGen.PermissionCallback mPermissionCallback;
    /**
     * Collects OnActivityResultHandler instances and receives every onActivityResult in
     * onActivityResult below.
     */
    private OnActivityResultHandler.OnActivityResultHeloper mOnActivityResultHelper;

    private LoadingDialog mLoadingDialog;

    /**
     * Set on the first release() so actionFinish runs once even though release is reached from
     * both onPause and onDestroy.
     */
    private boolean mHasHandleFinish = false;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = null;
        if (isNeedTitleBar()) {
            rootView = getLayoutInflater().inflate(R.layout.base_activity, null);
            LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
            // The inflated view has no parent, so its own root layout params are dropped and
            // replaced by MATCH_PARENT in both directions on the next lines.
            View view = getLayoutInflater().inflate(getLayoutId(), null);
            int w = LinearLayout.LayoutParams.MATCH_PARENT;
            int h = LinearLayout.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            rootLayout.addView(view, layoutParams);
            mToolbar = (Toolbar) rootView.findViewById(R.id.common_toolbar);
            // If the layout has no toolbar, mToolbar stays null. setMainTitle and setSubTitle then
            // do nothing.
            if (mToolbar != null) {
                mMainTitleTv = (TextView) rootView.findViewById(R.id.toolbar_title_tv);
                mSubTitleTv = (TextView) rootView.findViewById(R.id.toolbar_subtitle_tv);
                mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // Inside the toolbar, the subtitle view acts as the right-hand action, so tapping
                // it calls onRightClickAction.
                mSubTitleTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onRightClickAction();
                    }
                });
            }
        } else {
            rootView = getLayoutInflater().inflate(getLayoutId(), null);
        }
        setContentView(rootView);
        // Binding must follow setContentView so the annotated views can be found in the installed
        // hierarchy.
        ButterKnife.bind(this);

        // 状态栏相关设置
        if (isNeedStatusBarTranslucent()) {
            // On Lollipop and later, the layout extends under a transparent status bar. On KitKat
            // only the translucent-status flag is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // This colour hook is consulted only when the translucent status bar is enabled.
            if (isChangeStatusBarColor()) {
                setChangeStatusBarColor();
            }
        }

        // These helpers are created before init so subclass init can already use loadBusiness, the
        // loading dialog and result handlers.
        mRequestCallerHelper = new RequestCallerHelper(this, this);

        mLoadingDialog = new LoadingDialog(this);

        mOnActivityResultHelper = new OnActivityResultHandler.OnActivityResultHeloper();

        init(savedInstanceState, rootView);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedStatusBarTranslucent(){
        return true;
    }

    /**
     * 是否需要修改状态栏的颜色
     */
    protected boolean isChangeStatusBarColor() {
        return true;
    }

    @Override protected void onStart() {
        super.onStart();
    }

    protected abstract void init(Bundle savedInstanceState, View rootView);

    protected void onRightClickAction() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setChangeStatusBarColor() {
        // setSystemUiVisibility replaces the earlier flags. After this call the light-status-bar
        // and layout-fullscreen flags are set, and LAYOUT_STABLE from onCreate is no longer among
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override protected void onResume() {
        super.onResume();
        mIsRunningOnForeground = true;
        updateOnForegroundChanged();
    }

    @Override protected void onStop() {
        super.onStop();
        // Stopping one screen while another screen of the app is in front leaves the foreground
        // state unchanged. onResume always sets it back to true.
        if (!AppUtil.isAppRunningOnForeground(this)) {
            mIsRunningOnForeground = false;
            updateOnForegroundChanged();
        }
    }

    protected void updateOnForegroundChanged() {

    }

    protected final boolean isRunningOnForeground() {
        return mIsRunningOnForeground;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Running release at pause when finishing lets actionFinish run before the delayed
        // onDestroy.
        if (isFinishing()) {
            release();
        }
    }

    private void release() {
        if (!mHasHandleFinish) {
            mHasHandleFinish = true;
            actionFinish();
        }

        // Unlike actionFinish, hiding the toast happens on every release call.
        ToastUtil.hideToast();
    }

    @Override
    @Deprecated
    protected final void onDestroy() {
        // Order: the dialog is dismissed and pending requests are cancelled before the helper is
        // destroyed. release then runs, as a no-op for actionFinish if onPause already called it.
        mLoadingDialog.dismiss();
        mRequestCallerHelper.cancelRequests();
        mRequestCallerHelper.destroy();
        release();
        super.onDestroy();
    }

    protected void actionFinish() {

    }

    @Override
    public final void onBackPressed() {
        // A subclass consumes back by returning true from onBackEvent. Any Throwable from the
        // default handling is logged and the screen is finished directly.
        if (!onBackEvent()) {
            try {
                super.onBackPressed();
            } catch (Throwable e) {
                LogUtil.e(TAG, e.toString());
                finish();
            }
        }
    }

    protected boolean onBackEvent() {
        return false;
    }

    protected final void setContentBackgroundResource(int resId) {
        findViewById(android.R.id.content).setBackgroundResource(resId);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        realStartActivityForResult(intent, requestCode);
    }

    private void realStartActivityForResult(Intent intent, int requestCode) {
        // FLAG_ACTIVITY_NO_USER_ACTION suppresses onUserLeaveHint on the current screen. It is
        // skipped when AppUtil.isMoveTaskToBack reports true for the intent.
        if (!AppUtil.isMoveTaskToBack(BaseActivity.this, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        super.startActivityForResult(intent, requestCode);
    }

    public final void batchRequestPermission(int requestCode, String[] permissions,
            PermissionGen.PermissionCallback callback) {
        // With a null callback nothing is requested. Only the most recent callback is stored, so
        // overlapping requests share the last one.
        if (callback != null) {
            mPermissionCallback = callback;
            PermissionGen.needPermission(this, requestCode, permissions, callback);
        }
    }

    protected final void requestPermission(int requestCode, String permission,
            PermissionGen.PermissionCallback callback) {
        if (callback != null) {
            mPermissionCallback = callback;
            PermissionGen.needPermission(this, requestCode, permission, callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The system result is forwarded to the last stored callback together with its request
        // code.
        if (mPermissionCallback != null) {
            PermissionGen.requestResult(this, requestCode, permissions, grantResults,
                    mPermissionCallback);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("ActivityLifecycle", toString());
    }

    protected void setMainTitle(String mainTitle){
        // Null or empty text is ignored, so these setters cannot clear a title.
        if (!TextUtils.isEmpty(mainTitle) && mToolbar != null){
            mMainTitleTv.setText(mainTitle);
        }
    }
    protected void setSubTitle(String subTitle){
        if (!TextUtils.isEmpty(subTitle) && mToolbar != null){
            mSubTitleTv.setText(subTitle);
        }
    }

    protected void showToast(String tip){
        if (!TextUtils.isEmpty(tip)){
            ToastUtil.showToast(this, tip);
        }
    }

    public void showToast(@StringRes int resid){
        // Zero or negative ids are ignored.
        if (resid > 0){
            ToastUtil.showToast(this, resid);
        }
    }

    public void runOnThread(Runnable runnable){
        Threads.run(runnable);
    }

    public <T extends Business> T loadBusiness(Class<T> clazz) {
        return mRequestCallerHelper.loadBusiness(clazz);
    }

    protected void showLoadingDialog(){
        // The dialog exists from onCreate onward, so these null checks matter only for calls made
        // before then.
        if (mLoadingDialog != null){
            mLoadingDialog.show();
        }
    }

    protected void showLoadingDialog(@NonNull String msg){
        if (mLoadingDialog != null){
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog(){
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    protected LoadingDialog getLoadingDialog(){
        return mLoadingDialog;
    }

    protected void injectViews() {
        // Ids are resolved through this activity's findViewById, which searches the whole window
        // content.
        ViewInjection finder = new ViewInjection(this, new ViewInjection.FindViewByIdFunc() {
            @Override
            public View findViewById(int viewId) {
                return BaseActivity.this.findViewById(viewId);
            }
        });
        finder.inject();
    }

    public void showFailToast(BaseResult result) {
        // Falls back to the generic request_fail_tip string when the result is null or carries no
        // message.
        if (result != null && !TextUtils.isEmpty(result.message)) {
            showToast(result.message);
        } else {
            showToast(R.string.request_fail_tip);
        }
    }

    public void addOnActivityResultHandler(OnActivityResultHandler handler) {
        mOnActivityResultHelper.addOnActivityResultHandler(handler);
    }

    public void removeOnActivityResultHandler(OnActivityResultHandler handler) {
        mOnActivityResultHelper.removeOnActivityResultHandler(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registered handlers receive every result, whatever the request code.
        mOnActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data);
    }

}
