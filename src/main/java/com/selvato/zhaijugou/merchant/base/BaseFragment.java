/*
 * Base fragment for the app that sets up per-view helpers and common UI tasks. onCreateView builds
 * the request helper, the loading dialog and the activity-result dispatcher, then inflates the
 * layout that getContentViewId names. onViewCreated then calls initView, so subclasses can look up
 * views there. onDestroyView dismisses the dialog and cancels and forgets every request made
 * through loadBusiness. Permission results, activity results and toasts go through shared helpers,
 * and the remaining lifecycle callbacks only log the class name and hash code.
 */
package com.selvato.zhaijugou.merchant.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannedor.common.permission.PermissionGen;
import com.lannedor.common.thread.Threads;
import com.lannedor.common.util.LogUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.biz.Business;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.util.ToastUtil;
import com.selvato.zhaijugou.merchant.util.ViewInjection;
import com.selvato.zhaijugou.merchant.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * Instance field holding the runtime subclass name, so log lines name the concrete fragment
     * rather than this base class.
     */
    protected String TAG = getClass().getSimpleName();

    private LoadingDialog mLoadingDialog;
    private String mTitle;
    private PermissionGen.PermissionCallback mPermissionCallback;
    private RequestCallerHelper mRequestCallerHelper;
    private OnActivityResultHandler.OnActivityResultHeloper mOnActivityResultHelper;

    protected BaseFragment mSelfFragment = this;

    /**
     * True only while attached to an activity, so late callbacks can test this before touching the
     * activity.
     */
    public final boolean isAlive(){
        return getActivity() != null && isAdded();
    }

    /**
     * Returns null instead of failing when the fragment is detached or its view is not yet created
     * or already destroyed, so callers must null-check.
     */
    protected final View findViewById(@IdRes int id){
        return (isAlive() && getView() != null) ? getView().findViewById(id) : null;
    }

    protected abstract void initView();

    @Nullable
    protected abstract @LayoutRes
    int getContentViewId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These helpers are rebuilt each time the view is created, so a fragment whose view is
        // recreated gets fresh ones after onDestroyView has released the old ones.
        mRequestCallerHelper = new RequestCallerHelper(getActivity(), this);
        mLoadingDialog = new LoadingDialog(this);
        mOnActivityResultHelper = new OnActivityResultHandler.OnActivityResultHeloper();
        final int layoutId = getContentViewId();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode(), "layoutId="+layoutId);

        // A layout id of zero or less falls back to the base Fragment, which gives no view by
        // default.
        return layoutId > 0 ? inflater.inflate(layoutId, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so findViewById and injectViews work inside initView.
        initView();
    }

    @Override
    public void onDestroyView() {
        // Order matters: the dialog is closed and pending requests tagged with this fragment are
        // cancelled before the helper's set is cleared, because clearing first would leave those
        // requests running.
        mLoadingDialog.dismiss();
        mRequestCallerHelper.cancelRequests();
        mRequestCallerHelper.destroy();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(TAG, getClass().getSimpleName(), " hashcode=", hashCode(), " hidden=", hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.v(TAG, getClass().getSimpleName(), " hashcode=", hashCode());
    }

    /**
     * 批量请求权限
     */
    public void batchRequestPermission(int code, String[] permissions,
                                       final PermissionGen.PermissionCallback callback){
        // A null callback makes this a no-op and no request is sent. The callback is stored
        // because the answer arrives later through onRequestPermissionsResult, and a second
        // request made before that answer replaces it.
        if(callback == null)
            return;
        mPermissionCallback = callback;
        PermissionGen.needPermission(this, code, permissions, callback);
    }

    /**
     * 请求权限
     */
    protected void requestPermission(int code, String permission,
                                     final PermissionGen.PermissionCallback callback){
        if(callback == null)
            return;
        mPermissionCallback = callback;
        PermissionGen.needPermission(this, code, permission, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionGen with the last stored callback; if no request
        // was made, nothing is routed.
        if(mPermissionCallback != null)
            PermissionGen.requestResult(this, requestCode, permissions, grantResults, mPermissionCallback);
    }

    public void runOnThread(Runnable runnable){
        Threads.run(runnable);
    }

    public <T extends Business> T loadBusiness(Class<T> clazz){
        // Businesses loaded here are recorded so that their requests for this fragment are
        // cancelled in onDestroyView. Call this only after onCreateView, since the helper is
        // created there.
        return mRequestCallerHelper.loadBusiness(clazz);
    }

    public LoadingDialog getLoadingDialog(){
        return mLoadingDialog;
    }

    protected void showLoadingDialog(){
        // The dialog is null before onCreateView, and this check makes such early calls do
        // nothing.
        if(mLoadingDialog != null) {
            mLoadingDialog.setMessage(getString(R.string.loading));
            mLoadingDialog.show();
        }
    }

    protected void showLoadingDialog(@NonNull String msg){
        if(mLoadingDialog != null) {
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog(){
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getTitle(){
        return mTitle;
    }

    /**
     * Call this only once the view exists, because lookups go through this fragment's
     * findViewById, which returns null otherwise.
     */
    protected void injectViews(){
        ViewInjection viewInjection = new ViewInjection(BaseFragment.this, new ViewInjection.FindViewByIdFunc() {
            @Override
            public View findViewById(int resid) {
                return BaseFragment.this.findViewById(resid);
            }
        });
        viewInjection.inject();
    }

    public void showToast(String message) {
        // A toast is shown only when the message is not made up of digits alone and the fragment
        // is both visible and marked visible to the user, so hidden pages stay silent.
        if (!TextUtils.isDigitsOnly(message) && isVisible() && getUserVisibleHint()) {
            // 需要判断文字类型
            ToastUtil.showToast(getActivity(), message);
        }
    }

    public void showToast(int resid) {
        showToast(getString(resid));
    }

    public void showFailToast(BaseResult result) {
        // Uses the server's message when there is one; a null result or an empty message falls
        // back to the generic failure text.
        if(result != null && !TextUtils.isEmpty(result.message)) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Offers the result to the registered handlers until one reports that it handled it.
        mOnActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data);
    }
}
