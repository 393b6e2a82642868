/*
 * Base for the app's request-making services: it sends HTTP requests through its HttpClient,
 * tracks which are still in flight, wraps each finished one in a Content, and lets subclasses
 * parse it and notify their listeners. Each outgoing request is first recorded in two maps, group
 * to ids and id to group, guarded by the lock on mRequestingIds. onSuccess and onFailure pass a
 * result to onRequestCallback only if its id can still be removed from those maps, so removing an
 * id early silences that request. Subclasses override onRequestCallback, build a typed result with
 * parseResponseString and report it with notifyListeners; performInit and performDestroy flip an
 * atomic flag, and destroying cancels every tracked request.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lannedor.common.thread.Threads;
import com.lannedor.common.util.LogUtil;
import com.lannedor.common.util.MainHandler;
import com.lannedor.common.util.Publisher;
import com.lannedor.common.util.WeakPublisher;
import com.lannedor.http.HttpClient;
import com.lannedor.http.Request;
import com.lannedor.http.Response;
import com.lannedor.http.annotation.RequestEntity;
import com.google.gson.Gson;
import com.selvato.appbase.app.FileManager;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.request.BaseParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * T is the listener type; registered listeners are held by a WeakPublisher and addressed by method
 * name strings in notifyListeners.
 */
public class Business<T> implements Request.Callback {

    /**
     * Lets one business reach another through obtainBusiness; BusinessFactory installs itself here
     * for every instance it builds.
     */
    public interface BusinessObtainer {
        <B extends Business> B obtainBusiness(Class<B> clazz);
    }

    protected final String TAG = getClass().getSimpleName();


    /**
     * Key stored in place of a null group, so requests sent with group null are tracked under it;
     * cancelRequests(null) looks up the null key and finds none of them, while cancelAllRequests
     * still covers them.
     */
    private static final Object NO_GROUP = new Object();

    private BusinessObtainer mBusinessObtainer;

    private Context mContext;
    private HttpClient mHttpClient;
    private DaoFactory mDaoFactory;
    private Publisher<T> mListenersPublisher = new WeakPublisher<>();
    /**
     * True between performInit and performDestroy; compareAndSet makes each transition run its
     * hook once even if called repeatedly or from several threads.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);

    /**
     * These two maps describe the same in-flight requests from both sides and are kept in step,
     * always read or changed while holding the lock on mRequestingIds.
     */
    private Map<Object, Set<Long>> mRequestingIds = new HashMap<>();
    private Map<Long, Object> mRequestingIdGroupMap = new HashMap<>();


    protected Business(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        mContext = context;
        mHttpClient = httpClient;
        mDaoFactory = daoFactory;
    }

    final void setBusinessObtainer(BusinessObtainer businessObtainer) {
        mBusinessObtainer = businessObtainer;
    }


    void performInit() {
        if (mInited.compareAndSet(false, true)) {
            onInited();
        }
    }

    void performDestroy() {
        if (mInited.compareAndSet(true, false)) {
            onDestroyed();
        }
    }

    public boolean inited() {
        return mInited.get();
    }

    public void registerListener(T listener) {
        mListenersPublisher.addSubscriber(listener);
    }

    public void unregisterListener(T listener) {
        mListenersPublisher.removeSubscriber(listener);
    }

    protected void notifyListeners(final String methodName) {
        notifyListeners(methodName, null);
    }

    /**
     * Logs the name, then posts the publish step through MainHandler, so listeners run later on
     * that handler's thread rather than inside the network callback.
     */
    protected void notifyListeners(final String methodName, final Object param) {
        LogUtil.d(TAG, "notifyListeners:" + methodName);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListenersPublisher.notify(methodName, param);
            }
        });
    }

    protected void runOnThread(Runnable runnable) {
        Threads.run(runnable);
    }

    protected void runOnUiThread(Runnable runnable) {
        MainHandler.get().post(runnable);
    }

    protected void onInited() {

    }

    /**
     * Default teardown cancels with callback true, so the ids stay cached and any result the
     * client still reports for them reaches onRequestCallback.
     */
    protected void onDestroyed() {
        cancelAllRequests();
    }

    protected Context getContext() {
        return mContext;
    }

    protected HttpClient getHttpClient() {
        return mHttpClient;
    }

    protected DaoFactory getDaoFactory() {
        return mDaoFactory;
    }

    protected SharedPreferences getGlobalSp() {
        return Hpdao.getInstance().getGlobalSp();
    }


    protected SharedPreferences.Editor getGlobalEditor() {
        return Hpdao.getInstance().getGlobalEditor();
    }

    protected SharedPreferences getUserSp(String userid) {
        return Hpdao.getInstance().getUserSp(userid);
    }

    protected SharedPreferences.Editor getUserEditor(String userid) {
        return Hpdao.getInstance().getUserEditor(userid);
    }

    protected FileManager getFileManager() {
        return FileManager.get(mContext);
    }

    /**
     * Carries one finished request to onRequestCallback: code is 0 on success and the client's
     * error code on failure, message is set only on failure, responseString only on success, and
     * requestEntity is the params object attached as extra data.
     */
    protected static class Content {
        long requestId;
        int code;
        String message;
        BaseParams requestEntity;
        String responseString;
    }

    /**
     * The builder takes its request description from the params object, and the same object is
     * attached as extra data; the callbacks cast it back to BaseParams so subclasses can tell
     * which request finished.
     */
    public long request(Object group, BaseParams requestEntity) {
        Request.Builder builder = getHttpClient().newRequestBuilder(requestEntity)
                .setCallback(this)
                .setExtData(requestEntity);

        // user_token is added only for params that ask for it and only when a token is stored;
        // with a null or empty token the request goes out without it.
        if (requestEntity.carryToken()) {
            String token = getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.addBody("user_token", getToken());
            }
        }

        return request(group, builder.create());
    }

    /**
     * The id is recorded before execute because a callback arriving for an uncached id fails
     * removeRequestFromCache and is dropped.
     */
    protected long request(Object group, Request request) {
        addRequestToCache(group, request);
        getHttpClient().execute(request);
        return request.getId();
    }

    public void cancelRequest(long requestId) {
        cancelRequest(requestId, true);
    }

    /**
     * With callback false the id is removed from the cache before cancelling, so any later
     * onSuccess or onFailure for it is ignored; with true it stays cached and such a callback
     * still reaches onRequestCallback.
     */
    public void cancelRequest(long requestId, boolean callback) {
        if (!callback) {
            removeRequestFromCache(requestId);
        }
        getHttpClient().cancel(requestId);
    }

    public void cancelRequests(Object group) {
        cancelRequests(group, true);
    }

    public void cancelRequests(Object group, boolean callback) {
        // cancelRequest can re-enter this same lock through removeRequestFromCache, which works
        // because Java monitors are reentrant.
        synchronized (mRequestingIds) {
            Set<Long> ids = mRequestingIds.get(group);
            if (ids != null) {
                // iterate over a copy, cancelling may remove ids from the cache
                for (long requestId : new HashSet<>(ids)) {
                    cancelRequest(requestId, callback);
                }
            }
        }
    }

    public void cancelAllRequests() {
        cancelAllRequests(true);
    }

    public void cancelAllRequests(boolean callback) {
        synchronized (mRequestingIds) {
            // iterate over a copy, cancelling may remove ids from the cache
            Set<Long> requestIds = new HashSet<>(mRequestingIdGroupMap.keySet());
            for (long requestId : requestIds) {
                cancelRequest(requestId, callback);
            }
        }
    }

    private void addRequestToCache(Object group, Request request) {
        synchronized (mRequestingIds) {

            if (group == null) {
                group = NO_GROUP;
            }

            // A group's id set is created on its first request and removed when its last id
            // leaves, so mRequestingIds holds only groups that still have pending requests.
            Set<Long> ids = mRequestingIds.get(group);
            if (ids == null) {
                ids = new HashSet<>();
                mRequestingIds.put(group, ids);
            }
            ids.add(request.getId());
            mRequestingIdGroupMap.put(request.getId(), group);
        }
    }

    /**
     * Returns true only on the first removal of a tracked id; a second call, or an id that was
     * never cached, returns false, which is how the callbacks deliver each request's result at
     * most once.
     */
    private boolean removeRequestFromCache(long requestId) {
        synchronized (mRequestingIds) {
            boolean ret = false;
            Object group = mRequestingIdGroupMap.remove(requestId);
            if (group != null) {
                Set<Long> ids = mRequestingIds.get(group);
                if (ids != null && ids.contains(requestId)) {
                    ret = true;
                    ids.remove(requestId);
                    if (ids.isEmpty()) {
                        mRequestingIds.remove(group);
                    }
                }
            }
            return ret;
        }
    }

    @Override
    public void onFailure(Request request, int code, String message) {
        if (removeRequestFromCache(request.getId())) {
            Content content = new Content();
            content.requestId = request.getId();
            content.code = code;
            content.message = message;
            content.requestEntity = (BaseParams) request.getExtData();
            onRequestCallback(content);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (removeRequestFromCache(request.getId())) {
            Content content = new Content();
            content.requestId = request.getId();
            content.code = 0;
            content.message = null;
            content.requestEntity = (BaseParams) request.getExtData();
            content.responseString = response.getStringResult();
            // The raw body is checked for a status field before subclasses see it; a body that is
            // not JSON or lacks an integer status throws, the empty catch skips the login check,
            // and the result is still delivered below.
            if (content.responseString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content.responseString);
                    int status = jsonObject.getInt("status");
                    // On BaseResult.NOT_LOGIN the login screen is opened unless the request was
                    // itself a logout, judged by the url in the params class's RequestEntity
                    // annotation, so logging out with an expired token does not send the user to
                    // login.
                    if (status == BaseResult.NOT_LOGIN) {
                        RequestEntity requestEntity = content.requestEntity.getClass().getAnnotation(RequestEntity.class);
                        String requestUrl = requestEntity.url();
                        if (!requestUrl.contains("/auth/loginout") && !requestUrl.contains("/auth/courier-loginout")) {
                            Intent intent = new Intent(mContext, Class.forName("com.selvato.zhaijugou.merchant.mine.LoginActivity"));
                            // Starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK; a Business built by BusinessFactory holds
                            // the application context, so it takes this branch.
                            if (!(mContext instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.putExtra("extra:login_from", "token_expired");
                            intent.putExtra("extra:login_to_main", true);
                            mContext.startActivity(intent);
                        } else {
                            LogUtil.e(TAG, "退出登录提示未登录不需要重新跳转登录页面");
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(content.responseString)) {
                LogUtil.d(TAG, "onSuccess:" + content.responseString);
            }
            onRequestCallback(content);
        }
    }

    /**
     * Hook for subclasses, called on the callback's thread for every delivered success or failure;
     * the base version does nothing.
     */
    protected void onRequestCallback(Content content) {

    }

    /**
     * Maps the reply onto one code: a parsed server code of 200 becomes 0, any other parsed code
     * is kept, and a failed request, empty body or unparsable body yields a fresh instance with
     * DATA_PARSE_ERROR. For example a body with code 403 gives code 403, while a transport failure
     * with message timeout gives DATA_PARSE_ERROR and, if the fresh instance has no message,
     * message timeout.
     */
    protected <U extends BaseResult> U parseResponseString(Content content, Class<U> responseEntityClass) {

        U queryResult = null;
        int code = -1;

        if (content.code == 0 && !TextUtils.isEmpty(content.responseString)) {
            try {
                queryResult = convertStringToObject(content.responseString, responseEntityClass);
                if (queryResult.code == 200) {
                    code = 0;
                } else {
                    code = queryResult.code;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "parse fail", e);
            }
        }

        if (queryResult == null) {
            try {
                queryResult = responseEntityClass.newInstance();
                if (code == -1) {
                    code = BaseResult.DATA_PARSE_ERROR;
                }
            } catch (Exception e) {
                LogUtil.wtf(TAG, "newinstance " + responseEntityClass.getSimpleName() + " fail");
            }
        }

        queryResult.code = code;

        queryResult.reqeustId = content.requestId;
        // The transport message only fills a result that has none of its own, so a message from
        // the server takes precedence.
        if (TextUtils.isEmpty(queryResult.message) && !TextUtils.isEmpty(content.message)) {
            queryResult.message = content.message;
        }

        queryResult.requestEntity = content.requestEntity;

        return queryResult;
    }

    protected static <U> U convertStringToObject(String string, Class<U> clazz) {
        return new Gson().fromJson(string, clazz);
    }

    protected static <U> List<U> convertJson2List(String json, Class<U> clazz) {
        // Gson needs the full List of clazz type to build elements of clazz; List.class alone
        // would not carry the element type.
        Type type = new ListParameterizedType(clazz);
        return new Gson().fromJson(json, type);
    }

    /**
     * Minimal ParameterizedType describing a List of the given element type for Gson; the owner is
     * null because List is a top-level type.
     */
    private static class ListParameterizedType implements ParameterizedType {

        private Type type;

        private ListParameterizedType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

    }

    protected final String getToken() {
        return Hpdao.getInstance().getToken();
    }

    protected final String getUserid() {
        return Hpdao.getInstance().getUserid();
    }

    /**
     * Goes through the obtainer installed by setBusinessObtainer, which for factory-built
     * instances is BusinessFactory.getBusiness, so the returned business is initialised on lookup.
     */
    protected <B extends Business> B obtainBusiness(Class<B> clazz) {
        return mBusinessObtainer.obtainBusiness(clazz);
    }
}
