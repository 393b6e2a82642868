/*
 * Runs at most one location request at a time and sends its result to every registered callback.
 * getCurrentLocation starts a LocateTask. The task answers straight from the cache while the cache
 * is still fresh; otherwise it arms a timeout on mTimer and asks the subclass's
 * onGetCurrentLocation. Success, failure, timeout or cancel each report through onLocationSuccess
 * or onLocationFailure, and isCompleted checks drop late answers from the subclass. Successes
 * refresh the cache when caching is enabled. Failures can fall back to the cached location when
 * useIfFail is set.
 */
package com.lannedor.lbs;

import com.lannedor.common.util.LogUtil;
import com.lannedor.lbs.timer.OneShotTask;
import com.lannedor.lbs.timer.TimeoutHandler;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 提供定位服务接口
 */
public abstract class LocationManager implements TimeoutHandler.OnTimeupListener {
    private class LocateTask extends OneShotTask implements Runnable {
        private long timeoutMillis;
        private Option option;
        private OnGetLocationCallback callback;

        LocateTask(long timeoutMillis, Option option, OnGetLocationCallback callback) {
            this.timeoutMillis = timeoutMillis;
            this.option = option;

            this.callback = callback;
        }

        @Override
        protected void onStart() {
            // On a cache hit no timer is posted and the subclass is never asked. The task is
            // completed before the callback runs, so a callback that calls getCurrentLocation
            // again starts a new task.
            if (!mCurrentLocationCache.isTimeout()) {
                complete(false);

                if (callback != null) {
                    callback.onGetLocationSuccessed(mCurrentLocationCache.location);
                }
                return;
            }

            // A timeout of zero or less arms no timer, so the request waits for the subclass's
            // answer alone.
            if (timeoutMillis > 0) {
                mTimer.postDelayed(this, timeoutMillis);
            }
            onGetCurrentLocation(new OnGetLocationCallback() {
                @Override
                public void onGetLocationFailed(String info) {
                    LogUtil.d(logTag, "onGetLocationFailed:" + info);
                    // The subclass may answer after the timeout or a cancel has already completed
                    // the task; this check drops that answer.
                    if (!isCompleted()) {
                        complete(false);
                        onLocationFailure(info);
                    }
                }

                @Override
                public void onGetLocationSuccessed(Location location) {
                    LogUtil.d(logTag, "onGetLocationSuccessed:" + location.toString());
                    if (!isCompleted()) {
                        complete(false);
                        onLocationSuccess(location);
                    }
                }
            }, option);
        }

        private void onLocationSuccess(Location location) {
            // Cancels the pending timeout, so run does not fire a second result later.
            mTimer.removeCallbacks(this);
            // The cache is written only when enabled. With the default one-hour duration, a fix
            // stored at time t is served until t+3600000 ms.
            if (mCurrentLocationCache.enable) {
                mCurrentLocationCache.location = location;
                mCurrentLocationCache.time = System.currentTimeMillis();
            }
            if (callback != null) {
                callback.onGetLocationSuccessed(location);
            }
        }

        private void onLocationFailure(String info) {
            mTimer.removeCallbacks(this);
            if (callback != null) {
                // The fallback needs all three conditions. Otherwise, for example when the cache
                // is disabled, the caller gets the failure text itself, such as "Timeout".
                if (mCurrentLocationCache.enable
                        && mCurrentLocationCache.location != null
                        && mCurrentLocationCache.useIfFail) {
                    callback.onGetLocationSuccessed(mCurrentLocationCache.location);
                }else {
                    callback.onGetLocationFailed(info);
                }
            }
        }

        @Override
        protected void onComplete() {
            onLocationFailure("User cancel");
        }

        @Override
        public void run() {
            // mTimer calls this after timeoutMillis. The task is marked completed first so that a
            // subclass answer arriving afterwards is ignored.
            complete(false);
            LogUtil.d(logTag, "onGetLocationTimeout");
            onLocationFailure("Timeout");
        }
    }

    protected static class LocationCache {
        public boolean enable = false;
        public Location location;
        public long duration = 60 * 60 * 1000; //1h
        public long time;
        public boolean useIfFail = false;

        /**
         * True means the cache is unusable. A duration of 0 makes this always true, because now
         * minus time is never negative, so reads stop while writes continue.
         */
        public boolean isTimeout() {
            return !enable
                    || location == null
                    || System.currentTimeMillis() - time >= duration;
        }
    }

    /**
     * Uses the runtime subclass's simple name, so log lines show the concrete manager.
     */
    private final String logTag = getClass().getSimpleName();
    protected LocationCache mCurrentLocationCache;
    private List<OnGetLocationCallback> callbacks;
    private LocateTask currentTask;
    protected TimeoutHandler mTimer;


    public LocationManager() {
        mCurrentLocationCache = new LocationCache();
        // The list is synchronized for add and remove, and dispatch copies it under its lock.
        // Callbacks may therefore register or unregister during dispatch without a
        // ConcurrentModificationException.
        callbacks = Collections.synchronizedList(new LinkedList<OnGetLocationCallback>());
        mTimer = new TimeoutHandler(this);
    }

    public void setCurrentCacheEnable(boolean cache) {
        mCurrentLocationCache.enable = cache;
    }

    public void setCurrentCacheDuration(long duration) {
        // Negative durations are ignored and the previous value is kept.
        if (duration >= 0) {
            mCurrentLocationCache.duration = duration;
        }
    }

    public void useCacheIfGetCurrentLocationFail(boolean enable) {
        mCurrentLocationCache.useIfFail = enable;
    }

    /**
     * Only the stored fix is dropped; the enable, duration and useIfFail settings stay as they
     * are.
     */
    public void clearCurrentCache() {
        mCurrentLocationCache.location = null;
        mCurrentLocationCache.time = 0;
    }

    public void registerOnGetCurrentLocationCallback(OnGetLocationCallback callback) {
        if (callback != null) {
            // Removing before adding keeps each callback in the list at most once, moved to the
            // end, so it is notified once per result.
            callbacks.remove(callback);
            callbacks.add(callback);
        }
    }

    public void unregisterOnGetCurrentLocationCallback(OnGetLocationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 获取当前定位信息，结果通过已注册的回调返回
     * @param timeout 定位超时时间
     * @param option 定位选项
     */
    public void getCurrentLocation(final long timeout, Option option) {
        // While a task is running, the call is ignored along with its timeout and option.
        // Callbacks registered in the meantime still receive the running task's result.
        if(currentTask == null || currentTask.isCompleted()) {
            if(option == null) {
                option = new Option();
            }
            // Results are not returned to the caller but fanned out to a snapshot of the
            // registered callbacks.
            currentTask = new LocateTask(timeout, option, new OnGetLocationCallback() {
                @Override
                public void onGetLocationFailed(String info) {
                    List<OnGetLocationCallback> callbackCopy;
                    synchronized (callbacks) {
                        callbackCopy = new LinkedList<>(callbacks);
                    }
                    for (OnGetLocationCallback callbackItem : callbackCopy) {
                        callbackItem.onGetLocationFailed(info);
                    }
                }

                @Override
                public void onGetLocationSuccessed(Location location) {
                    List<OnGetLocationCallback> callbackCopy;
                    synchronized (callbacks) {
                        callbackCopy = new LinkedList<>(callbacks);
                    }
                    for (OnGetLocationCallback callbackItem : callbackCopy) {
                        callbackItem.onGetLocationSuccessed(location);
                    }
                }
            });
            currentTask.start();
        }
    }

    /**
     * Implementations must eventually report through the given callback, or the task ends only
     * through the timeout, if one was set.
     */
    protected abstract void onGetCurrentLocation(OnGetLocationCallback callback, Option option);

    public interface OnGetLocationCallback {
        /**
         *
         * @param info 定位失败描述信息
         */
        void onGetLocationFailed(String info);

        void onGetLocationSuccessed(Location location);
    }

    @Override
    public void onTimeup(int timeupId) {

    }

    public static class Option {
        public boolean containAddress = false;

        public Option setContainAddress(boolean containAddress) {
            this.containAddress = containAddress;
            return this;
        }
    }
}
