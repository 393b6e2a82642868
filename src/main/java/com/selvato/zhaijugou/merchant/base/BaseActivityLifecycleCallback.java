/*
 * Logs every activity lifecycle event under the "ActivityLifecycle" tag. For BaseActivity
 * instances only, it also mirrors creation and destruction into BaseApplication's tracked activity
 * list. Other activities are just logged. BaseApplication registers it, or a subclass-supplied
 * replacement, in the main process only.
 */
package com.selvato.zhaijugou.merchant.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lannedor.common.util.LogUtil;

final class BaseActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {


    private static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.v(TAG, activity.toString());
        if (activity instanceof BaseActivity) {
            // Adding happens at creation, so the list holds the screen from its first callback
            // onward. A non-main-process application has no list, and the call does nothing there.
            BaseApplication.getInstance().addActivity((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.v(TAG, activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.v(TAG, activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.v(TAG, activity.toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.v(TAG, activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.v(TAG, activity.toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.v(TAG, activity.toString());
        if (activity instanceof BaseActivity) {
            // Drops every tracked entry pointing to this activity, so exitApp no longer sees it.
            BaseApplication.getInstance().removeActivity((BaseActivity) activity);
        }
    }

}
