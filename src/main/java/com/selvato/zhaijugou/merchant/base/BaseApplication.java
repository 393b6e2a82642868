/*
 * Base application that keeps a static instance and the current process name, read in
 * attachBaseContext. In the main process it also keeps a list of weak references to live
 * BaseActivity screens, fed by the lifecycle callback. onCreate sets the instance and calls init()
 * in every process. Only in the main process does it create the list, register the callback, call
 * initInMainProcess and initialise DensityUtil. exitApp finishes the tracked screens and
 * unregisters the callback. killSelfAllProcess kills the app's other processes and then its own.
 */
package com.selvato.zhaijugou.merchant.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.lannedor.common.util.AppUtil;
import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.DensityUtil;
import com.lannedor.common.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {
    private static final String TAG = "BaseFrame.Application";

    /**
     * Assigned at the start of onCreate, so it is null before then.
     */
    private static BaseApplication sInstance;
    /**
     * Remains null outside the main process, which makes adding, removing and closing activities
     * no-ops there.
     */
    private List<WeakReference<BaseActivity>> mActivites;
    private String mCurProcessName;
    private BaseActivityLifecycleCallback mActivityLifecycleCallback;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        init();
        if (isMainProcess()){
            // The list must exist before the callback is registered, because the first
            // onActivityCreated adds to it.
            mActivites = new ArrayList<>(8);
            // 注册Activity的声明周期方法
            registerLifecycleCallbacks(getActivityLifecycleCallback());
            // 初始化主进程
            initInMainProcess();
            DensityUtil.init(this);
        }
    }

    protected abstract void init();

    protected void initInMainProcess(){

    }

    public final String getCurProcessName(){
        return mCurProcessName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the name is ready when onCreate calls
        // isMainProcess.
        mCurProcessName = AppUtil.getCurProcessName(this);
        LogUtil.d(TAG, "current process name = ", mCurProcessName);
    }

    /**
     * Subclasses may return their own callback. The default null makes registerLifecycleCallbacks
     * create a BaseActivityLifecycleCallback.
     */
    protected BaseActivityLifecycleCallback getActivityLifecycleCallback(){
        return null;
    }

    /**
     * 注册Activity监听生命周期回调
     */
    private void registerLifecycleCallbacks(BaseActivityLifecycleCallback lifecycleCallback) {
        if (lifecycleCallback == null){
            mActivityLifecycleCallback = new BaseActivityLifecycleCallback();
        }else {
            mActivityLifecycleCallback = lifecycleCallback;
        }
        registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.d(TAG, "onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.d(TAG, "onTrimMemory level=", level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d(TAG, "onLowMemory");
    }

    public final boolean isMainProcess(){
        // The main process is named exactly after the package. A secondary process named like
        // "pkg:push" does not match.
        return getPackageName().equals(mCurProcessName);
    }

    final void addActivity(BaseActivity activity) {
        if (mActivites != null && activity != null) {
            WeakReference<BaseActivity> weakReference = new WeakReference<BaseActivity>(activity);
            if (!mActivites.contains(weakReference)) {
                mActivites.add(new WeakReference<BaseActivity>(activity));
            }
        }
    }

    final void removeActivity(BaseActivity activity) {
        if (mActivites != null && activity != null) {
            // WeakReference has identity equality, so compare the referenced activities
            for (int i = mActivites.size() - 1; i >= 0; i--) {
                WeakReference<BaseActivity> weakReference = mActivites.get(i);
                if (weakReference != null && weakReference.get() == activity) {
                    mActivites.remove(i);
                }
            }
        }

    }

    public void exitApp(){
        LogUtil.d(TAG, "exitApp");
        closeAllActivities();
        // The callback is registered only in the main process, so it is unregistered only there.
        if (isMainProcess() && mActivityLifecycleCallback != null){
            unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
        }
    }

    protected final void closeAllActivities() {
        if (mActivites == null || mActivites.isEmpty()) {
            return;
        }
        LogUtil.d(TAG, "activity size=", mActivites.size());
        int size = mActivites.size();
        // Entries whose activity was collected or is already finishing are skipped. The list is
        // cleared afterwards, so later destroy callbacks find nothing to remove.
        for (int i = 0; i < size; ++i) {
            WeakReference<BaseActivity> weakReference = mActivites.get(i);
            if (weakReference != null) {
                BaseActivity activity = weakReference.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        mActivites.clear();
    }

    protected final void killSelfAllProcess() {
        String pkgName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (!CollectionUtil.isEmptyOrNull(processInfos)){
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos){
                // Matches the app's secondary processes, whose names start with the package name
                // but differ from it, such as "pkg:push". The main process is excluded here and
                // killed last.
                if (!pkgName.equals(processInfo.processName) && processInfo.processName.startsWith(pkgName)){
                    LogUtil.d(TAG, "processName=", processInfo.processName, " ,pid=", processInfo.pid);
                    android.os.Process.killProcess(processInfo.pid);
                }
            }
        }
        // The caller's own process is killed only after the sibling processes. System.exit follows
        // in case execution continues.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
